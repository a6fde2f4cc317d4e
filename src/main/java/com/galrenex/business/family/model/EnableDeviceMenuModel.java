/*
 * Carries seven independent flags, one per device-menu action, each with a plain getter and
 * setter. Setting one never changes another, so a caller must set every action it wants, including
 * both add and remove common-used if both apply.
 */
package com.galrenex.business.family.model;

/** Which device-menu actions are offered for the selected devices; all off by default. */
public class EnableDeviceMenuModel {
    /**
     * Adding to and removing from common-used are separate flags, so both may be true at once;
     * nothing here makes them exclusive.
     */
    private boolean enableAddCommonUsed;
    private boolean enableRemoveCommonUsed;
    private boolean enableMoveDevice;
    private boolean enableDeleteDevice;
    /**
     * The setters store the value as given; whoever builds this object decides whether an action
     * suits the selection.
     */
    private boolean enableCreateGroup;
    private boolean enableRenameDevice;
    private boolean enableShareDevice;

    public boolean isEnableAddCommonUsed() {
        return enableAddCommonUsed;
    }

    public void setEnableAddCommonUsed(boolean enable) {
        this.enableAddCommonUsed = enable;
    }

    public boolean isEnableRemoveCommonUsed() {
        return enableRemoveCommonUsed;
    }

    public void setEnableRemoveCommonUsed(boolean enable) {
        this.enableRemoveCommonUsed = enable;
    }

    public boolean isEnableMoveDevice() {
        return enableMoveDevice;
    }

    public void setEnableMoveDevice(boolean enable) {
        this.enableMoveDevice = enable;
    }

    public boolean isEnableDeleteDevice() {
        return enableDeleteDevice;
    }

    public void setEnableDeleteDevice(boolean enable) {
        this.enableDeleteDevice = enable;
    }

    public boolean isEnableCreateGroup() {
        return enableCreateGroup;
    }

    public void setEnableCreateGroup(boolean enable) {
        this.enableCreateGroup = enable;
    }

    public boolean isEnableRenameDevice() {
        return enableRenameDevice;
    }

    public void setEnableRenameDevice(boolean enable) {
        this.enableRenameDevice = enable;
    }

    public boolean isEnableShareDevice() {
        return enableShareDevice;
    }

    public void setEnableShareDevice(boolean enable) {
        this.enableShareDevice = enable;
    }
}
