package com.galrenex.app.usersdk.bean;

import java.io.Serializable;

/**
 * The logged-in user as the cloud's user info describes it.
 */
public class QuecUserModel implements Serializable {
    private String uid;
    private String phone;
    private String email;
    private String nikeName;
    private String headimg;
    private Boolean isSetPwd;
    private Boolean isOnlyLogin;
    private String googleUserId;
    private String facebookUserId;
    private String twitterUserId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    /** Whether the account has a password (accounts made by social login may have none). */
    public Boolean isSetPwd() {
        return isSetPwd;
    }

    public void setSetPwd(Boolean setPwd) {
        isSetPwd = setPwd;
    }

    /** Whether the account can only log in by one way, so that way must not be unbound. */
    public Boolean isOnlyLogin() {
        return isOnlyLogin;
    }

    public void setOnlyLogin(Boolean onlyLogin) {
        isOnlyLogin = onlyLogin;
    }

    public String getGoogleUserId() {
        return googleUserId;
    }

    public void setGoogleUserId(String googleUserId) {
        this.googleUserId = googleUserId;
    }

    public String getFacebookUserId() {
        return facebookUserId;
    }

    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public String getTwitterUserId() {
        return twitterUserId;
    }

    public void setTwitterUserId(String twitterUserId) {
        this.twitterUserId = twitterUserId;
    }
}
