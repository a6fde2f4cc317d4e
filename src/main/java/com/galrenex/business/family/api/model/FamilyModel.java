/*
 * Carries one family's data between screens: its id, name, location text and coordinates, its add
 * time as text and as a timestamp, the member role and a waiting-join flag. Each field has a plain
 * getter and setter with no checks, so any value, null included, is stored as given. Because it is
 * Serializable with only String and primitive fields, it can travel as an Intent extra.
 */
package com.galrenex.business.family.api.model;

import java.io.Serializable;

/**
 * A family as the screens use it; FamilyUtils.toFamilyModel fills it from the cloud's
 * QuecFamilyItemModel. Passed between screens as an extra.
 */
public class FamilyModel implements Serializable {
    private String fid;
    private String familyName;
    private String familyLocation;
    private String familyCoordinates;
    private String addTime;
    /**
     * addTime and addTimeTs are set independently. Nothing here keeps the text and the timestamp
     * in step.
     */
    private long addTimeTs;
    /**
     * If no setter is called, memberRole stays 0 and waitingJoin stays false.
     */
    private int memberRole;
    private boolean waitingJoin;

    public FamilyModel() {
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyLocation() {
        return familyLocation;
    }

    public void setFamilyLocation(String familyLocation) {
        this.familyLocation = familyLocation;
    }

    public String getFamilyCoordinates() {
        return familyCoordinates;
    }

    public void setFamilyCoordinates(String familyCoordinates) {
        this.familyCoordinates = familyCoordinates;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public long getAddTimeTs() {
        return addTimeTs;
    }

    public void setAddTimeTs(long addTimeTs) {
        this.addTimeTs = addTimeTs;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    public boolean isWaitingJoin() {
        return waitingJoin;
    }

    public void setWaitingJoin(boolean waitingJoin) {
        this.waitingJoin = waitingJoin;
    }
}
