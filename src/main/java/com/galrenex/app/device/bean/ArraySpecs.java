package com.galrenex.app.device.bean;

/** Specs of an ARRAY model: its item dataType (STRUCT items are ArrayStructSpecs), size and the items' min and max. */
public class ArraySpecs implements java.io.Serializable {
    public String dataType;
    public String min;
    public String max;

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
