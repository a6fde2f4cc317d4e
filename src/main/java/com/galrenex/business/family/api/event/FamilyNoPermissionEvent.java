package com.galrenex.business.family.api.event;

import event.PendingEvent;

/**
 * 无家庭权限
 */
public class FamilyNoPermissionEvent implements PendingEvent {
}
