/*
 * Carries one confirmation of a device's upgrade plan: the device by product and device key, the
 * plan as a long id, and the user's choice as an int operType.
 */
package com.galrenex.app.device.bean;

/** A user's confirmation of a device upgrade plan. */
public class UpgradePlan {
    private String productKey;
    private String deviceKey;
    private long planId;
    /**
     * operType is a bare int whose codes are set by the receiver. An unset field stays 0.
     */
    private int operType;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }
}
