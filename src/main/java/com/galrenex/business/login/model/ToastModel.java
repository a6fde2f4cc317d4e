package com.galrenex.business.login.model;

/** A toast request from a login ViewModel: type picks the message, code and msg carry a server error. */
public class ToastModel {
    private int type;
    private int code;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
