package com.galrenex.business.login.model;

/** One clause entry of the terms list: its version. */
public class PrivacyServiceModel {
    private String version;

    public String getVersion() {
        return version;
    }
}
