/*
 * Holds one member or candidate device of a group behind plain getters and setters.
 * QuecGroupDeviceCheckBean.transform copies each of these nine fields one by one, so a field added
 * here is left out of that copy unless transform copies it too.
 */
package com.galrenex.sdk.group.bean;

import java.io.Serializable;

/** A device in (or offered to) a group, with the cloud's check result (code, msg) for it. */
public class QuecGroupDeviceBean implements Serializable {
    private String productKey;
    private String deviceKey;
    private String deviceName;
    private String logoImage;
    /**
     * onlineStatus and code are ints, so a value the cloud leaves out stays 0 and cannot be told
     * apart from a real 0.
     */
    private int onlineStatus;
    private int code;
    /**
     * The cloud's reason text, as in the refused devices of QuecGroupCreateResultBean.failList.
     */
    private String msg;
    /**
     * The device's room id and name, kept per device as QuecGroupBean keeps them for the group.
     */
    private String frid;
    private String roomName;

    public String getProductKey() { return productKey; }
    public void setProductKey(String productKey) { this.productKey = productKey; }
    public String getDeviceKey() { return deviceKey; }
    public void setDeviceKey(String deviceKey) { this.deviceKey = deviceKey; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getLogoImage() { return logoImage; }
    public void setLogoImage(String logoImage) { this.logoImage = logoImage; }
    public int getOnlineStatus() { return onlineStatus; }
    public void setOnlineStatus(int onlineStatus) { this.onlineStatus = onlineStatus; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getFrid() { return frid; }
    public void setFrid(String frid) { this.frid = frid; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
}
