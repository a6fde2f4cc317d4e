/*
 * An immutable country record read through getters. It implements Serializable so a Country can
 * travel as an Intent extra, as the country picker returns it.
 */
package com.galrenex.business.login.model;

import java.io.Serializable;

/** A country row: name, initials for grouping, international dialling code and MCC. */
public class Country implements Serializable {
    private String name;
    private String initials;
    private String internationalCode;
    private String mcc;

    public Country(String name, String initials, String internationalCode, String mcc) {
        this.name = name;
        this.initials = initials;
        this.internationalCode = internationalCode;
        this.mcc = mcc;
    }

    public String getName() {
        return name;
    }

    public String getInitials() {
        return initials;
    }

    public String getInternationalCode() {
        return internationalCode;
    }

    public String getMcc() {
        return mcc;
    }

    /**
     * Joins the name and dialling code with " +"; for example, name "France" and code "33" give
     * "France +33".
     */
    @Override
    public String toString() {
        return name + " +" + internationalCode;
    }
}
