/*
 * Event carrying the id and member role of the family to switch to; either the two-argument
 * constructor or the empty constructor plus setters fills the same two fields.
 */
package com.galrenex.business.family.api.event;

import event.PendingEvent;

public class SwitchCurrentFamilyEvent implements PendingEvent {

    private String fid;
    private int memberRole;

    public SwitchCurrentFamilyEvent() {
    }

    public String getFid() {
        return fid;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    public SwitchCurrentFamilyEvent(String fid, int memberRole) {
        this.fid = fid;
        this.memberRole = memberRole;
    }

    @Override
    public String toString() {
        // Prints memberRole wrapped in quotes even though it is an int.
        return "SwitchCurrentFamilyEvent{" +
                "fid='" + fid + '\'' +
                ", memberRole='" + memberRole + '\'' +
                '}';
    }
}
