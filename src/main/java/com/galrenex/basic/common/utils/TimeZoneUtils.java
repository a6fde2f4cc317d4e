package com.galrenex.basic.common.utils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The phone's current time zone as the cloud expects it.
 */
public class TimeZoneUtils {

    /** The current UTC offset, e.g. "+08:00". */
    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        int offsetMinutes = tz.getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /** The zone id, e.g. "Asia/Shanghai". */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** The zone's English display name, e.g. "China Standard Time". */
    public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
    }
}
