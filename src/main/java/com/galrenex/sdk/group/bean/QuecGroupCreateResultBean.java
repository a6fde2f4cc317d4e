package com.galrenex.sdk.group.bean;

import com.galrenex.basic.common.entity.QuecDeviceModel;

import java.util.List;

/** The cloud's answer to a group creation: the devices it refused (with msg) and the new group device. */
public class QuecGroupCreateResultBean {
    private List<QuecGroupDeviceBean> failList;
    private QuecDeviceModel groupDeviceInfo;

    public List<QuecGroupDeviceBean> getFailList() { return failList; }
    public void setFailList(List<QuecGroupDeviceBean> failList) { this.failList = failList; }
    public QuecDeviceModel getGroupDeviceInfo() { return groupDeviceInfo; }
    public void setGroupDeviceInfo(QuecDeviceModel groupDeviceInfo) { this.groupDeviceInfo = groupDeviceInfo; }
}
