/*
 * Turns family device models into the cloud's device key lists and passes them to ApiService for
 * the family's fid. Adding and removing use different request item types, and the caller's
 * callback is handed over untouched.
 */
package devicemanager;

import com.galrenex.app.smart_home_sdk.bean.CommonDevice;
import com.galrenex.app.smart_home_sdk.bean.OperateDeviceListRespModel;
import com.galrenex.app.smart_home_sdk.bean.QuecDeviceEnterModel;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;

import java.util.ArrayList;
import java.util.List;

import family.ApiService;

/** Adds devices to, and removes them from, a family's common-used devices on the cloud. */
public final class FamilyDeviceManager {
    private static final FamilyDeviceManager INSTANCE = new FamilyDeviceManager();

    public static FamilyDeviceManager getInstance() {
        return INSTANCE;
    }

    public void addDevices(FamilyModel family, List<FamilyDeviceModel> devices, QuecCallback<OperateDeviceListRespModel> callback) {
        List<QuecDeviceEnterModel> list = new ArrayList<>();
        for (FamilyDeviceModel d : devices) {
            // Only product key and device key are sent; the third field is left null.
            list.add(new QuecDeviceEnterModel(d.getProductKey(), d.getDeviceKey(), null));
        }
        ApiService.INSTANCE.addCommonUsedDevices(family.getFid(), list, callback);
    }

    public void removeDevices(FamilyModel family, List<FamilyDeviceModel> devices, QuecCallback<OperateDeviceListRespModel> callback) {
        // Removal sends CommonDevice items, which carry only product key and device key.
        List<CommonDevice> list = new ArrayList<>();
        for (FamilyDeviceModel d : devices) {
            list.add(new CommonDevice(d.getProductKey(), d.getDeviceKey()));
        }
        // An empty device list still makes the request, with an empty list.
        ApiService.INSTANCE.deleteCommonUsedDevices(family.getFid(), list, callback);
    }
}
