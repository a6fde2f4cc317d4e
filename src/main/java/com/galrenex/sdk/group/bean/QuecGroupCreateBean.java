/*
 * Mutable request body for creating a group, filled through setters and read through getters; it
 * checks nothing, and every field stays null or false until set.
 */
package com.galrenex.sdk.group.bean;

import java.util.List;

/** The body of a group creation: family, room, name, common-used flag and member devices. */
public class QuecGroupCreateBean {
    private String fid;
    private String frid;
    private String groupDeviceName;
    /**
     * The field keeps its "is" prefix while the accessors name the property commonUsed, so
     * field-based and accessor-based mappers see different names.
     */
    private boolean isCommonUsed;
    /**
     * Each member carries only a product key and a device key.
     */
    private List<QuecGroupCreateDeviceBean> deviceList;
    /**
     * The group's own product key and device key are not in the class comment; they stay null
     * unless a caller sets them.
     */
    private String groupProductKey;
    private String groupDeviceKey;

    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }
    public String getFrid() { return frid; }
    public void setFrid(String frid) { this.frid = frid; }
    public String getGroupDeviceName() { return groupDeviceName; }
    public void setGroupDeviceName(String groupDeviceName) { this.groupDeviceName = groupDeviceName; }
    public boolean isCommonUsed() { return isCommonUsed; }
    public void setCommonUsed(boolean commonUsed) { isCommonUsed = commonUsed; }
    public List<QuecGroupCreateDeviceBean> getDeviceList() { return deviceList; }
    public void setDeviceList(List<QuecGroupCreateDeviceBean> deviceList) { this.deviceList = deviceList; }
    public String getGroupProductKey() { return groupProductKey; }
    public void setGroupProductKey(String groupProductKey) { this.groupProductKey = groupProductKey; }
    public String getGroupDeviceKey() { return groupDeviceKey; }
    public void setGroupDeviceKey(String groupDeviceKey) { this.groupDeviceKey = groupDeviceKey; }
}
