/*
 * Holds one cloud timer. It names its device by product key and device key, and holds ruleId,
 * type, dayOfWeek, timers and an enabled flag. ruleId is the id that BatchDeleteCloudTiming lists
 * when timers are deleted.
 */
package com.galrenex.app.device.bean;

/** A cloud timer (cron job) of a device. */
public class CloudTiming {
    private String productKey;
    private String deviceKey;
    private String ruleId;
    private String type;
    /**
     * dayOfWeek and timers are plain strings, and their format is not checked here.
     */
    private String dayOfWeek;
    private String timers;
    /**
     * enabled is false until it is set.
     */
    private boolean enabled;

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

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getTimers() {
        return timers;
    }

    public void setTimers(String timers) {
        this.timers = timers;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
