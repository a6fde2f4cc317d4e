/*
 * Turns the device's property-query answer into the list the Wi-Fi switch screen shows.
 * loadWifiList sends the query, and the callback decodes the payloads with DataCodec, keeps data
 * point 4's networks through toWifi and posts the result to wifiList. Success and failure both
 * post a list, so an observer always gets at least the hand-typed entry.
 */
package com.galrenex.business.wifiSwitch.module.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import java.util.ArrayList;
import java.util.List;

import callback.QuecCallback;
import codec.DataCodec;
import kotlin.Unit;
import iot.IotChannelController;
import wifiutil.WifiListUtils;

/**
 * The networks the device sees. They are asked of the device (query 0x7051 on its channel); the
 * answer's data point 4 lists them, each a struct of name (1) and signal strength (2). The network
 * the device is on is left out, and the list ends with the entry for a network typed in by hand.
 */
public class QuecDeviceWifiListViewModel extends QuecBaseViewModel {
    public final MutableLiveData<List<WifiConfig>> wifiList = new MutableLiveData<>();

    public void loadWifiList(String productKey, String deviceKey, String oldSsid) {
        // The channel is addressed by productKey and deviceKey joined with an underscore; for
        // example, "pk1" and "dk1" give "pk1_dk1".
        IotChannelController.getInstance().sendPropertyQuery(productKey + "_" + deviceKey, new QuecCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                List<WifiConfig> list = new ArrayList<>();
                // Any other answer type skips decoding and leaves only the hand-typed entry.
                if (data instanceof QuecTtlvCommandModel) {
                    for (QuecIotDataPointsModel.DataModel item : DataCodec.INSTANCE.decode(((QuecTtlvCommandModel) data).getPayloads())) {
                        if (item.id != 4 || !(item.value instanceof List)) continue;
                        for (Object network : (List<?>) item.value) {
                            WifiConfig wifi = network instanceof List ? toWifi((List<?>) network) : null;
                            // A network is dropped only on an exact, case-sensitive SSID match;
                            // when oldSsid is null, equals never matches and every network stays.
                            if (wifi != null && !wifi.getSsid().equals(oldSsid)) list.add(wifi);
                        }
                    }
                }
                list.add(WifiListUtils.createInitialItem());
                // postValue may be called from the callback's thread, and observers receive the
                // list on the main thread.
                wifiList.postValue(list);
            }

            @Override
            public void onFailure(@NonNull QuecResult<Unit> result) {
                List<WifiConfig> list = new ArrayList<>();
                list.add(WifiListUtils.createInitialItem());
                wifiList.postValue(list);
            }
        });
    }

    /**
     * Reads one network's fields. Id 1 becomes the SSID through String.valueOf, so a number 7
     * becomes "7". Id 2 sets the signal only when it is a Number. Other ids and entries that are
     * not data points are ignored.
     */
    private static WifiConfig toWifi(List<?> fields) {
        WifiConfig wifi = new WifiConfig();
        for (Object field : fields) {
            if (!(field instanceof QuecIotDataPointsModel.DataModel)) continue;
            QuecIotDataPointsModel.DataModel dp = (QuecIotDataPointsModel.DataModel) field;
            if (dp.id == 1) wifi.setSsid(String.valueOf(dp.value));
            if (dp.id == 2 && dp.value instanceof Number) wifi.setRssi(((Number) dp.value).longValue());
        }
        // A network with no id 1 field returns null and the caller skips it; a repeated id keeps
        // its last value.
        return wifi.getSsid() == null ? null : wifi;
    }
}
