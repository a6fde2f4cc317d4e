/*
 * Holds the numeric limits of an INT, FLOAT or DOUBLE TSL model. ModelParser fills one per such
 * model from its specs object.
 */
package com.galrenex.app.device.bean;

public class NumSpecs implements java.io.Serializable {
    private String unit;

    /**
     * min, max and step stay the strings that were read, and optString gives an empty string for a
     * missing key, so callers must parse them before comparing numbers.
     */
    private String min;

    private String max;

    private String step;


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
