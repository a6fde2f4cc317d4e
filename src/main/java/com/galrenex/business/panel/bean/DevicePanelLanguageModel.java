package com.galrenex.business.panel.bean;

import java.io.Serializable;

/**
 * A panel's language texts (i18n, a JSON text) and the time they were last changed.
 */
public class DevicePanelLanguageModel implements Serializable {
    private String i18n;
    private String i18ntime;

    public DevicePanelLanguageModel(String i18n, String i18ntime) {
        this.i18n = i18n;
        this.i18ntime = i18ntime;
    }

    public String getI18n() {
        return i18n;
    }

    public String getI18ntime() {
        return i18ntime;
    }
}
