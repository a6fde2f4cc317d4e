package com.galrenex.business.device.group.api.bean;

/** Posted when a device group was added or changed, so the group list reloads. */
public class DeviceGroupUpdateEvent {
}
