/*
 * Runs the Matter add-device screen from a scanned setup code to a bound device, reporting every
 * change to the UI through MutableLiveData fields. parseIntent turns the code into one pending
 * DeviceBean and picks BLE (mode 0) or on-network (mode 1) discovery. startDeviceSearch runs the
 * matching scan under a two-minute refresh timer. Each bean then moves through numeric bind
 * states: 101 when added, 103 while scanning, 104 once connected, 105 while commissioning, 106
 * when commissioned, 107 while polling and 111 when bound, with 108 and 110 marking failures.
 * handleDeviceState reacts to each new state with the next step, and parseIntent must run first
 * because later calls read setupPayload and discoveryMode.
 */
package com.galrenex.business.smart.config.device.matter;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.log.Logger;

import chip.setuppayload.DiscoveryCapability;
import chip.setuppayload.OptionalQRCodeInfo;
import chip.setuppayload.SetupPayload;
import chip.setuppayload.SetupPayloadParser;

import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.device.bean.DeviceState;
import com.galrenex.business.smart.config.device.bean.MatterAuthenticationBean;
import com.galrenex.business.smart.config.device.bean.MatterProductInfo;
import com.galrenex.business.smart.config.device.bean.SsidBean;
import com.galrenex.business.smart.config.device.model.MatterConstants;
import com.galrenex.business.smart.config.device.model.MatterDeviceRepository;
import com.galrenex.business.smart.config.utils.DeviceUtil;
import com.galrenex.business.smart.config.utils.PermissionUtils;
import com.galrenex.sdk.matter.ble.BLEScanDevice;
import com.galrenex.sdk.matter.client.MatterClient;
import com.galrenex.sdk.matter.discovery.DeviceInfo;
import com.galrenex.sdk.matter.utils.NodeIdUtils;
import com.galrenex.sdk.matter.utils.PayloadUtils;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import preference.PreferenceStore;

import device.timer.DeviceTimerManager;

public class DeviceSearchMatterViewModel extends QuecBaseViewModel {
    /**
     * Singleton through which every scan, commissioning, bind and disconnect call in this class
     * goes.
     */
    private final MatterDeviceRepository matterRepository = MatterDeviceRepository.getInstance();
    /**
     * The single bean built by parseIntent; the product-info callback later fills in its name,
     * image and type id in place.
     */
    private DeviceBean pendingDevice;
    /**
     * Reassigned on every updateDeviceState call to the replacement entry; nothing else here reads
     * it.
     */
    private DeviceState deviceState;

    /**
     * Posted with the devices list once a BLE or network device is first found; releaseAll and
     * cancelPendingBinding read it back.
     */
    public final MutableLiveData<List<DeviceBean>> deviceListLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> deviceIndexLiveData = new MutableLiveData<>();
    /**
     * Step codes posted here: 0 on reset, 1 from the network checks, 3 when binding starts, 4 once
     * after all states end, 5 when every required radio and permission is on.
     */
    public final MutableLiveData<Integer> stepLiveData = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> wifiPromptLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> timeoutLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> scanFinishedLiveData = new MutableLiveData<>();
    public final MutableLiveData<SsidBean> wifiInfoLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> bleStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> onNetworkStateLiveData = new MutableLiveData<>();
    /**
     * Per-position DeviceState list; updateDeviceState replaces entries in place and reposts the
     * same list, so the observer runs handleDeviceState again.
     */
    public final MutableLiveData<List<DeviceState>> deviceStateLiveData = new MutableLiveData<>();

    /**
     * Backing list that addDeviceState appends to and posts; resetScanState and
     * cancelPendingBinding clear it.
     */
    public List<DeviceState> deviceStates;
    public List<DeviceBean> devices;
    /**
     * Raised on each stage timeout or counted scan failure, overwritten in handleDeviceState on
     * state 106, and zeroed by resetScanState and cancelPendingBinding.
     */
    public int failureCount = 0;
    /**
     * Starts at -1; setWifiInfo posts 0 and updateCountLiveData posts the bound-device count.
     */
    public final MutableLiveData<Integer> countLiveData = new MutableLiveData<>(-1);
    /**
     * Phase 0 at start, 1 from startDeviceBinding while binding runs, 2 after all states end or
     * binding is cancelled; refreshNetworkState moves 3 back to 1.
     */
    public final MutableLiveData<Integer> phaseLiveData = new MutableLiveData<>(0);

