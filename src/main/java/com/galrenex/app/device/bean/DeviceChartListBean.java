/*
 * Holds a request for chart data of one attribute of a device, named by pk and dk, over the range
 * from startTimestamp to endTimestamp. countType and timeGranularity are ints, and gatewayPk and
 * gatewayDk are optional strings. DeviceCodeList uses the same device, attribute, range and
 * gateway fields, but pages the results instead of counting them.
 */
package com.galrenex.app.device.bean;

public class DeviceChartListBean {
    private String pk;

    private String dk;

    private String attributeCode;

    /**
     * countType and timeGranularity are ints here, while DeviceCompareBean holds timeGranularity
     * as a String. Copying the value between the two beans needs a conversion.
     */
    private int countType;

    private int timeGranularity;

    /**
     * The timestamps are strings, so nothing here checks that start comes before end.
     */
    private String startTimestamp;

    private String endTimestamp;

    /**
     * gatewayPk and gatewayDk sit beside pk and dk. They stay null unless set.
     */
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

    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public int getTimeGranularity() {
        return timeGranularity;
    }

    public void setTimeGranularity(int timeGranularity) {
        this.timeGranularity = timeGranularity;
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
