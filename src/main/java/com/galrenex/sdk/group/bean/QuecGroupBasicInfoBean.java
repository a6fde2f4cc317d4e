/*
 * Holds a group's editable basic fields behind plain getters and setters, with no logic and no
 * checks on the values.
 */
package com.galrenex.sdk.group.bean;

/** A group's basic information as edited: id, name, family, room and common-used flag. */
public class QuecGroupBasicInfoBean {
    private String gdid;
    private String groupDeviceName;
    private String fid;
    private String frid;
    /**
     * The field keeps its "is" prefix while the accessors name the property commonUsed, so
     * field-based and accessor-based mappers see different names.
     */
    private boolean isCommonUsed;

    public String getGdid() { return gdid; }
    public void setGdid(String gdid) { this.gdid = gdid; }
    public String getGroupDeviceName() { return groupDeviceName; }
    public void setGroupDeviceName(String groupDeviceName) { this.groupDeviceName = groupDeviceName; }
    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }
    public String getFrid() { return frid; }
    public void setFrid(String frid) { this.frid = frid; }
    public boolean isCommonUsed() { return isCommonUsed; }
    public void setCommonUsed(boolean commonUsed) { isCommonUsed = commonUsed; }
}
