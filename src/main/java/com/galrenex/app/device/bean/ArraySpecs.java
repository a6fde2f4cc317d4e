package com.galrenex.app.device.bean;

/** Specs of an ARRAY model: its item dataType (STRUCT items are ArrayStructSpecs) and size. */
public class ArraySpecs {
    public String dataType;

    private String size;

    public String getDataType() {
        return dataType;
    }


    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
