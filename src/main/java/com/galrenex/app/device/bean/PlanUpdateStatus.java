/*
 * Reports the status of a device upgrade plan for one component of a device: an int status, the
 * product and device keys, a component number and a signature kept with them. The class only
 * stores them and checks no field.
 */
package com.galrenex.app.device.bean;

public class PlanUpdateStatus {
    /**
     * reportStatus is a bare int whose codes are not defined here, so callers must use the codes
     * the receiver expects. An unset status stays 0.
     */
    private int reportStatus;

    private String deviceKey;

    private String productKey;

    private String componentNo;


    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getComponentNo() {
        return componentNo;
    }

    public void setComponentNo(String componentNo) {
        this.componentNo = componentNo;
    }

    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
