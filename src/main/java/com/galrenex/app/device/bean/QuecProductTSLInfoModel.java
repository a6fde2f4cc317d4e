package com.galrenex.app.device.bean;

import java.util.List;

/** The business attributes answer: the current values of a device's properties. */
public class QuecProductTSLInfoModel {
    private List<BusinessValue> customizeTslInfo;

    public List<BusinessValue> getCustomizeTslInfo() {
        return customizeTslInfo;
    }

    public void setCustomizeTslInfo(List<BusinessValue> customizeTslInfo) {
        this.customizeTslInfo = customizeTslInfo;
    }
}
