/*
 * Mutable bean of the filters for a device event list request. Until a setter is called, codeList,
 * productKey and deviceKey are null and the numeric fields are 0.
 */
package query;

import java.util.List;

/** The filter of a device event list request. */
public class DeviceEventQuery {
    /**
     * The setter keeps the list reference exactly as passed. Later changes to the caller's list
     * therefore show through getCodeList.
     */
    private List<String> codeList;
    private String productKey;
    private String deviceKey;
    /**
     * page and pageSize stay 0 until set, as do startTime and endTime. Nothing here checks their
     * ranges or that startTime comes before endTime.
     */
    private int page;
    private int pageSize;
    private long startTime;
    private long endTime;

    public List<String> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<String> codeList) {
        this.codeList = codeList;
    }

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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
