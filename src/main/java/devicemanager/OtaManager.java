/*
 * Sends rename requests through NetworkClient and hands OTA upgrade work to the shared
 * QuecOtaManager. Listeners registered here go into that manager's own list, so they stay
 * registered until removeOtaUpgradeListener is called with the same object.
 */
package devicemanager;

import android.text.TextUtils;

import com.galrenex.app.quecnetwork.v2.NetworkClient;
import com.galrenex.app.quecnetwork.v2.QuecRequestOption;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeModel;
import com.galrenex.sdk.ota.upgrade.v2.QuecOtaManager;
import com.galrenex.sdk.ota.upgrade.v2.UpgradeStateListener;

import java.util.HashMap;
import java.util.List;

import api.DeviceApiUrls;
import http.HttpMethod;
import kotlin.Unit;

/** The device list's device operations on the cloud: renaming a device and its OTA upgrades. */
public class OtaManager {

    /** An own device is renamed by its keys; a device shared to this user by its share code. */
    public void renameDevice(String name, DeviceModel device, QuecCallback<Unit> callback) {
        HashMap<String, String> form = new HashMap<>();
        form.put("deviceName", name);
        String url;
        HttpMethod method;
        // A non-empty share code decides the route, so a shared device's keys are never sent.
        if (!TextUtils.isEmpty(device.getShareCode())) {
            form.put("shareCode", device.getShareCode());
            url = DeviceApiUrls.shareUserSetDeviceNameUrl();
            method = HttpMethod.POST;
        } else {
            form.put("pk", device.getProductKey());
            form.put("dk", device.getDeviceKey());
            url = DeviceApiUrls.setDeviceInfoUrl();
            method = HttpMethod.PUT;
        }
        QuecRequestOption option = new QuecRequestOption();
        option.setFormBody(form);
        // The answer has no body to read, hence Unit.class as the result type.
        NetworkClient.INSTANCE.request(url, method, Unit.class, null, option, callback);
    }

    public void startUpgrade(List<OtaUpgradeModel> models) {
        QuecOtaManager.INSTANCE.startUpgrade(models);
    }

    public void setOtaUpgradeListener(UpgradeStateListener listener) {
        // The contains check keeps a listener from being added twice, so it gets each state change
        // once.
        if (!QuecOtaManager.INSTANCE.getListeners().contains(listener)) QuecOtaManager.INSTANCE.getListeners().add(listener);
    }

    public void removeOtaUpgradeListener(UpgradeStateListener listener) {
        QuecOtaManager.INSTANCE.getListeners().remove(listener);
    }
}
