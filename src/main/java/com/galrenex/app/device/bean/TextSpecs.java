/*
 * Holds the length limit of a TEXT model, kept as the string ModelParser read.
 */
package com.galrenex.app.device.bean;

public class TextSpecs implements java.io.Serializable {
    private String length;


    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
