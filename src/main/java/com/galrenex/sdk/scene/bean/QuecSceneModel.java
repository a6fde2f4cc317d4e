package com.galrenex.sdk.scene.bean;

import java.io.Serializable;

/**
 * One scene of the family's scene list: its id (the uuid that running it takes), name and icon.
 */
public class QuecSceneModel implements Serializable {
    private String sceneId;
    private String name;
    private String icon;

    public String getSceneId() {
        return sceneId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
