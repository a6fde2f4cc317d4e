/*
 * Names one device of a batch unbind by product and device key, with the isInit flag sent
 * alongside.
 */
package com.galrenex.app.device.bean;

/** A device to unbind in a batch unbind. */
public class UnbindingDeviceBean {
    private String productKey;
    private String deviceKey;
    /**
     * isInit defaults to false. Its accessors are isInit() and setInit(), so accessor-based
     * mapping names the property init, while field-based mapping keeps isInit.
     */
    private boolean isInit;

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

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }
}
