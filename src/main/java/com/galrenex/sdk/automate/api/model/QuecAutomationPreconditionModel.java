/*
 * A serializable bean that carries an automation's effective period: codes for the time type and
 * date type, the effective date and its display text, start and end times, time zone, zone id,
 * location and region name. The accessors are plain and do no validation. effectDateShow has a
 * setter here but no getter.
 */
package com.galrenex.sdk.automate.api.model;

import com.galrenex.basic.common.entity.QuecBaseModel;
import com.galrenex.basic.common.utils.TimeZoneUtils;

import java.io.Serializable;

/**
 * @description 执行条件模型
 */
public class QuecAutomationPreconditionModel implements Serializable, QuecBaseModel {

    /**
     * A new model starts with time type 2 and date type 0. The setters accept any int.
     */
    private int effectTimeType = 2;
    private int effectDateType = 0;

    /**
     * 生效日期
     */
    private String effectDate = "";
    private String effectDateShow;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * Both zone fields are filled from TimeZoneUtils when each instance is constructed, so a new
     * model carries the zone current at that moment. Java deserialization does not run these
     * initializers and restores the stored values instead.
     */
    private String timeZone = TimeZoneUtils.getTimeZone();

    private String timeZoneId = TimeZoneUtils.getTimeZoneId();

    /**
     * location defaults to an empty string but regionName defaults to null, so callers must handle
     * both.
     */
    private String location = "";

    private String regionName;

    public String getEffectDate() {
        return effectDate;
    }

    public int getEffectDateType() {
        return effectDateType;
    }

    public int getEffectTimeType() {
        return effectTimeType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLocation() {
        return location;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public void setEffectDateShow(String effectDateShow) {
        this.effectDateShow = effectDateShow;
    }

    public void setEffectDateType(int effectDateType) {
        this.effectDateType = effectDateType;
    }

    public void setEffectTimeType(int effectTimeType) {
        this.effectTimeType = effectTimeType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
}
