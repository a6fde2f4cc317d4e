package devicelist;

import android.text.TextUtils;

import com.galrenex.business.device.list.api.model.DeviceModel;

import com.galrenex.app.smart_home_sdk.bean.QuecDeviceEnterModel;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.utils.ToastUtil;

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

    /** The page holds the group with this gdid. */
    public static boolean containsGdid(QuecPageResponse<? extends DeviceModel> page, String gdid) {
        if (page == null || page.getList() == null || TextUtils.isEmpty(gdid)) return false;
        for (DeviceModel d : page.getList()) {
            if (gdid.equals(d.getGdid())) return true;
        }
        return false;
    }

    /** Tells the user which selected device the cloud refused, and why. */
    public static void checkDeletable(List<QuecDeviceEnterModel> failures, List<? extends DeviceModel> selected) {
        if (failures == null || failures.isEmpty()) return;
        QuecDeviceEnterModel failed = failures.get(0);
        String name = failed.getDeviceKey();
        for (DeviceModel d : selected) {
            if (TextUtils.equals(d.getProductKey(), failed.getProductKey()) && TextUtils.equals(d.getDeviceKey(), failed.getDeviceKey())) {
                name = d.getDeviceName();
            }
        }
        ToastUtil.show(TextUtils.isEmpty(failed.getMsg()) ? name : name + ": " + failed.getMsg());
    }
}
