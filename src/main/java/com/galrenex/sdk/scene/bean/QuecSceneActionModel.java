/*
 * Holds one scene action as a plain serializable bean: the target device (productKey, deviceKey),
 * the data point code, its data type and the value to write, each set and read through unchecked
 * getters and setters.
 */
package com.galrenex.sdk.scene.bean;

import java.io.Serializable;

/** The value a scene action writes to one data point (code) of a device, with its data type. */
public class QuecSceneActionModel implements Serializable {
    private String productKey;
    private String deviceKey;
    private String code;
    private String dataType;
    /**
     * Typed as Object, so the value is only described by dataType and nothing here checks they
     * agree; Java serialization of this bean fails unless the value held is itself serializable.
     */
    private Object value;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
