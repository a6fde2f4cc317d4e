package com.galrenex.app.device.bean;

import java.util.List;

/** Cloud timers to delete, by rule id. */
public class BatchDeleteCloudTiming {
    private List<String> ruleIdList;

    public List<String> getRuleIdList() {
        return ruleIdList;
    }

    public void setRuleIdList(List<String> ruleIdList) {
        this.ruleIdList = ruleIdList;
    }
}
