/*
 * Read-only form of a subscribe response: the command name and one DeviceData per device, giving
 * that device's result code and keys; there are no setters.
 */
package com.galrenex.app.websocket.websocket.cmd;

import java.util.ArrayList;
import java.util.List;

/**
 * The "subscribe_resp" frame: a result per device.
 */
public class SubscribeRespModel {
    private String cmd;
    private List<DeviceData> data = new ArrayList<>();

    public String getCmd() {
        return cmd;
    }

    public List<DeviceData> getData() {
        // Never returns null: a null field yields a fresh empty list that is not stored, so adding
        // to it changes nothing in the model.
        return data == null ? new ArrayList<>() : data;
    }

    public static class DeviceData {
        private int code;
        private String deviceKey;
        private String productKey;

        public int getCode() {
            return code;
        }

        public String getDeviceKey() {
            return deviceKey;
        }

        public String getProductKey() {
            return productKey;
        }
    }
}
