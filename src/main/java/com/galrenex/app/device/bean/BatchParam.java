/*
 * Holds the values sent for a batch control, with getters and setters and no checks. Strings stay
 * null and ints stay 0 unless they are set.
 */
package com.galrenex.app.device.bean;

import java.util.List;

/** The body of a batch control: data points (JSON text) for a list of devices. */
public class BatchParam {
    private String data;

    /**
     * Each entry is one target device, and the same data applies to every device in the list.
     */
    private List<BatchControlDevice> deviceList;

    /**
     * cacheTime, isCache, isCover, dataFormat and type match the fields of DpsHttpExtraDataBean by
     * name, where isCover is called cover.
     */
    private int cacheTime;

    private int isCache;

    private int isCover;

    private int dataFormat;

    private int type;


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<BatchControlDevice> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<BatchControlDevice> deviceList) {
        this.deviceList = deviceList;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getIsCache() {
        return isCache;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public int getIsCover() {
        return isCover;
    }

    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }

    public int getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(int dataFormat) {
        this.dataFormat = dataFormat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
