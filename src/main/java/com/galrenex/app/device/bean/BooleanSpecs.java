/*
 * Holds one entry of a BOOL model's specs: the data type and a named value, all stored as strings.
 * Like ArraySpecs, it implements Serializable, so it can be serialized along with the other specs.
 */
package com.galrenex.app.device.bean;

public class BooleanSpecs implements com.galrenex.basic.common.entity.QuecBaseModel, java.io.Serializable {
    private String dataType;

    private String name;

    private String value;


    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
