package com.galrenex.app.device.bean;

/** A TSL model with the device's current value of it. */
public class ModelBridgeBasic<T> extends ModelBasic<T> {
    private String attributeValue;

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }
}
