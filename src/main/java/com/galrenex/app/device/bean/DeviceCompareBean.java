/*
 * Holds a comparison request for one attribute of a device. A single currentTimestamp takes the
 * place of the start and end range used by DeviceChartListBean. countType is an int here,
 * timeGranularity is a String, and gatewayPk and gatewayDk stay null unless set.
 */
package com.galrenex.app.device.bean;

public class DeviceCompareBean {
    private String pk;

    private String dk;

    private String attributeCode;

    /**
     * currentTimestamp is one string, so this request has no range to order or check.
     */
    private String currentTimestamp;

    private int countType;

    /**
     * timeGranularity is a String here but an int in DeviceChartListBean, so callers must convert
     * between the two forms.
     */
    private String timeGranularity;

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

    public String getAttributeCode() {
        return attributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public String getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(String currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public String getTimeGranularity() {
        return timeGranularity;
    }

    public void setTimeGranularity(String timeGranularity) {
        this.timeGranularity = timeGranularity;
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