    /**
     * Chosen by parseIntent: 0 when the payload offers BLE (BLE wins if both are offered), 1 for
     * on-network only; stays 0 if neither is offered.
     */
    public int discoveryMode;
    public SetupPayload setupPayload;
    /**
     * Reserved by parseIntent through NodeIdUtils, copied onto pendingDevice and passed to the
     * Wi-Fi pairing call.
     */
    private long nodeId;
    /**
     * Makes resetScanState post step 4 at most once.
     */
    public boolean readyStepShown;
    /**
     * One timer at a time: startDeviceSearch skips creating another while this is non-null, and
     * cancelRefreshTimer nulls it.
     */
    private CountDownTimer refreshTimer;
    /**
     * Only the first non-null network result is stored; its ipAddress is what commissionOnNetwork
     * connects to.
     */
    private DeviceInfo networkDeviceInfo;
    private BLEScanDevice bleDevice;
    public String familyId;
    public String roomId;
    public final MutableLiveData<SetupPayload> setupPayloadLiveData = new MutableLiveData<>();
    public final MutableLiveData<MatterAuthenticationBean> attestationLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> fabricMatchLiveData = new MutableLiveData<>();

    public String matterCode;

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so the ViewModel
     * must be created on a thread that has one.
     */
    private final Handler handler = new Handler();

    /**
     * These four flags are filled by refreshPermissionState and read by updateReadyStep,
     * updateBleState, updateStateForOldOs and connectToDevice.
     */
    public boolean wifiConnected;
    public boolean bluetoothEnabled;
    public boolean networkAvailable;
    public boolean locationEnabled;

    /**
     * Cleared by resetScanState and cancelPendingBinding.
     */
    public boolean pendingReset = false;
    public DeviceSearchMatterViewModel() {
        deviceStates = new ArrayList<>();
        devices = new ArrayList<>();
    }

    /**
     * Both reset by startDeviceSearch; the refresh timer uses them to post timeoutLiveData once,
     * after the first five ticks.
     */
    public int scanTickCount = 0;
    public boolean firstScanRound = true;

    /**
     * Keeps the first discovered DeviceInfo and posts the devices list, so the pending device
     * shows only after discovery finds it; a failed result is only logged.
     */
    private void onNetworkDeviceFound(QuecResult<DeviceInfo> result) {
        if (result.isSuccess()) {
            if (result.getData() != null && networkDeviceInfo == null) {
                networkDeviceInfo = result.getData();
                deviceListLiveData.postValue(devices);
            }
        } else {
            Log.e("getSearchDevice", "false");
        }
    }

    /**
     * BLE counterpart of onNetworkDeviceFound: the first non-null scan result is kept and the list
     * posted, later results are ignored.
     */
    private void onBleDeviceFound(QuecResult<BLEScanDevice> result) {
        if (result.isSuccess()) {
            if (result.getData() != null && bleDevice == null) {
                bleDevice = result.getData();
                deviceListLiveData.postValue(devices);
                Logger.info("Matter配网","扫描蓝牙成功");
            }
        } else {
            Log.e("getSearchDevice", "false");
        }
    }

