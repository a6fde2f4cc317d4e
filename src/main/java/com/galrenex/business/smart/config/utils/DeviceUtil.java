/*
 * Static helpers for device pairing: they turn searched pairing results into DeviceBean and
 * DeviceInfo lists, check pair status across a list, find indices in state and room lists, and
 * read or write saved Wi-Fi credentials. The credentials are kept in the preference store under
 * "wifi_data" as a Gson-serialized list of SsidBean. saveWifi rewrites that list, while
 * getConnectedWifi and findSavedWifi only read it to fill in a password. requestDomainGuideAddress
 * caches a server response under "QUEC_MQ_RE_STR" for later readers. The class itself keeps no
 * state.
 */
package com.galrenex.business.smart.config.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.smart_home_sdk.bean.DeviceInfo;
import com.galrenex.app.usersdk.bean.DeviceBindAddrBean;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.smart.config.device.bean.DeviceState;
import com.galrenex.business.smart.config.device.bean.SsidBean;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtil {
    // Requests the domain guide address once before network configuration and caches it.
    public static void requestDomainGuideAddress() {
        // The session is reset before the request is sent, so it is cleared even if the request
        // later fails.
        session.ConfigSession.getInstance().reset();
        // Uses the MCC saved at login, or "460" when none is stored.
        String str_mcc = preference.PreferenceStore.getInstance().getString("QUEC_LOGIN_COUNTRY_MCC", "460");
        app.log.Logger.i("---配网前，主动请求一次域名引导地址---mcc=" + str_mcc);
        // The request is asynchronous: this method returns at once, and the cache is written later
        // from the callback.
        network.HeaderManager.getInstance().create(app.user.remote.UserApi.class)
                .fetchUserInfo(str_mcc, new IHttpCallBack() {
                    @Override
                    public void onSuccess(String httpResult) {
                        GsonUtil instance = GsonUtil.INSTANCE;
                        DeviceBindAddrBean bean = instance.fromJson2(httpResult, DeviceBindAddrBean.class);
                        // Only a non-null bean with code 200 updates the cache; any other result
                        // leaves the stored value untouched.
                        if (bean != null && bean.getCode() == 200) {
                            // Only the data part is re-serialized and stored, not the whole
                            // response envelope.
                            String json = instance.toJson2(bean.getData());
                            preference.PreferenceStore.getInstance().putString("QUEC_MQ_RE_STR", json);
                            app.log.Logger.i("---请求-缓存域名引导地址--成功---json=" + json);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures are only logged, and any earlier cached value stays in place.
                        app.log.Logger.i("---请求-缓存域名引导地址--失败---");
                        app.log.Logger.e("Quec_config_getMqttUrlByMac", throwable.toString());
                    }
                });
    }

    public static boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is reported here as
        // disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Maps each bean to a DeviceInfo for family fid, marked as common-used. Bind model 1 gives
     * type 3 with no room id; any other model gives type 1 with newFrid set to frid. deviceBeans
     * must be non-null, and an empty list gives an empty result.
     */
    @Deprecated
    public static List<DeviceInfo> toLegacyDeviceInfoList(String fid, String frid, List<DeviceBean> deviceBeans) {
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        for (DeviceBean deviceBean : deviceBeans) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setFid(fid);
            deviceInfo.setDeviceName(deviceBean.getName());
            deviceInfo.setDeviceImage(deviceBean.getDeviceImage());
            deviceInfo.setDk(deviceBean.getDeviceKey());
            deviceInfo.setCommonUsed(true);
            deviceInfo.setPk(deviceBean.getProductKey());
            if (deviceBean.getDeviceBindModel() == 1) {
                deviceInfo.setType(3);
            } else {
                deviceInfo.setType(1);
                deviceInfo.setNewFrid(frid);
            }
            deviceInfoList.add(deviceInfo);
        }
        return deviceInfoList;
    }

    /**
     * Same mapping as toLegacyDeviceInfoList, but it reads the name, logo and keys from each pair
     * bean and its BLE device. For a list x, toLegacyDeviceInfoList(fid, frid, toDeviceBeans(x))
     * yields the same fields.
     */
    public static List<DeviceInfo> toDeviceInfoList(String fid, String frid, List<app.pairing.SearchedDevice> deviceBeans) {
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        for (app.pairing.SearchedDevice searchedDevice : deviceBeans) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setFid(fid);
            deviceInfo.setDeviceName(searchedDevice.getPairDeviceBean().getDeviceName());
            deviceInfo.setDeviceImage(searchedDevice.getPairDeviceBean().getProductLogo());
            deviceInfo.setDk(searchedDevice.getPairDeviceBean().getBleDevice().getDeviceKey());
            deviceInfo.setCommonUsed(true);
            deviceInfo.setPk(searchedDevice.getPairDeviceBean().getBleDevice().getProductKey());
            if (searchedDevice.getPairDeviceBean().getBindingMode() == 1) {
                deviceInfo.setType(3);
            } else {
                deviceInfo.setType(1);
                deviceInfo.setNewFrid(frid);
            }
            deviceInfoList.add(deviceInfo);
        }
        return deviceInfoList;
    }

    /**
     * Copies the name, logo, keys and binding mode into new DeviceBeans, keeping the input order.
     */
    public static List<DeviceBean> toDeviceBeans(List<app.pairing.SearchedDevice> mCheckList) {
        List<DeviceBean> deviceBeans = new ArrayList<>();
        for (app.pairing.SearchedDevice item : mCheckList) {
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setName(item.getPairDeviceBean().getDeviceName());
            deviceBean.setDeviceImage(item.getPairDeviceBean().getProductLogo());
            deviceBean.setDeviceKey(item.getPairDeviceBean().getBleDevice().getDeviceKey());
            deviceBean.setProductKey(item.getPairDeviceBean().getBleDevice().getProductKey());
            deviceBean.setDeviceBindModel(item.getPairDeviceBean().getBindingMode());
            deviceBeans.add(deviceBean);
        }
        return deviceBeans;
    }

    /**
     * True only if every device has pair status 0; an empty list gives true and a null list gives
     * false.
     */
    public static boolean isAllPairIdle(List<app.pairing.SearchedDevice> mCheckList) {
        if (mCheckList == null) {
            return false;
        }
        for (app.pairing.SearchedDevice item : mCheckList) {
            if (item.getPairStatus() != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isXiaomiDevice() {
        String source = Build.MANUFACTURER;
        // The manufacturer string is compared with the literal case-insensitively.
        if ("xiaomi".equalsIgnoreCase(source)) {
            return true;
        }
        return false;
    }

    /**
     * Stops at the first device with status 1; a null or empty list gives false.
     */
    public static boolean hasPairingInProgress(List<app.pairing.SearchedDevice> mCheckList) {
        if (mCheckList == null) {
            return false;
        }
        for (app.pairing.SearchedDevice item : mCheckList) {
            if (item.getPairStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps, in order, only devices that have a non-null error code and pair status 2, so a
     * status-2 device with a null error code is dropped. Null or empty input returns a new empty
     * list.
     */
    public static List<app.pairing.SearchedDevice> filterSuccessPaired(List<app.pairing.SearchedDevice> mCheckList) {
        List<app.pairing.SearchedDevice> successPaired = new ArrayList<>();
        if (mCheckList == null || mCheckList.isEmpty()) {
            return successPaired;
        }
        for (app.pairing.SearchedDevice pairedDevice : mCheckList) {
            if (pairedDevice.getErrorCode() != null) {
                if (pairedDevice.getPairStatus() == 2) {
                    successPaired.add(pairedDevice);
                } else {
                    continue;
                }
            } else {
                continue;
            }
        }
        return successPaired;
    }

    /**
     * Only stops the timer for each state's device bean; the list itself is not modified.
     */
    public static void removeDevices(List<DeviceState> mDataList) {
        for (DeviceState deviceState : mDataList) {
            device.timer.DeviceTimerManager.INSTANCE.stopTimer(deviceState.getDeviceBean());
        }
    }

    /**
     * Keeps beans whose bind state equals 111, in input order.
     */
    public static List<DeviceBean> filterBoundDevices(List<DeviceBean> finishList) {
        List<DeviceBean> deviceBeans = new ArrayList<>();
        for (DeviceBean deviceBean : finishList) {
            if (deviceBean.getDeviceBindState() == 111) {
                deviceBeans.add(deviceBean);
            }
        }
        return deviceBeans;
    }

    public static int countBoundDevices(List<DeviceBean> finishList) {
        // Builds the filtered list and returns its size, so the count always matches
        // filterBoundDevices.
        return filterBoundDevices(finishList).size();
    }

    /**
     * Scans the whole list without stopping, so the result comes from the last matching state that
     * has not ended. For example, states at positions 2 (ended), 2 (active) and 5 give 1 for
     * position 2 and -1 for position 3.
     */
    public static int findActiveIndexByPosition(int position, List<DeviceState> mDataList) {
        int activeIndex = -1;
        for (DeviceState state : mDataList) {
            if (state.getPosition() == position && !state.isEnd()) {
                activeIndex = mDataList.indexOf(state);
            }
        }
        return activeIndex;
    }

    /**
     * A null or empty fridOld returns -1 before roomList is touched; otherwise the index of the
     * first room whose frid equals it is returned.
     */
    public static int findRoomIndex(String fridOld, List<RoomModel> roomList) {
        if (TextUtils.isEmpty(fridOld)) {
            return -1;
        }
        for (RoomModel model : roomList) {
            if (fridOld.equals(model.getFrid())) {
                return roomList.indexOf(model);
            }
        }
        return -1;
    }

    /**
     * An empty list counts as all ended and returns true.
     */
    public static boolean allStatesEnded(List<DeviceState> mDataList) {
        for (DeviceState state : mDataList) {
            if (!state.isEnd()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the last four characters, upper-cased, with "_" in front, so "a4c1381f2b9e" gives
     * "_2B9E"; null or empty gives "". A non-empty value shorter than four characters makes
     * substring throw.
     */
    public static String getMacSuffix(String rcdeviceMac) {
        return TextUtils.isEmpty(rcdeviceMac) ? "" : "_" + rcdeviceMac.substring(rcdeviceMac.length() - 4).toUpperCase();
    }

    public static SsidBean getConnectedWifi(Context context) {
        // Gson returns null for an empty string, so when no networks are saved the list is null
        // and the password stays empty.
        String data = preference.PreferenceStore.getInstance().getString("wifi_data", "");
        List<SsidBean> list = new com.google.gson.Gson().fromJson(data, new com.google.gson.reflect.TypeToken<List<SsidBean>>() {
        }.getType());
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        app.log.Logger.d("DeviceUtil", "getConnectWifiSsid: wifiInfo: " + wifiInfo);
        String ssid = wifiInfo.getSSID();
        // A null SSID, or one of two characters or fewer such as a quoted empty name, returns an
        // empty bean with no frequency or security set.
        if (ssid == null || ssid.length() <= 2) {
            return new SsidBean();
        }
        // getSSID() returns the name wrapped in quotes
        ssid = ssid.substring(1, ssid.length() - 1);
        String pwd = "";
        // The loop does not break, so if the saved list holds this SSID twice, the last entry's
        // password wins.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && ssid.equals(list.get(i).getSsid())) {
                    pwd = list.get(i).getPwd();
                }
            }
        }
        SsidBean ssidBean = new SsidBean();
        // Android reports an unavailable SSID as "<unknown ssid>" without quotes. Stripping its
        // first and last characters leaves "unknown ssid", which becomes an empty SSID here.
        if (!"unknown ssid".equals(ssid)) {
            ssidBean.setSsid(ssid);
        } else {
            ssidBean.setSsid("");
        }
        ssidBean.setPwd(pwd);
        // The security level and frequency come from the live connection, not from the saved
        // entry.
        ssidBean.setEncryptType(WifiSecurityUtils.INSTANCE
                .getCurrentSecurityLevel(wifiInfo));
        ssidBean.setFrequency(wifiInfo.getFrequency());
        return ssidBean;
    }

    /**
     * The first saved entry with the same SSID is replaced by the whole new bean; otherwise the
     * bean is appended. A null bean or null SSID leaves storage unchanged.
     */
    public static void saveWifi(SsidBean ssidBean) {
        if (ssidBean == null || ssidBean.getSsid() == null) {
            return;
        }
        app.log.Logger.d("saveWifiData", ssidBean.getSsid());
        String data = preference.PreferenceStore.getInstance().getString("wifi_data", "");
        com.google.gson.Gson gson = new com.google.gson.Gson();
        List<SsidBean> list = gson.fromJson(data, new com.google.gson.reflect.TypeToken<List<SsidBean>>() {
        }.getType());
        if (list != null) {
            boolean replaced = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSsid().equals(ssidBean.getSsid())) {
                    list.set(i, ssidBean);
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                list.add(ssidBean);
            }
        } else {
            // Nothing is stored yet, since an empty string parses to null, so a new one-element
            // list is started.
            list = new ArrayList<>();
            list.add(ssidBean);
        }
        // The whole list is serialized back each time, so entries keep the order in which they
        // were first saved.
        preference.PreferenceStore.getInstance().putString("wifi_data", gson.toJson(list));
    }

    /**
     * Returns a new bean holding only the SSID and password of the first saved match, or else the
     * requested SSID with an empty password. ssid must be non-null.
     */
    public static SsidBean findSavedWifi(Context context, String ssid) {
        String data = preference.PreferenceStore.getInstance().getString("wifi_data", "");
        List<SsidBean> list = new com.google.gson.Gson().fromJson(data, new com.google.gson.reflect.TypeToken<List<SsidBean>>() {
        }.getType());
        if (list != null) {
            for (SsidBean bean : list) {
                if (bean != null && ssid.equals(bean.getSsid())) {
                    return new SsidBean(bean.getSsid(), bean.getPwd());
                }
            }
        }
        return new SsidBean(ssid, "");
    }
}
