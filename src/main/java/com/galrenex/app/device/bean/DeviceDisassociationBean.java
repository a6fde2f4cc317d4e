/*
 * Has the same fid, code, master and slaveList shape as DeviceAssociationBean, but lists the
 * slaves to take out of an association. Fields are set and read as they are, so a null or empty
 * slaveList is passed on unchanged.
 */
package com.galrenex.app.device.bean;

import java.util.List;

/** The slave devices to take out of an association. */
public class DeviceDisassociationBean {
    private String fid;
    private String code;
    private String master;
    private List<String> slaveList;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public List<String> getSlaveList() {
        return slaveList;
    }

    public void setSlaveList(List<String> slaveList) {
        this.slaveList = slaveList;
    }
}
