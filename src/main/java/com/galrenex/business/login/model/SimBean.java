package com.galrenex.business.login.model;

/** SIM card facts shown on the login screen. */
public class SimBean {
    public String operator;
    public String phoneNumber;
}
