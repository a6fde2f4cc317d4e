/*
 * Runs Matter device setup as a lazily created singleton. It scans over BLE, commissions the
 * device over Wi-Fi or a network address, binds it to the user's family in the cloud, and fetches
 * product info. The one shared BluetoothManager is the link between steps: a scan or connection
 * made through it supplies the GATT and connection id that Wi-Fi pairing reads later, and stopScan
 * and disconnect act on it too. Commissioning results are posted to the main thread through
 * mainHandler. Scan, discovery and HTTP results reach the callback on whatever thread the SDK
 * uses.
 */
package com.galrenex.business.smart.config.device.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import preference.PreferenceStore;
import chip.devicecontroller.NetworkCredentials;
import chip.setuppayload.SetupPayload;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.smart.config.device.bean.Device3rdBingdingResult;
import com.galrenex.business.smart.config.device.bean.DeviceBingdingResult;
import com.galrenex.business.smart.config.device.bean.MatterAuthenticationBean;
import com.galrenex.business.smart.config.device.bean.MatterProductInfo;
import com.galrenex.sdk.matter.ble.BLEScanDevice;
import com.galrenex.sdk.matter.ble.BluetoothManager;
import com.galrenex.sdk.matter.ble.IScanCallBack;
import com.galrenex.sdk.matter.client.MatterClient;
import com.galrenex.sdk.matter.client.listener.PairCallBack;
import com.galrenex.sdk.matter.discovery.DeviceDiscovery;
import com.galrenex.sdk.matter.discovery.DeviceInfo;
import com.galrenex.sdk.matter.manager.MatterManager;
import com.galrenex.sdk.matter.manager.MatterPaaCertsManager;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;

import app.log.Logger;

public class MatterDeviceRepository {
    public BluetoothManager bluetoothManager;
    /**
     * retryScan sets this back to 0 before it starts a new scan.
     */
    private int pendingStage = 0;

    private MatterDeviceRepository() {
        bluetoothManager = new BluetoothManager();
    }

    /**
     * The holder class is only loaded on the first getInstance call. JVM class initialization then
     * builds exactly one instance, with no explicit locking.
     */
    private static final class InstanceHolder {
        static final MatterDeviceRepository instance = new MatterDeviceRepository();
    }

    public static MatterDeviceRepository getInstance() {
        return MatterDeviceRepository.InstanceHolder.instance;
    }

    /**
     * All commissioning outcomes, success or failure, go through this main-looper handler so
     * callers can update the UI directly.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A private variant of scanDevice with a fixed timeout argument of 5000. It reports each found
     * device as its JSON string instead of the object.
     */
    private void startScan(Context context, int type, QuecCallback<String> callback) {
        this.bluetoothManager.scanDevice(context, type, 5000, new IScanCallBack() {
            @Override
            public void onStartScan() {
            }

            @Override
            public void onScanFailed(int errorCode) {
                // Failure and cancel both use STATE_IDLE as the result code. The scanner's
                // errorCode is not passed on.
                callback.onResult(new QuecResult(true, null, MatterConstants.STATE_IDLE, null));
            }

            @Override
            public void onScanCancel() {
                callback.onResult(new QuecResult(false, "", MatterConstants.STATE_IDLE, null));
            }

            @Override
            public void onDeviceFounded(BLEScanDevice bleScanDevice) {
                // This fires once for each device found, so one scan can invoke the callback many
                // times.
                callback.onResult(new QuecResult(true, bleScanDevice.toJson(), MatterConstants.STATE_DISCOVERED, null));
            }
        });
    }

    /**
     * The timeout is passed straight to BluetoothManager. The data type differs from startScan:
     * the raw BLEScanDevice, and an empty string on cancel.
     */
    public void scanDevice(Context context, int type, int timeout, QuecCallback<BLEScanDevice> callback) {
        this.bluetoothManager.scanDevice(context, type, timeout, new IScanCallBack() {
            @Override
            public void onStartScan() {
            }

            @Override
            public void onScanFailed(int errorCode) {
                callback.onResult(new QuecResult(true, null, MatterConstants.STATE_IDLE, null));
            }

            @Override
            public void onScanCancel() {
                callback.onResult(new QuecResult(false, "", MatterConstants.STATE_IDLE, null));
            }

            @Override
            public void onDeviceFounded(BLEScanDevice bleScanDevice) {
                callback.onResult(new QuecResult(true, bleScanDevice, MatterConstants.STATE_DISCOVERED, null));
            }
        });
    }

