/*
 * Holds one ENUM entry as plain get/set fields with no checks: an integer value, its display name
 * and a data type string, marked as a QuecBaseModel.
 */
package com.galrenex.app.device.bean;

import com.galrenex.basic.common.entity.QuecBaseModel;

/** One value of an ENUM data point in the product's TSL. */
public class EnumSpecs implements QuecBaseModel {
    private int value;
    private String name;
    /**
     * dataType is free text, and nothing here checks it against the TSL type names.
     */
    private String dataType;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
