package com.galrenex.business.device.group.model;

import com.galrenex.app.device.bean.ModelBasic;

/** One member of a struct data point in batch control: its model, the value entered with its label, and whether it is checked. */
public class StructModelBasic {
    private ModelBasic modelBasic;
    private String value;
    private String attributeName;
    private boolean selected;

    public ModelBasic getModelBasic() {
        return modelBasic;
    }

    public void setModelBasic(ModelBasic modelBasic) {
        this.modelBasic = modelBasic;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
