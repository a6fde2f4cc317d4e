/*
 * Holds a group as the cloud returns it, with one getter and setter per field and no logic. Java
 * serialization also writes deviceList, whose QuecGroupDeviceBean elements are Serializable; the
 * List object itself must be serializable too, as ArrayList is.
 */
package com.galrenex.sdk.group.bean;

import java.io.Serializable;
import java.util.List;

/** A group as the cloud describes it (groupDeviceInfo): its id, family, room, name and members. */
public class QuecGroupBean implements Serializable {
    private String gdid;
    private String fid;
    private String frid;
    private String roomName;
    private String deviceName;
    private List<QuecGroupDeviceBean> deviceList;
    /**
     * The count is stored apart from deviceList and is not derived from it; nothing here keeps the
     * two in step, so a count of 3 can sit beside a null list.
     */
    private int groupDeviceDeviceNum;
    /**
     * The field has no "is" prefix, unlike QuecGroupBasicInfoBean and QuecGroupCreateBean, so the
     * field and the bean property are both named commonUsed.
     */
    private boolean commonUsed;
    private int onlineStatus;

    public String getGdid() { return gdid; }
    public void setGdid(String gdid) { this.gdid = gdid; }
    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }
    public String getFrid() { return frid; }
    public void setFrid(String frid) { this.frid = frid; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public List<QuecGroupDeviceBean> getDeviceList() { return deviceList; }
    public void setDeviceList(List<QuecGroupDeviceBean> deviceList) { this.deviceList = deviceList; }
    public int getGroupDeviceDeviceNum() { return groupDeviceDeviceNum; }
    public void setGroupDeviceDeviceNum(int groupDeviceDeviceNum) { this.groupDeviceDeviceNum = groupDeviceDeviceNum; }
    public boolean isCommonUsed() { return commonUsed; }
    public void setCommonUsed(boolean commonUsed) { this.commonUsed = commonUsed; }
    public int getOnlineStatus() { return onlineStatus; }
    public void setOnlineStatus(int onlineStatus) { this.onlineStatus = onlineStatus; }
}
