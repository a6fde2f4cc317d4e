package com.galrenex.app.device.bean;

import java.util.List;

/** Specs of an ARRAY of STRUCT: the struct members. */
public class ArrayStructSpecs extends ArraySpecs {
    private List<ModelBasic> specs;

    public List<ModelBasic> getSpecs() {
        return specs;
    }

    public void setSpecs(List<ModelBasic> specs) {
        this.specs = specs;
    }
}
