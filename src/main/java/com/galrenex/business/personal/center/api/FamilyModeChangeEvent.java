package com.galrenex.business.personal.center.api;

/**
 * Family mode was switched on or off.
 */
public class FamilyModeChangeEvent {
    private final boolean familyModeEnabled;

    public FamilyModeChangeEvent(boolean familyModeEnabled) {
        this.familyModeEnabled = familyModeEnabled;
    }

    public boolean isFamilyModeEnabled() {
        return familyModeEnabled;
    }
}
