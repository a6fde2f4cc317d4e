/*
 * Holds one event of a product's TSL, which ModelParser.parseEvents builds from an entry of the
 * events array. It copies id, code, name and type with optInt and optString, so missing keys
 * become 0 or empty strings.
 */
package com.galrenex.app.device.bean;

import java.util.List;

/** An event of a product's TSL with its output parameters. */
public class TSLEvent {
    private int id;
    private String code;
    private String name;
    private String type;
    /**
     * When ModelParser builds the event, outputData is never null, because a missing outputData
     * array yields an empty list.
     */
    private List<ModelBasic> outputData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ModelBasic> getOutputData() {
        return outputData;
    }

    public void setOutputData(List<ModelBasic> outputData) {
        this.outputData = outputData;
    }
}
