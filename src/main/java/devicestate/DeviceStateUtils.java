package devicestate;

import android.text.TextUtils;

import com.galrenex.basic.common.entity.QuecDeviceModel;

/** A listed device's standing for the plain device menu. */
public final class DeviceStateUtils {
    private DeviceStateUtils() {
    }

    /** A device the cloud marks invalid (status 2) is locked: it can only be deleted. */
    public static boolean isLockedDevice(QuecDeviceModel device) {
        return device.getStatus() == 2;
    }

    /** The user's own device, not one shared to them. */
    public static boolean isOwnedDevice(QuecDeviceModel device) {
        return !device.isShared() && TextUtils.isEmpty(device.getShareCode());
    }
}
