package DeviceRules;

import android.text.TextUtils;

import com.galrenex.business.device.list.api.model.DeviceModel;

import java.util.List;

/** What kind of removal a selection of list devices asks for: group devices, shared devices or own devices. */
public final class DeleteTypeChecker {
    private DeleteTypeChecker() {
    }

    /** The selection holds a device group (a card with a group id). */
    public static boolean isGroupDevices(List<DeviceModel> devices) {
        return hasGroupDevice(devices);
    }

    /** Every selected device was shared to this user (it carries a share code). */
    public static boolean isSharedDevices(List<DeviceModel> devices) {
        return isAllShared(devices);
    }

    public static boolean isAllShared(List<DeviceModel> devices) {
        if (devices == null || devices.isEmpty()) return false;
        for (DeviceModel d : devices) {
            if (TextUtils.isEmpty(d.getShareCode())) return false;
        }
        return true;
    }

    public static boolean hasGroupDevice(List<DeviceModel> devices) {
        if (devices == null) return false;
        for (DeviceModel d : devices) {
            if (!TextUtils.isEmpty(d.getGdid())) return true;
        }
        return false;
    }
}
