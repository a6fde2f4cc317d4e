package com.galrenex.business.device.group.model;

import java.io.Serializable;

/** A device group of the user as the cloud lists it (deviceGroupList): its id and name. */
public class DeviceGroupData implements Serializable {
    private String dgid;
    private String name;

    public String getDgid() {
        return dgid;
    }

    public void setDgid(String dgid) {
        this.dgid = dgid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