    /**
     * Needs a BLE link already set up on the shared bluetoothManager, because its GATT and
     * connection id are passed to pairDevice. The context parameter is not used.
     */
    public void pairDeviceWithWifi(Context context, SetupPayload setupPayload, String ssid, String password, long deviceId, QuecCallback<MatterAuthenticationBean> callback) {
        try {
            MatterAuthenticationBean bean = new MatterAuthenticationBean();
            NetworkCredentials wiFiCredentials = NetworkCredentials.forWiFi(new NetworkCredentials.WiFiCredentials(ssid, password));
            MatterClient.getInstance().getDeviceController().pairDevice(setupPayload,
                    bluetoothManager.getBleGatt(),
                    bluetoothManager.getConnectionId(),
                    deviceId,
                    wiFiCredentials,
                    pairCallBack(bean, callback));
        } catch (Exception e) {
            Logger.error("MatterDeviceRepository", e);
            // A synchronous exception from building credentials or starting pairing is logged. It
            // is then reported as a failure carrying a fresh empty bean, also on the main thread.
            mainHandler.post(() -> callback.onResult(new QuecResult<>(false, new MatterAuthenticationBean())));
        }
    }

    public void discoverDevices(Context context, int type, int timeout, QuecCallback<DeviceInfo> deviceCallback) {
        // Note the argument order: the SDK call takes the timeout before the type.
        DeviceDiscovery.getInstance().discoverCommissionableNode(context, timeout, type, new DeviceDiscoverCallback(deviceCallback));
    }

    /**
     * Unlike the Wi-Fi path, there is no try/catch here, so an exception thrown while starting
     * pairing reaches the caller. The PIN is read from the setup payload.
     */
    public void pairDeviceByAddress(Context context, SetupPayload setupPayload, long deviceId, String address, QuecCallback<MatterAuthenticationBean> callback) {
        MatterAuthenticationBean bean = new MatterAuthenticationBean();
        MatterClient.getInstance().getDeviceController().pairDeviceWithAddress(setupPayload,
                deviceId,
                address,
                setupPayload.setupPinCode,
                pairCallBack(bean, callback));
    }

    /** Hands the commissioning outcome to the caller on the main thread: the device's keys and info, or the failure type. */
    private PairCallBack pairCallBack(MatterAuthenticationBean bean, QuecCallback<MatterAuthenticationBean> callback) {
        return new PairCallBack() {
            @Override
            public void onCommissioningSuccess(long nodeId, com.galrenex.sdk.matter.api.DeviceInfo deviceInfo) {
                // Only devices flagged isQuec carry pk, dk and a binding code. For other devices
                // those fields stay unset, but deviceInfo is still stored.
                if (deviceInfo.isQuec) {
                    bean.setPk(deviceInfo.quecInfo.pk);
                    bean.setDk(deviceInfo.quecInfo.dk);
                    bean.setBindingCode(deviceInfo.quecInfo.bindingCode);
                }
                bean.setDeviceInfo(deviceInfo);
                mainHandler.post(() -> callback.onResult(new QuecResult<>(true, bean)));
            }

            @Override
            public void onDeviceAttestationFailed(long devicePtr, int errorCode) {
                // Stores the device pointer and attestation error code in the bean, so the caller
                // gets them along with the failure.
                bean.setType(TYPE_ATTESTATION_FAILED);
                bean.setDevicePointer(devicePtr);
                bean.setAttestationResult(errorCode);
                mainHandler.post(() -> callback.onResult(new QuecResult<>(false, bean)));
            }

            @Override
            public void onCommissioningFailed(int type, long errorCode) {
                // Only the failure type is kept. The long errorCode is dropped.
                bean.setType(type);
                mainHandler.post(() -> callback.onResult(new QuecResult<>(false, bean)));
            }
        };
    }

