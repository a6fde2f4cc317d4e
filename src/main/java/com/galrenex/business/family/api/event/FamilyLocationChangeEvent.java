package com.galrenex.business.family.api.event;

/**
 * Posted when a family's location changes, so the home tab reloads that family's weather.
 */
public class FamilyLocationChangeEvent {
    private final String fid;

    public FamilyLocationChangeEvent(String fid) {
        this.fid = fid;
    }

    public String getFid() {
        return fid;
    }
}
