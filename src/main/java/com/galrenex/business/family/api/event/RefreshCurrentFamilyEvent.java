package com.galrenex.business.family.api.event;

/**
 * Posted when the current family changed on another screen (renamed, deleted, left, added), so
 * the home tab loads it again.
 */
public class RefreshCurrentFamilyEvent {
}