    public void retryScan(Context context, int type, int pair, QuecCallback<String> callback) {
        // pair == 1: report success without scanning
        if (pair == 1) {
            callback.onResult(new QuecResult<>(true, ""));
            return;
        }
        // pendingStage is reset before the scan starts.
        pendingStage = 0;
        startScan(context, type, callback);
    }

    public void stopScan() {
        bluetoothManager.stopScan();
    }

    /**
     * familyId defaults to "" when none has been stored. Quec devices bind with pk, dk and binding
     * code. All others bind through the third-party endpoint with the device type from
     * matterInfo.extra.
     */
    public void bindDevice(DeviceBean deviceBean, QuecCallback<DeviceBingdingResult> callback) {
        String familyId = PreferenceStore.getInstance().getString("familyId", "");
        com.galrenex.sdk.matter.api.DeviceInfo deviceInfo = deviceBean.getDeviceInfo();
        if (deviceInfo.isQuec) {
            MatterManager.getInstance().bindDeviceByWifi(deviceBean.getName(), familyId, deviceInfo.quecInfo.pk, deviceInfo.quecInfo.dk, deviceInfo.quecInfo.bindingCode, deviceInfo.matterInfo, new IHttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    QuecResult<DeviceBingdingResult> quecResult = GsonUtil.INSTANCE.parseResult(result, DeviceBingdingResult.class);
                    // Here any HTTP success is reported as success true, with the server code and
                    // message passed through. Callers must check the code themselves.
                    callback.onResult(new QuecResult<>(true, quecResult.getData(), quecResult.getCode(), quecResult.getMsg()));
                    Logger.info("bindDeviceSn", "bindDeviceSn--:" + result);
                }

                @Override
                public void onError(Throwable throwable) {
                    // A network error yields an empty result object with code 0 and an empty
                    // message.
                    callback.onResult(new QuecResult<>(false, new DeviceBingdingResult(), 0, ""));
                }
            });
        } else {
            MatterManager.getInstance().bind3rdMatterDevice(deviceBean.getName(), familyId, deviceInfo.matterInfo.extra.deviceType, deviceInfo.matterInfo, new IHttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    QuecResult<Device3rdBingdingResult> quecResult = GsonUtil.INSTANCE.parseResult(result, Device3rdBingdingResult.class);
                    // Only code 200 counts as success. On success the returned product and device
                    // keys are written back into the caller's deviceBean before the callback runs.
                    if (quecResult.getCode() == 200) {
                        deviceBean.setProductKey(quecResult.getData().getProductKey());
                        deviceBean.setDeviceKey(quecResult.getData().getDeviceKey());
                        callback.onResult(new QuecResult<>(true, quecResult.getData(), quecResult.getCode(), quecResult.getMsg()));
                    } else {
                        callback.onResult(new QuecResult<>(false, quecResult.getData(), quecResult.getCode(), quecResult.getMsg()));
                    }
                    Logger.info("bindDeviceSn", "bind3rdMatterDevice--:" + result);
                }

                @Override
                public void onError(Throwable throwable) {
                    callback.onResult(new QuecResult<>(false, new Device3rdBingdingResult(), 0, ""));
                }
            });
        }
    }

    public void disconnect() {
        bluetoothManager.disconnect();
    }

    public void getProductInfo2(long productId, long version, QuecCallback<MatterProductInfo> callback) {
        // Both ids are sent as decimal strings, for example productId 42 and version 3 become "42"
        // and "3".
        MatterManager.getInstance().getProductInfo(String.valueOf(productId), version + "", new IHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                QuecResult<MatterProductInfo> quecResult = GsonUtil.INSTANCE.parseResult(result, MatterProductInfo.class);
                if (quecResult.getCode() == 200) {
                    callback.onResult(new QuecResult<>(true, quecResult.getData(), quecResult.getCode(), quecResult.getMsg()));
                } else {
                    // A non-200 reply gives false with null data. The server code and message are
                    // not forwarded.
                    callback.onResult(new QuecResult<>(false, null));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error("MatterDeviceRepository", throwable);
                callback.onResult(new QuecResult<>(false, null));
            }
        });
    }

    public void fetchPaaCert(long i) {
        MatterPaaCertsManager.getInstance().getPAACert(i);
    }
}
