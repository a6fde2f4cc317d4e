/*
 * Pairs a fid with a list of devices, and each entry reuses AddDeviceParam. Both fields are plain
 * and are read back exactly as they were set.
 */
package com.galrenex.app.device.bean;

import com.galrenex.app.device.param.AddDeviceParam;
import java.util.List;

public class DeviceUpgrade {
    private String fid;

    private List<AddDeviceParam> deviceList;


    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public List<AddDeviceParam> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<AddDeviceParam> deviceList) {
        this.deviceList = deviceList;
    }
}
