/*
 * Carries the push settings both ways: PushService reads this model from the cloud and sends it
 * back whole as the JSON body of an update.
 */
package com.galrenex.app.usersdk.bean;

import java.io.Serializable;

/** The user's message push settings on the cloud: push on or off, and which kinds of message are pushed. */
public class QuecPushSettingModel implements Serializable {
    /**
     * Every flag is a primitive boolean that starts false, so updating with a freshly built model
     * sends every setting as off rather than leaving settings out.
     */
    private boolean enablePush;
    private boolean deviceNotify;
    private boolean sceneNotify;
    private boolean sysNotify;
    private boolean phoneSmsNotify;

    public boolean isEnablePush() {
        return enablePush;
    }

    public void setEnablePush(boolean enablePush) {
        this.enablePush = enablePush;
    }

    public boolean isDeviceNotify() {
        return deviceNotify;
    }

    public void setDeviceNotify(boolean deviceNotify) {
        this.deviceNotify = deviceNotify;
    }

    public boolean isSceneNotify() {
        return sceneNotify;
    }

    public void setSceneNotify(boolean sceneNotify) {
        this.sceneNotify = sceneNotify;
    }

    public boolean isSysNotify() {
        return sysNotify;
    }

    public void setSysNotify(boolean sysNotify) {
        this.sysNotify = sysNotify;
    }

    public boolean isPhoneSmsNotify() {
        return phoneSmsNotify;
    }

    public void setPhoneSmsNotify(boolean phoneSmsNotify) {
        this.phoneSmsNotify = phoneSmsNotify;
    }
}
