/*
 * Asks for one page of a device's cloud timers. The device is named by product key and device key.
 */
package com.galrenex.app.device.bean;

/** The filter of a device's cloud timer list. */
public class CloudTimingList {
    private String productKey;
    private String deviceKey;
    /**
     * page and pageSize are 0 until they are set, and no range is checked. For example, page 0
     * with pageSize 0 is sent as it stands.
     */
    private int page;
    private int pageSize;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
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
}
