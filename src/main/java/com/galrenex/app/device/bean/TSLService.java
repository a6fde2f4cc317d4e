/*
 * Holds one service of a product's TSL, which ModelParser.parseServices fills from an entry of the
 * services array. Missing id, code or name keys become 0 or empty strings, and both parameter
 * lists are parsed through parseProperties.
 */
package com.galrenex.app.device.bean;

import java.util.List;

/** A service of a product's TSL with its parameters. */
public class TSLService {
    private int id;
    private String code;
    private String name;
    /**
     * When ModelParser builds the service, both parameter lists are empty rather than null if the
     * JSON lacked that array.
     */
    private List<ModelBasic> inputData;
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

    public List<ModelBasic> getInputData() {
        return inputData;
    }

    public void setInputData(List<ModelBasic> inputData) {
        this.inputData = inputData;
    }

    public List<ModelBasic> getOutputData() {
        return outputData;
    }

    public void setOutputData(List<ModelBasic> outputData) {
        this.outputData = outputData;
    }
}