    // Ticks once a second for up to two minutes and fails the binding when a stage takes too long.
    private void startBindingTimer(DeviceBean deviceBean, int position) {
        // 120000 ms at 1000 ms per tick gives about 120 ticks, and bindingTiming counts them as
        // seconds spent binding.
        DeviceTimerManager.INSTANCE.addTimer(deviceBean, new CountDownTimer(120000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                deviceBean.setBindingTiming(deviceBean.getBindingTiming() + 1);
                // Example: a bean still at 103 when bindingTiming reaches 31 has spent over 30
                // seconds scanning, so it fails as 108 with STATE_IDLE and the session is dropped.
                if (deviceBean.getBindingTiming() > 30 && deviceBean.getDeviceBindState() == 103) {
                    failureCount++;
                    DeviceTimerManager.INSTANCE.cancelTimer(deviceBean);
                    deviceBean.setDeviceBindState(108);
                    deviceBean.setMessageType(MatterConstants.STATE_IDLE);
                    updateDeviceState(deviceBean, position);
                    stopCommissioning();
                    return;
                }
                // Connect and commissioning (104 or 105) get up to 80 ticks before failing as 108
                // with STATE_PROVISIONING; the return skips this tick's progress update.
                if (deviceBean.getBindingTiming() > 80 && (deviceBean.getDeviceBindState() == 104 || deviceBean.getDeviceBindState() == 105)) {
                    failureCount++;
                    deviceBean.setDeviceBindState(108);
                    deviceBean.setMessageType(MatterConstants.STATE_PROVISIONING);
                    DeviceTimerManager.INSTANCE.cancelTimer(deviceBean);
                    updateDeviceState(deviceBean, position);
                    stopCommissioning();
                    return;
                }
                // Runs the finish handling at tick 120 itself. Because handleDeviceState sets
                // bindingTiming to 90 on state 106, polling gets about 30 ticks: 90 plus 30
                // reaches 120.
                if (deviceBean.getBindingTiming() == 120) {
                    onFinish();
                }
                // Progress mirrors the elapsed seconds, and every tick reposts the state so the UI
                // can redraw it.
                deviceBean.setProgress(deviceBean.getBindingTiming());
                updateDeviceState(deviceBean, position);
            }

            @Override
            public void onFinish() {
                // Acts only on beans still polling (107): STATE_DISCOVERED, which pollDeviceInfo
                // sets for bind-failed, not-found and pair-timeout codes, ends as 108; any other
                // message ends as 110.
                if (deviceBean.getDeviceBindState() == 107) {
                    DeviceTimerManager.INSTANCE.stopTimer(deviceBean);
                    if (deviceBean.getMessageType() == MatterConstants.STATE_DISCOVERED) {
                        deviceBean.setDeviceBindState(108);
                    } else {
                        deviceBean.setDeviceBindState(110);
                    }
                    updateDeviceState(deviceBean, position);
                }

            }

        });
        DeviceTimerManager.INSTANCE.startTimer(deviceBean);
    }

    /**
     * Finds the active entry for this position through DeviceUtil.findActiveIndexByPosition, swaps
     * in a new DeviceState wrapping the same bean, and reposts the list. Does nothing if no list
     * has been posted yet or no entry matches (-1).
     */
    private void updateDeviceState(DeviceBean deviceBean, int position) {
        List<DeviceState> deviceStateList = deviceStateLiveData.getValue();
        if (deviceStateList != null) {
            int active = DeviceUtil.findActiveIndexByPosition(position, deviceStateList);
            if (active != -1) {
                deviceState = new DeviceState();
                deviceState.setPosition(position);
                deviceState.setDeviceBean(deviceBean);
                deviceStateList.set(active, deviceState);
                deviceStateLiveData.postValue(deviceStateList);
            }
        }
    }

    /**
     * One bind request. Code 200 marks the bean 111 and posts it. The listed error codes only set
     * a message type without posting, and the timer's finish step later turns that into 108 or
     * 110. Other codes keep the server message.
     */
    private void pollDeviceInfo(int position, DeviceBean deviceBean, Context context) {
        matterRepository.bindDevice(deviceBean, result -> {
            if (result.isSuccess()) {
                if (result.getCode() == 200) {
                    deviceBean.setDeviceBindState(111);
                    deviceBean.setDeviceImage(result.getData().getProductLogo());
                    if (result.getData().getProductName() == null) {
                        result.getData().setProductName(context.getString(R.string.quec_matter_default_name));
                    }
                    deviceBean.setDeviceBindModel(result.getData().getBindingMode());
                    updateDeviceState(deviceBean, position);
                } else if (result.getCode() == MatterConstants.ERROR_UNKNOWN) {
                    deviceBean.setMessageType(MatterConstants.ERROR_UNKNOWN);
                } else if (result.getCode() == MatterConstants.ERROR_BIND_FAILED) {
                    deviceBean.setMessageType(MatterConstants.STATE_DISCOVERED);
                } else if (result.getCode() == MatterConstants.ERROR_NOT_FOUND) {
                    deviceBean.setMessageType(MatterConstants.STATE_DISCOVERED);
                } else if (result.getCode() == MatterConstants.ERROR_PAIR_TIMEOUT) {
                    deviceBean.setMessageType(MatterConstants.STATE_DISCOVERED);
                } else if (result.getCode() == MatterConstants.ERROR_TIMEOUT) {
                    deviceBean.setMessageType(MatterConstants.ERROR_TIMEOUT);
                } else {
                    deviceBean.setMessage(result.getMsg());
                }
            }
        });
    }

    /**
     * Posts step 3 and phase 1, then starts the asynchronous scan; the timing reset and stage
     * timer follow straight after, before the scan result arrives.
     */
    public void startDeviceBinding(DeviceBean deviceBean, int position, Context context) {
        stepLiveData.postValue(3);
        phaseLiveData.postValue(1);
        connectToDevice(position, deviceBean, context);
        deviceBean.setBindingTiming(0);
        startBindingTimer(deviceBean, position);
    }

    /**
     * Missing preferences yield empty strings, not null.
     */
    public void loadHomeInfo() {
        familyId = PreferenceStore.getInstance().getString("familyId", "");
        roomId = PreferenceStore.getInstance().getString("room_id", "");
    }

    /**
     * Acts only when DeviceUtil.allStatesEnded reports every state finished. It then clears the
     * list and failure count and moves to phase 2.
     */
    public void resetScanState(List<DeviceState> states) {
        if (DeviceUtil.allStatesEnded(states)) {
            deviceStates.clear();
            failureCount = 0;
            phaseLiveData.postValue(2);
            pendingReset = false;
            if (!readyStepShown) {
                stepLiveData.postValue(4);
                readyStepShown = true;
            }
        }
    }

    /**
     * Marks the bean 101 and appends a state for the position without checking for an existing
     * entry at that position.
     */
    public void addDeviceState(int position, DeviceBean deviceBean) {
        DeviceState newState = new DeviceState();
        newState.setPosition(position);
        deviceBean.setDeviceBindState(101);
        newState.setDeviceBean(deviceBean);
        deviceStates.add(newState);
        deviceStateLiveData.postValue(deviceStates);
    }

    /**
     * Posting count 0 replaces the initial -1.
     */
    public void setWifiInfo(String ssid, String pwd) {
        SsidBean bean = new SsidBean();
        bean.setSsid(ssid);
        bean.setPwd(pwd);
        wifiInfoLiveData.postValue(bean);
        countLiveData.postValue(0);
    }

    public void stopCommissioning() {
        matterRepository.disconnect();
    }

    /**
     * Marks 103, then scans again for the payload's discriminator using the chosen discovery mode.
     * A successful scan sets 104, which handleDeviceState turns into commissioning.
     */
    public void connectToDevice(int position, DeviceBean deviceBean, Context context) {
        Log.e("connected","5555555555555555555555");
        deviceBean.setDeviceBindState(103);
        matterRepository.retryScan(context, setupPayload.discriminator, discoveryMode, result -> {
            if (result.isSuccess()) {
                deviceBean.setDeviceBindState(104);
            } else {
                // A failure is ignored while networkAvailable is false, so no failure is counted
                // and no state is posted.
                refreshPermissionState(context);
                if (!networkAvailable) return;
                Log.e("connected====",""+deviceBean.getDeviceBindState());
                // States 106 to 111 are past the scan stage, so a late failure callback must not
                // overwrite them.
                if( deviceBean.getDeviceBindState()== 106|| deviceBean.getDeviceBindState()==107|| deviceBean.getDeviceBindState()==108)return;

                if( deviceBean.getDeviceBindState()==109)return;
                if( deviceBean.getDeviceBindState()==110)return;
                if( deviceBean.getDeviceBindState()==111)return;
                failureCount++;
                // The message type records the stage that failed. Example: a failure while at 104
                // gets STATE_UNSET and then 108.
                if (deviceBean.getDeviceBindState() == 103) {
                    deviceBean.setMessageType(MatterConstants.STATE_IDLE);
                } else if(deviceBean.getDeviceBindState()==104){
                    deviceBean.setMessageType(MatterConstants.STATE_UNSET);
                }else if(deviceBean.getDeviceBindState()==105){
                    deviceBean.setMessageType(MatterConstants.STATE_STARTED);
                }
                deviceBean.setDeviceBindState(108);
            }
            updateDeviceState(deviceBean, position);
        });
    }

    /**
     * Saves whatever setWifiInfo last posted; null is passed through if nothing was set.
     */
    public void validateWifiInfo() {
        DeviceUtil.saveWifi(wifiInfoLiveData.getValue());
    }

    public void discoverOnNetwork(Context context) {
        if (setupPayload == null) return;
        // Searches for the same two minutes that the refresh timer runs.
        matterRepository.discoverDevices(context, setupPayload.discriminator, 120_000, result -> {
            onNetworkDeviceFound(result);
        });
    }

    /**
     * Used for end states: stops the bean's timer and zeroes its timing and progress so a retry
     * starts from 0.
     */
    public void resetBindingState(DeviceBean deviceBean) {
        if (deviceBean == null) return;
        DeviceTimerManager.INSTANCE.stopTimer(deviceBean);
        deviceBean.setBindingTiming(0);
        deviceBean.setProgress(0);
    }

    public synchronized void parseIntent(Intent intent, Context context) {
        // The node id is reserved before the null-intent check, so it is taken even when the
        // method returns early.
        nodeId = NodeIdUtils.getNextAvailableId(context);
        if (intent == null) return;
        BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            // Without extras, matterCode keeps its previous value.
            matterCode = bundle.getString("matter_code");
        }
        try {
            setupPayload = new SetupPayloadParser().parseQrCode(matterCode);
            if(setupPayload!=null) {
                Logger.info("Matter配网", "扫描成功，开始配网");
                if (setupPayload.discoveryCapabilities.contains(DiscoveryCapability.BLE)) {
                    discoveryMode = 0;
                } else if (setupPayload.discoveryCapabilities.contains(DiscoveryCapability.ON_NETWORK)) {
                    discoveryMode = 1;
                    // Optional QR info under tag 172 is compared with the current fabric id in
                    // lowercase hex (a fabric id of 255 compares as "ff"); only a match posts
                    // true, otherwise nothing is posted.
                    OptionalQRCodeInfo optionalQRCodeInfo = setupPayload.optionalQRCodeInfo.get(172);
                    if (optionalQRCodeInfo != null) {
                        if (optionalQRCodeInfo.data != null && optionalQRCodeInfo.data.equals(Long.toHexString(MatterClient.getInstance().getFabricId()))) {
                            fabricMatchLiveData.postValue(true);
                        }
                    }
                }
                // Clearing first leaves exactly one pending device in the list.
                devices.clear();
                pendingDevice = new DeviceBean();
                pendingDevice.setDeviceType(MatterConstants.STATE_SCANNING);
                pendingDevice.setDiscriminator(setupPayload.discriminator);
                pendingDevice.setMatterVendorId(setupPayload.vendorId);
                pendingDevice.setMatterProductId(setupPayload.productId);
                pendingDevice.setMatterVersion(setupPayload.version + "");
                pendingDevice.setNodeId(nodeId);
                pendingDevice.setFabricId(MatterClient.getInstance().getFabricId());

                if (PayloadUtils.isQuecDevicePair(setupPayload)) {
                    pendingDevice.setIsNative(1);
                    pendingDevice.setName(context.getString(R.string.quec_matter_quec_deafault_name));
                } else {
                    pendingDevice.setIsNative(0);
                    pendingDevice.setName(context.getString(R.string.quec_matter_default_name));
                }
                devices.add(pendingDevice);
                // Posted here only when a BLE device was already found; otherwise the scan
                // callbacks post the list when the device appears.
                if (PayloadUtils.isBLEPair(setupPayload) && bleDevice != null) {
                    deviceListLiveData.postValue(devices);
                }

                // Both calls are asynchronous. The product callback changes pendingDevice in
                // place, so the bean inside devices updates too, and its index is posted for a BLE
                // pair so the UI can redraw that row.
                matterRepository.fetchPaaCert(setupPayload.vendorId);
                matterRepository.getProductInfo2(setupPayload.vendorId, setupPayload.productId, new QuecCallback<MatterProductInfo>() {
                    @Override
                    public void onResult(@NonNull QuecResult<MatterProductInfo> result) {
                        if (result.isSuccess()) {
                            String pname = result.getData().getProductName();
                            if (pname != null) {
                                pendingDevice.setName(pname);
                            }
                            pendingDevice.setDeviceImage(result.getData().getLogoUrl());
                            pendingDevice.setDeviceTypeId(result.getData().getDeviceTypeId());
                            if (PayloadUtils.isBLEPair(setupPayload) && bleDevice != null) {
                                int number = devices.indexOf(pendingDevice);
                                if (number >= 0) {
                                    deviceIndexLiveData.postValue(number);
                                }
                            }
                        }
                    }
                });
            }
            // Posts the parsed payload, which is null if the parser returned null; a parse
            // exception also posts null.
            setupPayloadLiveData.postValue(setupPayload);
        } catch (Exception e) {
            setupPayloadLiveData.postValue(null);
            e.printStackTrace();
        }
    }

    /**
     * Resets the first-round counters and restarts the scan for the current mode each time it is
     * called.
     */
    public void startDeviceSearch(Context context) {
        firstScanRound = true;
        scanTickCount = 0;
        if (discoveryMode == 0) startBleScan(context);
        else discoverOnNetwork(context);

        // A repeat call reuses the running refresh timer instead of starting a second one.
        if (refreshTimer != null) return;
        refreshTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onFinish() { scanFinishedLiveData.postValue(true); }

            @Override
            public void onTick(long millisUntilFinished) {
                scanTickCount++;
                // On the fifth tick (about five seconds), it posts true if no device has been
                // listed yet and false otherwise, only once per search.
                if (firstScanRound && scanTickCount >= 5) {
                    firstScanRound = false;
                    if (deviceListLiveData.getValue() != null && deviceListLiveData.getValue().size() > 0) {
                        timeoutLiveData.postValue(false);
                    } else {
                        timeoutLiveData.postValue(true);
                    }
                }
            }
        };
        refreshTimer.start();
    }


    /**
     * On Android 12 (S) and later, location must also be enabled before step 5 is posted.
     */
    public void updateReadyStep() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (wifiConnected && bluetoothEnabled && networkAvailable && locationEnabled) {
                stepLiveData.postValue(5);
            }
        } else if (wifiConnected && bluetoothEnabled && networkAvailable) {
            stepLiveData.postValue(5);
        }
    }

    /**
     * Marks 105 and pairs using the reserved nodeId field with the given credentials. Success
     * stores the device and product keys, binding code and device info and marks 106. Failures
     * branch on result.getData().getType(), so a failed result must still carry data.
     */
    public void commissionWithWifi(Context context, String ssid, String pwd, int position, DeviceBean bean) {
        Logger.info("Matter配网","开始设备配网 nodeId:"+nodeId+" ssid:"+ssid);
        bean.setDeviceBindState(105);
        matterRepository.pairDeviceWithWifi(context, setupPayload, ssid, pwd, nodeId, result -> {
            if (result.isSuccess()) {
                Logger.info("Matter配网","配网commissioningSuccess nodeId:"+nodeId);
                bean.setDeviceBindState(106);
                bean.setDeviceKey(result.getData().getDk());
                bean.setProductKey(result.getData().getPk());
                bean.setBindingCode(result.getData().getBindingCode());
                bean.setDeviceInfo(result.getData().getDeviceInfo());
                Log.e("writeOld", bean.getDeviceBindState()+"/true");

            } else {
                // Type 1 posts the attestation data but leaves the state at 105, so the stage
                // timer fails it after 80 ticks unless something else moves it on.
                if (1 == result.getData().getType()) {
                    Logger.info("Matter配网","配网未认证设备onDeviceAttestationFailed");
                    attestationLiveData.postValue(result.getData());
                }else if (3 == result.getData().getType()){
                    // Type 3 marks wrong Wi-Fi credentials (STATE_WIFI_SET), type 4 a timeout
                    // (STATE_CONNECTED), and any other type STATE_FINISHED, each ending as 110.
                    Logger.info("Matter配网","配网失败，检查Wi-Fi名称和密码");
                    stopCommissioning();
                    bean.setMessageType(MatterConstants.STATE_WIFI_SET);
                    bean.setDeviceBindState(110);
                }else if (4 == result.getData().getType()){
                    Logger.info("Matter配网","配网超时");
                    stopCommissioning();
                    bean.setMessageType(MatterConstants.STATE_CONNECTED);
                    bean.setDeviceBindState(110);
                }else{
                    Logger.info("Matter配网","配网失败commissioningFailed nodeId:"+nodeId);
                    stopCommissioning();
                    bean.setMessageType(MatterConstants.STATE_FINISHED);
                    bean.setDeviceBindState(110);
                }
                Log.e("writeOld", bean.getDeviceBindState()+"/false");
            }
            // Posted on every outcome; in the attestation case the state is unchanged, so
            // handleDeviceState ignores the repost.
            updateDeviceState(bean, position);
        });
    }

    public void startBleScan(Context context) {
        if (setupPayload == null) return;
        Logger.info("Matter配网","开始扫描蓝牙");
        // Scans for the payload's discriminator for two minutes, keeping the first hit through
        // onBleDeviceFound.
        matterRepository.scanDevice(context, setupPayload.discriminator, 120_000, result -> {
            onBleDeviceFound(result);
        });
    }

    public void updateCountLiveData(List<DeviceBean> deviceBeans) {
        countLiveData.postValue(DeviceUtil.countBoundDevices(deviceBeans));
    }

    /**
     * Tears the flow down: stored states are removed, and for each listed bean still mid-binding
     * (state neither 0 nor 111) the controller is closed and its pairing stopped, with errors
     * swallowed per bean. Then scanning and the session stop, both lists are emptied and the
     * refresh timer is cancelled.
     */
    public void releaseAll() {
        if (deviceStateLiveData.getValue() != null && deviceStateLiveData.getValue().size() > 0) {
            DeviceUtil.removeDevices(deviceStateLiveData.getValue());
        }
        List<DeviceBean> beans = deviceListLiveData.getValue();
        if (beans != null) {
            for (DeviceBean deviceBean : beans) {
                if (deviceBean.getDeviceBindState() != 0 && deviceBean.getDeviceBindState() != 111) {
                    try {
                        MatterClient.getInstance().getDeviceController().close();
                        MatterClient.getInstance().getDeviceController().stopDevicePairing(deviceBean.getNodeId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        stopBleScan();
        matterRepository.disconnect();
        deviceStates.clear();
        deviceStateLiveData.postValue(new ArrayList<>());
        deviceListLiveData.postValue(new ArrayList<>());
        cancelRefreshTimer();
    }

    public void stopBleScan() {
        Log.e("stopScan","123456");
        matterRepository.stopScan();
    }

    /**
     * While binding runs (phase 1), it posts a Wi-Fi prompt and returns false; in any other phase
     * it returns true. phaseLiveData starts at 0, so the unboxing has a value.
     */
    public boolean needsWifiPrompt() {
        if (phaseLiveData.getValue() == 1) {
            wifiPromptLiveData.postValue(true);
            return false;
        }
        return true;
    }

    public void handleDeviceState(DeviceState state, List<DeviceState> deviceStates, Context context) {
        DeviceBean deviceBean = state.getDeviceBean();
        int position = state.getPosition();
        // updateDeviceState reposts every second, so comparing with the previous state lets each
        // bind state trigger its step only once per bean.
        if( deviceBean.getDeviceBindPreState() == deviceBean.getDeviceBindState()){
            return;
        }
        deviceBean.setDeviceBindPreState( deviceBean.getDeviceBindState());
        switch (deviceBean.getDeviceBindState()) {
            case 102:
                startDeviceBinding(deviceBean, position, context);
                break;
            case 104: {
                if (discoveryMode == 0)
                    commissionWithWifi(context, wifiInfoLiveData.getValue().getSsid(), wifiInfoLiveData.getValue().getPwd(), position, deviceBean);
                else
                    commissionOnNetwork(context, position, deviceBean);
                break;
            }
            case 106: {
                // Sets failureCount to the state's one-based index in the list. The session is
                // released before polling, and the timing jump to 90 leaves about 30 seconds of
                // the stage timer.
                failureCount = deviceStates.indexOf(state)+1;
                stopCommissioning();
                deviceBean.setBindingTiming(90);
                scheduleDevicePolling(position, deviceBean,context);
                break;
            }
            case 108:
            case 109:
            case 110:
            case 111:
                // Any end state is flagged as ended, which resetScanState checks, and its timer is
                // stopped.
                state.setEnd(true);
                resetBindingState(deviceBean);
                break;
            default:
                break;
        }
        Log.e("index==",""+failureCount);
    }

    // Polls the binding result every two seconds while the device still has a binding timer.
    public void scheduleDevicePolling(int position, DeviceBean deviceBean, Context context) {
        Log.e("addDevice","11111111");
        // 107 has no case in handleDeviceState, so posting it starts nothing new; it only shows
        // the polling stage and gates the timer's finish handling.
        deviceBean.setDeviceBindState(107);
        updateDeviceState(deviceBean, position);
        Runnable pollingTask = new Runnable() {
            @Override
            public void run() {
                // The loop lives only as long as the bean's timer; once DeviceTimerManager no
                // longer returns one, polling stops without posting again.
                if (DeviceTimerManager.INSTANCE.getTimer(deviceBean) == null) {
                    Log.e("addDevice","33333333");
                    handler.removeCallbacks(this);
                    return;
                }
                pollDeviceInfo(position, deviceBean, context);
                // Each run polls once and schedules the next run two seconds later; the first poll
                // also waits two seconds.
                handler.postDelayed(this, 2000L);
            }
        };
        handler.postDelayed(pollingTask, 2000L);
    }

    public void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
    /**
     * Only BLE mode checks radios and permissions; on-network mode goes straight to step 1. In BLE
     * mode, losing network or location during phase 1 cancels binding, and phase 3 returns to 1.
     */
    public void refreshNetworkState(Context context) {
        if (discoveryMode != 0) {
            stepLiveData.postValue(1);
        } else {
            refreshPermissionState(context);
            if (phaseLiveData.getValue() == 1 && (!networkAvailable || !locationEnabled)) {
                cancelPendingBinding();
            }
            if (phaseLiveData.getValue() == 3) {
                phaseLiveData.postValue(1);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                updateBleState();
            } else {
                updateStateForOldOs();
            }
        }
    }

    public void resetStep() {
        stepLiveData.postValue(0);
    }

    /**
     * With all four conditions met, it clears any warning flags and, outside phase 1, moves step 0
     * or 3 to step 1. Otherwise it posts which warning to show: the BLE warning during phase 1,
     * both flags when Wi-Fi and Bluetooth are on, and the network warning when they are not.
     */
    public void updateBleState() {
        if (wifiConnected && bluetoothEnabled && networkAvailable && locationEnabled) {
            if (bleStateLiveData.getValue() != null && bleStateLiveData.getValue()) {
                bleStateLiveData.postValue(false);
            }
            if (onNetworkStateLiveData.getValue() != null && onNetworkStateLiveData.getValue()) {
                onNetworkStateLiveData.postValue(false);
            }
            if (phaseLiveData.getValue() == 1) return;
            if (stepLiveData.getValue() == 0 || stepLiveData.getValue() == 3) {
                stepLiveData.postValue(1);
            }
        } else if (phaseLiveData.getValue() == 1) {
            if (locationEnabled && networkAvailable) bleStateLiveData.postValue(false);
            else bleStateLiveData.postValue(true);
        } else if (wifiConnected && bluetoothEnabled) {
            onNetworkStateLiveData.postValue(false);
            if (locationEnabled && networkAvailable) bleStateLiveData.postValue(false);
            else bleStateLiveData.postValue(true);
        } else onNetworkStateLiveData.postValue(true);
    }

    /**
     * Uses the node id stored on the device bean, which parseIntent reserved.
     */
    public void commissionOnNetwork(Context context, int position, DeviceBean deviceBean) {
        deviceBean.setDeviceBindState(105);
        matterRepository.pairDeviceByAddress(context, setupPayload, deviceBean.getNodeId(), networkDeviceInfo.ipAddress, result -> {
            if (result.isSuccess()) {
                deviceBean.setDeviceBindState(106);
                deviceBean.setDeviceKey(result.getData().getDk());
                deviceBean.setProductKey(result.getData().getPk());
                deviceBean.setBindingCode(result.getData().getBindingCode());
                deviceBean.setDeviceInfo(result.getData().getDeviceInfo());
                Log.e("writeOld", deviceBean.getDeviceBindState()+"/true");
            } else {
                if (1 == result.getData().getType()) {
                    Logger.info("Matter配网","配网未认证设备onDeviceAttestationFailed");
                    attestationLiveData.postValue(result.getData());
                } else if (4 == result.getData().getType()) {
                    Logger.info("Matter配网","配网超时");
                    stopCommissioning();
                    deviceBean.setMessageType(MatterConstants.STATE_CONNECTED);
                    deviceBean.setDeviceBindState(110);
                } else {
                    Logger.info("Matter配网","配网失败commissioningFailed nodeId:"+nodeId);
                    stopCommissioning();
                    deviceBean.setMessageType(MatterConstants.STATE_FINISHED);
                    deviceBean.setDeviceBindState(110);
                }
                Log.e("writeOld", deviceBean.getDeviceBindState()+"/false");
            }
            updateDeviceState(deviceBean, position);
        });
    }

    /**
     * Fills the four flags from the current system state. Call it before any check that reads
     * them.
     */
    public void refreshPermissionState(Context context) {
        wifiConnected = PermissionUtils.isWifiConnected(context);
        bluetoothEnabled = PermissionUtils.isBluetoothEnabled(context);
        networkAvailable = DeviceUtil.isBluetoothEnabled();
        locationEnabled = PermissionUtils.isLocationEnabled(context);
    }

    /**
     * Phase 2 is posted even when the list is empty. Beans still in 101 to 105 fail as 108 with
     * STATE_PAIRING, and beans already past commissioning keep their state.
     */
    public void cancelPendingBinding() {
        phaseLiveData.postValue(2);
        if (deviceListLiveData.getValue() == null || deviceListLiveData.getValue().size() == 0) {
            return;
        }

        if(pendingReset)pendingReset = false;
        deviceStates.clear();
        failureCount = 0;
        deviceStateLiveData.postValue(deviceStates);
        List<DeviceBean> beans = deviceListLiveData.getValue();
        for (DeviceBean deviceBean : beans) {
            if (deviceBean.getDeviceBindState() == 101
                    || deviceBean.getDeviceBindState() == 102
                    || deviceBean.getDeviceBindState() == 103
                    || deviceBean.getDeviceBindState() == 104
                    || deviceBean.getDeviceBindState() == 105) {
                deviceBean.setDeviceBindState(108);
                deviceBean.setMessageType(MatterConstants.STATE_PAIRING);
            }
        }
        deviceListLiveData.postValue(beans);
    }

    /**
     * Pre-S version of updateBleState without the location condition; with all three conditions
     * met, step 0 or 3 moves to 1 only while phase is 0.
     */
    public void updateStateForOldOs() {
        if (wifiConnected && bluetoothEnabled && networkAvailable) {
            if (bleStateLiveData.getValue() != null && bleStateLiveData.getValue()) {
                bleStateLiveData.postValue(false);
            }
            if (onNetworkStateLiveData.getValue() != null && onNetworkStateLiveData.getValue()) {
                onNetworkStateLiveData.postValue(false);
            }
            if (phaseLiveData.getValue() != 0) return;
            if (stepLiveData.getValue() == 0 || stepLiveData.getValue() == 3) {
                stepLiveData.postValue(1);
            }
        } else if (phaseLiveData.getValue() == 1) {
            if (bluetoothEnabled && networkAvailable) bleStateLiveData.postValue(false);
            else bleStateLiveData.postValue(true);
        } else if (wifiConnected && bluetoothEnabled) {
            onNetworkStateLiveData.postValue(false);
            if (bluetoothEnabled && networkAvailable) bleStateLiveData.postValue(false);
            else bleStateLiveData.postValue(true);
        } else onNetworkStateLiveData.postValue(true);
    }
}
