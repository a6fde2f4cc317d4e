package com.galrenex.app.device.bean;

/**
 * Extra settings of a data-point write that goes through the cloud's HTTP API rather than a
 * device channel: the kind of write, how long the cloud caches it for an offline device, whether
 * it caches and replaces an earlier cached write, and the data format.
 */
public class DpsHttpExtraDataBean {
    private int type;
    private int cacheTime;
    private int isCache;
    private int cover;
    private int dataFormat;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getIsCache() {
        return isCache;
    }

    public int getCover() {
        return cover;
    }

    public int getDataFormat() {
        return dataFormat;
    }
}
