/*
 * Holds the thirdPlatform section of the OEM config as Gson fills it. All ten fields start as
 * empty strings, so an omitted key reads as "" rather than null. There are no setters, so the
 * values stay as loaded.
 */
package com.galrenex.oem.config.common;

/** Keys of third-party sign-in and map services; an empty key turns that service off. */
public class QuecThirdPlatformModel {
    /**
     * The getters return each value exactly as read; nothing here trims or checks it.
     */
    private String facebookLoginAppID = "";
    private String facebookLoginClientToken = "";
    private String androidGoogleServerClientID = "";
    private String twitterLoginAppID = "";
    private String twitterLoginConsumerKey = "";
    private String twitterLoginConsumerSecret = "";
    private String onekeyLoginAppIdAndroid = "";
    private String onekeyLoginAppKeyAndroid = "";
    /**
     * The Gaode and Baidu map keys are separate fields, and each is returned on its own.
     */
    private String gaodeMapKey = "";
    private String baiduMapKey = "";

    public String getFacebookLoginAppID() {
        return facebookLoginAppID;
    }

    public String getFacebookLoginClientToken() {
        return facebookLoginClientToken;
    }

    public String getAndroidGoogleServerClientID() {
        return androidGoogleServerClientID;
    }

    public String getTwitterLoginAppID() {
        return twitterLoginAppID;
    }

    public String getTwitterLoginConsumerKey() {
        return twitterLoginConsumerKey;
    }

    public String getTwitterLoginConsumerSecret() {
        return twitterLoginConsumerSecret;
    }

    public String getOnekeyLoginAppIdAndroid() {
        return onekeyLoginAppIdAndroid;
    }

    public String getOnekeyLoginAppKeyAndroid() {
        return onekeyLoginAppKeyAndroid;
    }

    public String getGaodeMapKey() {
        return gaodeMapKey;
    }

    public String getBaiduMapKey() {
        return baiduMapKey;
    }
}
