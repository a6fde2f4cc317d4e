package com.galrenex.sdk.group.bean;

/** A device as checked for a group; {@link #transform} copies a group device into one. */
public class QuecGroupDeviceCheckBean extends QuecGroupDeviceBean {

    /** Null for a null device. */
    public static QuecGroupDeviceCheckBean transform(QuecGroupDeviceBean bean) {
        if (bean == null) return null;
        QuecGroupDeviceCheckBean check = new QuecGroupDeviceCheckBean();
        check.setProductKey(bean.getProductKey());
        check.setDeviceKey(bean.getDeviceKey());
        check.setDeviceName(bean.getDeviceName());
        check.setLogoImage(bean.getLogoImage());
        check.setOnlineStatus(bean.getOnlineStatus());
        check.setCode(bean.getCode());
        check.setMsg(bean.getMsg());
        check.setFrid(bean.getFrid());
        check.setRoomName(bean.getRoomName());
        return check;
    }
}
