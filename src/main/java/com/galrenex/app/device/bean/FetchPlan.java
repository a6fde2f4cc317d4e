/*
 * Carries a request for a device's plan as four strings: the product and device keys that name the
 * device, a sign type and a signature. The class only stores them and neither computes nor checks
 * the signature.
 */
package com.galrenex.app.device.bean;

public class FetchPlan {
    /**
     * signType is kept as given, and no code here ties its value to how signature was made.
     */
    private String signType;

    private String deviceKey;

    private String productKey;


    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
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

    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
