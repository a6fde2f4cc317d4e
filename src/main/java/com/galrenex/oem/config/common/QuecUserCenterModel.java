/*
 * Gson fills this from the userCenter section, which holds eleven single entries and four groups.
 * No field has an initialiser, so a key the JSON leaves out stays null, and any getter may return
 * null.
 */
package com.galrenex.oem.config.common;

/** The personal-centre menu: a null entry or group is not shown. */
public class QuecUserCenterModel {
    /**
     * Each entry keeps its identifier, title, panelId and router params as the JSON gives them.
     */
    private QuecUserCenterSubModel device;
    private QuecUserCenterSubModel message;
    private QuecUserCenterSubModel setting;
    private QuecUserCenterSubModel feedback;
    private QuecUserCenterSubModel aboutMe;
    private QuecUserCenterSubModel help;
    private QuecUserCenterSubModel thirdVoice;
    private QuecUserCenterSubModel call;
    private QuecUserCenterSubModel sms;
    private QuecUserCenterSubModel storeQuery;
    private QuecUserCenterSubModel electronicFence;
    /** Order of the device/message group (by identifier). */
    private QuecUserCenterMainModel function;
    /** Order of the setting/feedback/about/help group (by identifier). */
    private QuecUserCenterMainModel other;
    /**
     * The settings and service groups carry their own titles and ordered entries through
     * QuecUserCenterMainModel.
     */
    private QuecUserCenterMainModel settings;
    private QuecUserCenterMainModel service;

    public QuecUserCenterSubModel getDevice() {
        return device;
    }

    public QuecUserCenterSubModel getMessage() {
        return message;
    }

    public QuecUserCenterSubModel getSetting() {
        return setting;
    }

    public QuecUserCenterSubModel getFeedback() {
        return feedback;
    }

    public QuecUserCenterSubModel getAboutMe() {
        return aboutMe;
    }

    public QuecUserCenterSubModel getHelp() {
        return help;
    }

    public QuecUserCenterSubModel getThirdVoice() {
        return thirdVoice;
    }

    public QuecUserCenterSubModel getCall() {
        return call;
    }

    public QuecUserCenterSubModel getSms() {
        return sms;
    }

    public QuecUserCenterSubModel getStoreQuery() {
        return storeQuery;
    }

    public QuecUserCenterSubModel getElectronicFence() {
        return electronicFence;
    }

    public QuecUserCenterMainModel getFunction() {
        return function;
    }

    public QuecUserCenterMainModel getOther() {
        return other;
    }

    public QuecUserCenterMainModel getSettings() {
        return settings;
    }

    public QuecUserCenterMainModel getService() {
        return service;
    }

    /**
     * Prints the four groups and only five of the single entries; device, message, setting,
     * feedback, aboutMe and help are left out of the text.
     */
    @Override
    public String toString() {
        return "{function=" + function + ", other=" + other + ", settings=" + settings + ", service=" + service
                + ", call=" + call + ", sms=" + sms + ", storeQuery=" + storeQuery
                + ", electronicFence=" + electronicFence + ", thirdVoice=" + thirdVoice + "}";
    }
}
