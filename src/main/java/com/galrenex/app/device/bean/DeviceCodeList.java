/*
 * Holds a request for a device attribute's recorded values, named by pk, dk and attributeCode,
 * over a range of timestamps, one page at a time. It has the same device, range and gateway fields
 * as DeviceChartListBean. page and pageSize take the place of countType and timeGranularity there.
 */
package com.galrenex.app.device.bean;

public class DeviceCodeList {
    private String pk;

    private String dk;

    private String attributeCode;

    /**
     * Both timestamps are strings, and their order and format are not checked.
     */
    private String startTimestamp;

    private String endTimestamp;

    /**
     * page and pageSize are 0 until they are set, and they are sent without bounds checks.
     */
    private int page;

    private int pageSize;

    /**
     * gatewayPk and gatewayDk stay null unless set, as in the other chart beans.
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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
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
