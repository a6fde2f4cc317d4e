package com.galrenex.business.scene.api.event;

/** Posted when the common-scenes card has loaded: how many scenes it shows. */
public class CommonSceneCountChangedEvent {
    private final int count;

    public CommonSceneCountChangedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
