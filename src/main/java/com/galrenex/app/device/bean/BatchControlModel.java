package com.galrenex.app.device.bean;

import java.util.List;

/** The answer of a batch control: the devices that took the data and those that did not. */
public class BatchControlModel {
    private List<BatchControlResult> successList;
    private List<BatchControlResult> failureList;

    /** One device of a batch control. */
    public static class BatchControlResult {
        private String productKey;
        private String deviceKey;
        private String data;
        private String ticket;
        private String msg;

        public String getProductKey() {
            return productKey;
        }

        public String getDeviceKey() {
            return deviceKey;
        }

        public String getMsg() {
            return msg;
        }
    }

    public List<BatchControlResult> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<BatchControlResult> successList) {
        this.successList = successList;
    }

    public List<BatchControlResult> getFailureList() {
        return failureList;
    }

    public void setFailureList(List<BatchControlResult> failureList) {
        this.failureList = failureList;
    }
}
