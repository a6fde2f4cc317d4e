/*
 * Describes a request for a device's location track. It names the device by pk and dk and gives
 * the locate types to include, a time window from startTimestamp to endTimestamp, and a gateway pk
 * and dk.
 */
package com.galrenex.app.device.bean;

public class TrackBean {
    private String pk;

    private String dk;

    /**
     * locateTypes is a single string, so several types must already be joined in the form the
     * receiver expects.
     */
    private String locateTypes;

    /**
     * Both timestamps are strings, and nothing here checks their unit or that the start comes
     * before the end.
     */
    private String startTimestamp;

    private String endTimestamp;

    private String gatewayPk;

    private String gatewayDk;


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

    public String getLocateTypes() {
        return locateTypes;
    }

    public void setLocateTypes(String locateTypes) {
        this.locateTypes = locateTypes;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getGatewayPk() {
        return gatewayPk;
    }

    public void setGatewayPk(String gatewayPk) {
        this.gatewayPk = gatewayPk;
    }

    public String getGatewayDk() {
        return gatewayDk;
    }

    public void setGatewayDk(String gatewayDk) {
        this.gatewayDk = gatewayDk;
    }
}
