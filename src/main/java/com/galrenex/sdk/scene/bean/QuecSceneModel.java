package com.galrenex.sdk.scene.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One scene of the family's scene list: its id (the uuid that running it takes), name and icon;
 * a scene's detail and the scene editor's save also hold its actions.
 */
public class QuecSceneModel implements Serializable {
    private String sceneId;
    private String name;
    private String icon;
    private String fid;
    private List<QuecSceneActionModel> actions = new ArrayList<>();

    public String getSceneId() {
        return sceneId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public List<QuecSceneActionModel> getActions() {
        return actions;
    }
}
