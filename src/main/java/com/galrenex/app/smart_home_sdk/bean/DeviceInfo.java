/*
 * Holds the editable state of one added device as plain get and set pairs with no checks, so any
 * field may be null and may change at any time. It implements Serializable, and its fields are
 * only Strings, an int and a boolean, so the whole object can be written out at once.
 */
package com.galrenex.app.smart_home_sdk.bean;

import java.io.Serializable;

/**
 * A newly added device as the edit screen shows and saves it: its family, keys, name, image,
 * common-used flag, the room it goes to (newFrid), its type (3 has no room) and share code.
 */
public class DeviceInfo implements Serializable {
    private String fid;
    private String pk;
    private String dk;
    private String deviceName;
    private String deviceImage;
    /**
     * false until set, as with any unset Java boolean field.
     */
    private boolean commonUsed;
    /**
     * The room the device is to move into; this class holds no field for a current room.
     */
    private String newFrid;
    /**
     * 0 until setType is called, as with any unset int field.
     */
    private int type;
    /**
     * Null unless set.
     */
    private String shareCode;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getDk() {
        return dk;
    }

    public void setDk(String dk) {
        this.dk = dk;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceImage() {
        return deviceImage;
    }

    public void setDeviceImage(String deviceImage) {
        this.deviceImage = deviceImage;
    }

    public boolean isCommonUsed() {
        return commonUsed;
    }

    public void setCommonUsed(boolean commonUsed) {
        this.commonUsed = commonUsed;
    }

    public String getNewFrid() {
        return newFrid;
    }

    public void setNewFrid(String newFrid) {
        this.newFrid = newFrid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }
}
