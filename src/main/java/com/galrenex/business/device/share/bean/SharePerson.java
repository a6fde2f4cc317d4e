package com.galrenex.business.device.share.bean;

/**
 * A user a device is shared with, as the cloud's share user list gives it: the share's code,
 * permission code and expiry, and the user's name, phone, e-mail and head image.
 */
public class SharePerson {
    private String shareCode;
    private String permCode;
    private long expiredTime;
    private Long shareTimeTs;
    private String uid;
    private String nikeName;
    private String phone;
    private String email;
    private String headImage;

    public String getShareCode() {
        return shareCode;
    }

    public String getPermCode() {
        return permCode;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public Long getShareTimeTs() {
        return shareTimeTs;
    }

    public String getHeadImage() {
        return headImage;
    }

    /** The name shown for the user: the nickname, else the phone, else the e-mail. */
    public String getDisplayName() {
        if (nikeName != null && !nikeName.isEmpty()) return nikeName;
        return phone != null && !phone.isEmpty() ? phone : email;
    }
}
