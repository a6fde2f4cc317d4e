package com.galrenex.business.family.api.event;

import event.PendingEvent;

/**
 * 家庭房间修改刷新
 */
public class RefreshFamilyRoomEvent implements PendingEvent {
}
