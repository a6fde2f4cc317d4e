/*
 * Gson fills this from the business section of the OEM config. Because the class has a no-argument
 * constructor, the field initialisers supply the values for keys the JSON leaves out. There are no
 * setters, so the values stay as loaded.
 */
package com.galrenex.oem.config.common;

/** The app's business switches. */
public class QuecBusinessModel {
    /** "home", "energy" or "travel". */
    private String appCategory = "home";
    /** Families, rooms and the family home page. */
    private boolean homeMode = true;
    /** The home page is a plain device list. */
    private boolean homeList;
    /**
     * supportSwitchLayout, homeMode, supportWeather and showFeedback default to true; every other
     * boolean here defaults to false.
     */
    private boolean supportSwitchLayout = true;
    private boolean supportGuestMode;
    private boolean supportWeather = true;
    private boolean supportMap;
    private boolean showFeedback = true;
    private boolean showSmsPush;
    private boolean showPhonePush;
    private boolean useDynamicTabIconColor;
    /** 0 light, 1 dark, 2 follows the system (the user may choose). */
    private int displayMode;
    /**
     * The strings default to empty, but an explicit JSON null still stores null.
     */
    private String merchantNo = "";
    private String telphone = "";
    private String appOfficialWebsite = "";
    private String appFilingNumber = "";

    /**
     * QuecOemConfigUtil.isEnergyApp compares this with "energy" exactly, so "Energy" does not
     * count.
     */
    public String getAppCategory() {
        return appCategory;
    }

    public boolean isHomeMode() {
        return homeMode;
    }

    public boolean isHomeList() {
        return homeList;
    }

    public boolean isSupportSwitchLayout() {
        return supportSwitchLayout;
    }

    public boolean isSupportGuestMode() {
        return supportGuestMode;
    }

    public boolean isSupportWeather() {
        return supportWeather;
    }

    public boolean isSupportMap() {
        return supportMap;
    }

    public boolean isShowFeedback() {
        return showFeedback;
    }

    public boolean isShowSmsPush() {
        return showSmsPush;
    }

    public boolean isShowPhonePush() {
        return showPhonePush;
    }

    public boolean isUseDynamicTabIconColor() {
        return useDynamicTabIconColor;
    }

    /**
     * QuecDarkModeUtil treats 1 as dark and 2 as the system's night mode; 0 and any other value
     * give light.
     */
    public int getDisplayMode() {
        return displayMode;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getAppOfficialWebsite() {
        return appOfficialWebsite;
    }

    public String getAppFilingNumber() {
        return appFilingNumber;
    }
}
