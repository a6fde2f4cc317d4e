package com.galrenex.app.device.bean;

import java.util.List;

/**
 * One model (property, event parameter or struct member) of a product's TSL: id, code, name,
 * subType (R, W, RW), dataType (BOOL, INT, FLOAT, DOUBLE, ENUM, TEXT, DATE, STRUCT, ARRAY) and
 * its specs (BooleanSpecs, NumSpecs, TextSpecs, ArraySpecs or member models).
 */
public class ModelBasic<T> implements java.io.Serializable {
    private int id;
    private String code;
    private String name;
    private String subType;
    public String dataType;
    private List<T> specs;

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

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public List<T> getSpecs() {
        return specs;
    }

    public void setSpecs(List<T> specs) {
        this.specs = specs;
    }
}
