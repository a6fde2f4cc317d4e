package com.galrenex.business.personal.center.model;

/** A toast the screen should show: type 3 is "nickname too short". */
public class ToastModel {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
