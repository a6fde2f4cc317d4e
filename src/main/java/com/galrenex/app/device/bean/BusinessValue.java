/*
 * Holds one property value of a device. resourceCode picks the property, and the value is always
 * kept as text, whatever dataType says. A reader has to convert resourceValce according to
 * dataType, and no field is checked.
 */
package com.galrenex.app.device.bean;

/** A device's current value of one TSL property (resourceValce, as the cloud spells it). */
public class BusinessValue {
    private String resourceCode;

    private String resourceValce;

    private String dataType;


    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getResourceValce() {
        return resourceValce;
    }

    public void setResourceValce(String resourceValce) {
        this.resourceValce = resourceValce;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
