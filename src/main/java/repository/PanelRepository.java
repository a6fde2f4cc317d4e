/*
 * Singleton that keeps one observer for device info events and fetches or records upgrade plan
 * data. observe registers the instance on the default EventBus when an observer arrives and
 * unregisters it when null is passed. Events that arrive while it is registered are converted on
 * the main thread and handed to the current observer. fetchPanel queries the cloud by pk and dk,
 * and saveOtaPlanId writes into the default PreferenceStore.
 */
package repository;

import com.galrenex.app.quecnetwork.v2.NetworkClient;
import com.galrenex.app.quecnetwork.v2.QuecRequestOption;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.device.panel.api.events.QuecPanelDeviceInfoEvent;
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

import api.DeviceApiUrls;
import http.HttpMethod;
import preference.PreferenceStore;

/**
 * The open panel's device: its upgrade plan from the cloud, the plan id the panel saw, and the
 * device's new info when the main screen hands the panel another device model
 * (QuecPanelDeviceInfoEvent).
 */
public class PanelRepository {
    private static final PanelRepository INSTANCE = new PanelRepository();

    /**
     * Holds only one observer. A later observe call replaces it without unregistering and
     * registering again.
     */
    private QuecCallback<DeviceModel> observer;

    public static PanelRepository getInstance() {
        return INSTANCE;
    }

    /** Null stops observing. */
    public void observe(QuecCallback<DeviceModel> observer) {
        this.observer = observer;
        // The isRegistered checks keep EventBus from rejecting a second registration when the
        // observer is swapped. They also make a null passed when already unregistered do nothing.
        if (observer != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else if (observer == null && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfo(QuecPanelDeviceInfoEvent event) {
        // Copies the field into a local first, so an observe(null) between the check and the call
        // cannot cause a null dereference.
        QuecCallback<DeviceModel> current = observer;
        if (current != null) {
            // Converts the event's device payload to DeviceModel with GsonUtil and always reports
            // it as a success.
            current.onResult(new QuecResult<>(true, GsonUtil.INSTANCE.fromJson2(event.getDevice(), DeviceModel.class)));
        }
    }

    /** The device's upgrade plan (getDeviceUpgradePlan); a device without one fails. */
    public void fetchPanel(String pk, String dk, QuecCallback<QuecOtaInfo> callback) {
        QuecRequestOption option = new QuecRequestOption();
        HashMap<String, String> params = new HashMap<>();
        params.put("pk", pk);
        params.put("dk", dk);
        option.setUrlParams(params);
        NetworkClient.INSTANCE.request(DeviceApiUrls.getDeviceUpgradePlanUrl(), HttpMethod.GET, QuecOtaInfo.class, null, option, callback);
    }

    public void saveOtaPlanId(String pk, String dk, long planId) {
        // The key joins pk and dk; for example, pk "a" and dk "b" give "ota_plan_id_a_b". The long
        // is stored as a Long, so read it back with a Long default such as get(key, 0L).
        PreferenceStore.getInstance().put("ota_plan_id_" + pk + "_" + dk, planId);
    }
}
