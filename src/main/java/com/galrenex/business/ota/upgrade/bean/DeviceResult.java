package com.galrenex.business.ota.upgrade.bean;

/** A device's upgrade result in the single-device upgrade's list (no members are read yet). */
public class DeviceResult {
}
