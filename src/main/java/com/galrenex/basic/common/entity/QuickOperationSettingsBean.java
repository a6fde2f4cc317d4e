/*
 * Data holder for a device card's quick operations, with setters for JSON parsing and getters for
 * the card. Each entry names a device property by id, code, name and dataType and carries its
 * current value.
 */
package com.galrenex.basic.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Quick operations of a device card: one quick switch and the common functions. specs is the raw
 * TSL specs list as parsed from JSON.
 */
public class QuickOperationSettingsBean implements Serializable {
    /**
     * Kept as a list even though the card uses a single quick switch.
     */
    private List<QuickSwitchBean> quickSwitch;
    private List<CommonFunctionsBean> commonFunctions;

    public List<QuickSwitchBean> getQuickSwitch() {
        return quickSwitch;
    }

    public void setQuickSwitch(List<QuickSwitchBean> quickSwitch) {
        this.quickSwitch = quickSwitch;
    }

    public List<CommonFunctionsBean> getCommonFunctions() {
        return commonFunctions;
    }

    public void setCommonFunctions(List<CommonFunctionsBean> commonFunctions) {
        this.commonFunctions = commonFunctions;
    }

    /**
     * A switch entry, whose value is a Boolean and so can be null when no state was parsed.
     */
    public static class QuickSwitchBean implements Serializable {
        private int id;
        private String code;
        private String name;
        private String dataType;
        /**
         * Left as Object so any JSON shape of the specs can be held without conversion.
         */
        private Object specs;
        private Boolean value;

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

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public Object getSpecs() {
            return specs;
        }

        public void setSpecs(Object specs) {
            this.specs = specs;
        }

        public Boolean getValue() {
            return value;
        }

        public void setValue(Boolean value) {
            this.value = value;
        }

    }

    /**
     * A common-function entry; unlike the quick switch it also carries a subType and an untyped
     * value.
     */
    public static class CommonFunctionsBean implements Serializable {
        private int id;
        private String code;
        private String name;
        private String dataType;
        private String subType;
        private Object specs;
        /**
         * Object because the value's type depends on dataType, so callers must check or cast it
         * before use.
         */
        private Object value;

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

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public Object getSpecs() {
            return specs;
        }

        public void setSpecs(Object specs) {
            this.specs = specs;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

    }
}
