/*
 * Holds the integer codes that the smart-config layer puts in result codes: scan and provisioning
 * states, and error codes for pairing and binding.
 */
package com.galrenex.business.smart.config.device.model;

public class MatterConstants {
    /**
     * These fields are public static and not final, so any code can reassign them at runtime. The
     * values do not run in order: 0x07, 0x08 and 0x0a are not used.
     */
    public static int STATE_IDLE = 0x01;
    public static int STATE_SCANNING = 0x02;
    public static int STATE_PROVISIONING = 0x03;
    public static int STATE_CONFIGURED = 0x04;
    public static int STATE_STARTED = 0x05;
    public static int STATE_PAIRING = 0x06;
    public static int STATE_CONNECTED = 0x0c;
    public static int STATE_WIFI_SET = 0x0b;
    public static int STATE_DISCOVERED = 0x09;
    public static int STATE_FINISHED = 0x0d;
    public static int ERROR_PAIR_TIMEOUT = 0x1556;
    public static int ERROR_BIND_FAILED = 0x1554;
    public static int ERROR_UNKNOWN = 0x14b3;
    public static int ERROR_TIMEOUT = 0x15f2;
    public static int ERROR_NOT_FOUND = 0x1555;
    /**
     * Zero is kept apart from every other state code here.
     */
    public static int STATE_UNSET = 0;
}
