package com.galrenex.app.usersdk.bean;

/**
 * The cloud's answer to the region (domain) lookup by mobile country code.
 */
public class DeviceBindAddrBean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
