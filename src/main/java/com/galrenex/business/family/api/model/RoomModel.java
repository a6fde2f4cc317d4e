package com.galrenex.business.family.api.model;

import java.io.Serializable;

/**
 * One room of a family. The home tab also makes name-only rooms ("all", "common used").
 */
public class RoomModel implements Serializable {
    private String frid;
    private String roomName;

    public RoomModel() {
    }

    public RoomModel(String roomName) {
        this.roomName = roomName;
    }

    public String getFrid() {
        return frid;
    }

    public void setFrid(String frid) {
        this.frid = frid;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
