/*
 * Lets the user move a device to another WiFi network: it shows the network the device uses now,
 * lists networks loaded by the view model, and switches when an entry is tapped. A tap asks for
 * the password, or for both name and password, and asks again to confirm an empty password.
 * switchWifi then hands the request to IotChannelController and, on timers, closes and re-adds the
 * device's channel. The product and device keys read from the intent form the channel key used by
 * every channel call. The result returns through SwitchResultCallback, whose runnables update the
 * header, the list, oldSsid and currentWifi on the main thread, or show a failure or timeout
 * popup.
 */
package com.galrenex.business.wifiSwitch.module.ui.activity;

import wifiutil.WifiListUtils;
import wificonnect.WifiDeviceConnector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.wifiSwitch.module.R;
import com.galrenex.business.wifiSwitch.module.databinding.QuecDeviceWifiListActivityBinding;
import com.galrenex.business.wifiSwitch.module.ui.QuecDeviceWifiListAdapter;
import com.galrenex.business.wifiSwitch.module.ui.dialog.QuecConnectWifiBlePop;
import com.galrenex.business.wifiSwitch.module.ui.dialog.QuecWifiChangeFailurePop;
import com.galrenex.business.wifiSwitch.module.ui.dialog.QuecWifiChangeTimeoutPop;
import com.galrenex.business.wifiSwitch.module.ui.dialog.QuecWifiInputNamePop;
import com.galrenex.business.wifiSwitch.module.ui.dialog.QuecWifiInputPop;
import com.galrenex.business.wifiSwitch.module.viewModel.QuecDeviceWifiListViewModel;
import com.galrenex.sdk.iot.channel.kit.IotChannelManager;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.DeviceStatus;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;
import com.galrenex.sdk.iot.channel.kit.constaint.QuecIotChannelTypeMask;
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import callback.QuecCallback;
import click.DebouncedClickListener;
import dialog.ConfirmDialog;
import iot.IotChannelController;
import app.log.Logger;
import app.dialog.DialogListener;
import smartconfig.route.SmartConfigRouter;
import preference.PreferenceStore;
import wificonnect.WifiConnectConfig;
import com.galrenex.basic.common.utils.ThreadUtils;
import notifier.ErrorNotifier;
import com.galrenex.basic.common.base.QuecBaseApp;
import java.util.Iterator;
import java.util.List;

/**
 * Order of startup is initView, then initData, which fills the keys and starts loading, with
 * observeData feeding list results into the adapter.
 */
public class QuecDeviceWifiListActivity extends QuecBaseVMActivity<QuecDeviceWifiListActivityBinding, QuecDeviceWifiListViewModel> {

    /**
     * 产品key
     */
    private String productKey;
    /**
     * 设备key
     */
    private String deviceKey;
    /**
     * 当前使用的WiFi
     */
    String oldSsid;

    /**
     * Signal of the current network as text; showCurrentWifi parses it with Long.parseLong, so it
     * must be empty or a whole number, or a NumberFormatException is thrown.
     */
    private String signalStrength;


    /**
     * Only passed on to the connect config built in showConnectWifiBlePop.
     */
    private boolean supportOnlineWifiScan;

    QuecDeviceWifiListAdapter adapter;

    /**
     * The network the device used before the switch in progress: the success path inserts it into
     * the list before replacing it with the new network, and the failure path restores the header
     * from it.
     */
    WifiConfig currentWifi;

    /**
     * Runs the delayed channel reset scheduled by switchWifi; its queue is cleared in onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * wifi输入框pop
     */
    private QuecWifiInputPop wifiInputPop = null;

    private QuecConnectWifiBlePop connectWifiBlePop;

    /**
     * wifi输入框pop
     */
    private QuecWifiInputNamePop wifiInputNamePop = null;

    private QuecWifiChangeTimeoutPop wifiChangeTimeoutPop = null;

    private QuecWifiChangeFailurePop wifiChangeFailurePop = null;

    @NonNull
    @Override
    public QuecDeviceWifiListActivityBinding createBinding() {
        return QuecDeviceWifiListActivityBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<QuecDeviceWifiListViewModel> getViewModelClass() {
        return QuecDeviceWifiListViewModel.class;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        binding.titleBar.setOnBackClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                finish();
            }
        }).build();
        adapter = new QuecDeviceWifiListAdapter();
        binding.wifiRecycler.setLayoutManager(new LinearLayoutManager(context));
        binding.wifiRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
        ((SimpleItemAnimator) binding.wifiRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull  BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Channel key joins the two keys with an underscore, e.g. productKey "p1" and
                // deviceKey "d9" give "p1_d9"; with no intent extras both are null and the key
                // becomes "null_null".
                String channelKey = productKey + "_" + deviceKey;
                boolean hasBleChannel = IotChannelManager.getInstance().hasChannelType(channelKey, QuecIotChannelTypeMask.getChannelTypeBle());
                boolean hasWifiChannel = IotChannelManager.getInstance().hasChannelType(channelKey, QuecIotChannelTypeMask.getChannelTypeWifi());
                // Without a BLE or WiFi channel the device cannot receive the switch, so the user
                // is asked to connect first and no password is requested.
                if (!hasWifiChannel && !hasBleChannel){
                    //显示连接提示框
                    showConnectWifiBlePop(QuecDeviceWifiListActivity.this);
                    return;
                }
                WifiConfig wifi = (WifiConfig) adapter.getData().get(position);
                String ssid = wifi.getSsid();
                long rssi = wifi.getRssi();
                //隐藏WiFi
                if (wifi.isInput()) {
                    //输入新WiFi的名称和密码
                    showWifiInputNamePop(rssi);
                    return;
                }
                //直接切换
                showWifiInputPop(ssid, rssi);
            }
        });
    }

    /**
     * 显示输入的WiFi密码框
     */
    private void showWifiInputPop(String ssid, long rssi) {
        // A new popup is built on each tap, so the ssid and rssi captured here always belong to
        // the tapped entry.
        wifiInputPop = new QuecWifiInputPop(QuecDeviceWifiListActivity.this, ssid, new DialogListener<QuecWifiInputPop>() {
            @Override
            public void onShow(QuecWifiInputPop window) {
                window.reset();
            }

            @Override
            public void onDismiss(QuecWifiInputPop window) {
                window.reset();
                String input = window.getInput();
                //如果密码为空，再次确定
                if (TextUtils.isEmpty(input)) {
                    // An empty password goes through a confirm dialog; only "continue" there leads
                    // to switchWifi, and cancelling drops the request.
                    showNoPasswordDialog(ssid, input, rssi);
                    return;
                }
                switchWifi(ssid, input, rssi);
            }
        });
        if (!wifiInputPop.isShowing()) {
            wifiInputPop.show();
        }
    }

    /**
     * 显示连接蓝牙或wifi提示框
     */
    private void showConnectWifiBlePop(Context context) {
        // Carries the activity's keys, current ssid and signal into the connector used when the
        // user picks the reconnect option.
        WifiConnectConfig wifiConnectConfig = new WifiConnectConfig();
        wifiConnectConfig.setContext(context);
        wifiConnectConfig.setProductKey(productKey);
        wifiConnectConfig.setDeviceKey(deviceKey);
        wifiConnectConfig.setOldSsid(oldSsid);
        wifiConnectConfig.setSignal_strength(signalStrength);
        wifiConnectConfig.setSupportOnlineWiFiScan(supportOnlineWifiScan);

        connectWifiBlePop = new QuecConnectWifiBlePop(context, new DialogListener<QuecConnectWifiBlePop>() {
            @Override
            public void onShow(QuecConnectWifiBlePop window) {
                window.reset();
            }

            @Override
            public void onDismiss(QuecConnectWifiBlePop window) {
                window.reset();

                final int select = window.getInput();
                // Without a device model stored under "quecDeviceModel" the method returns, so
                // neither reconnecting nor opening the settings happens.
                String deviceModelString = PreferenceStore.getInstance().getString("quecDeviceModel", "");
                if (TextUtils.isEmpty(deviceModelString)) {
                    return;
                }
                QuecDeviceModel quecDeviceModel = new Gson().fromJson(deviceModelString, QuecDeviceModel.class);
                // Choice 1 reconnects the device; any other value opens the system WiFi settings
                // screen.
                if (select == 1) {
                    new WifiDeviceConnector().connect(context, quecDeviceModel, false, wifiConnectConfig);
                } else{
                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                    context.startActivity(intent);
                }
            }
        });
        connectWifiBlePop.show();
    }

    /**
     * 创建隐藏wifi及密码的dialog
     */
    private ConfirmDialog confirmDialog;
    /**
     * The dialog is kept in a field so the button lambdas can cancel it; continuing calls
     * switchWifi with the same empty password.
     */
    private void showNoPasswordDialog(String ssid, String pwd, long rssi) {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.quec_wifi_no_pwd_tip));
        confirmDialog.setYesButton(getString(R.string.quec_smart_config_continue), () -> {
            confirmDialog.cancel();
            switchWifi(ssid, pwd, rssi);
        });

        confirmDialog.setNoAction(getString(R.string.quec_cancel), () -> confirmDialog.cancel());
        confirmDialog.show();
    }

    /**
     * 切换wifi
     */
    private void switchWifi(String ssid, String pwd, long rssi) {
        // The header is switched to the target network before any result arrives; the failure
        // runnable puts the previous network back.
        binding.switchingView.setVisibility(View.VISIBLE);
        binding.connectedView.setVisibility(View.GONE);
        binding.currentSsidText.setText(ssid);
        WifiListUtils.setSignalIcon(rssi, binding.currentSignalIcon);

        WifiConfig wifiConfig = new WifiConfig();
        wifiConfig.setSsid(ssid);
        wifiConfig.setRssi(rssi);
        // List.remove matches by WifiConfig.equals against a new config holding only this ssid and
        // rssi, so the tapped entry leaves the list while switching.
        adapter.getData().remove(wifiConfig);
        adapter.notifyDataSetChanged();

        showLoading(getString(R.string.quec_wifi_switch_loading));
        final String channelKey = productKey + "_" + deviceKey;
        // The callback keeps ssid, rssi and channel key so the result can update this activity
        // after the call returns.
        IotChannelController.getInstance().switchWifi(ssid, pwd, oldSsid, channelKey, new SwitchResultCallback(this, ssid, rssi, channelKey));
        //通道和数据模型重新切换
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (IotChannelManager.getInstance().hasChannelType(channelKey, QuecIotChannelTypeMask.getChannelTypeWifi())) {
                    IotChannelController.getInstance().closeChannel(channelKey, ChannelType.QuecIotChannelTypeWifi.getVal() );
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String deviceModelString = PreferenceStore.getInstance().getString("quecDeviceModel", "");
                        // Without a stored device model the channel is not re-added.
                        if (TextUtils.isEmpty(deviceModelString)) {
                            return;
                        }
                        QuecDeviceModel quecDeviceModel = new Gson().fromJson(deviceModelString, QuecDeviceModel.class);
                        IotChannelController.getInstance().addDevice(QuecDeviceWifiListActivity.this, quecDeviceModel, SendMode.QuecIotDataSendModeAuto);
                    }
                }, 500);
            }
        }, 1500);
    }

    /**
     * Must run before loadCurrentWifi and every channel call, since they read these keys; a
     * missing bundle leaves all fields null or false.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        productKey = bundle.getString("productKey");
        deviceKey = bundle.getString("deviceKey");
        oldSsid = bundle.getString("oldSsid");
        signalStrength = bundle.getString("signal_strength");
        supportOnlineWifiScan = bundle.getBoolean("supportOnlineWiFiScan");
    }

    private void addInitialWifiItem() {
        // Added before any list arrives; a later setList from observeData replaces the adapter
        // contents.
        adapter.addData(WifiListUtils.createInitialItem());
    }

    /**
     * 显示切换超时
     */
    final void showWifiChangeTimeoutPop() {
        if (wifiChangeTimeoutPop == null) {
            wifiChangeTimeoutPop = new QuecWifiChangeTimeoutPop(QuecDeviceWifiListActivity.this, new DialogListener<QuecWifiChangeTimeoutPop>() {
                @Override
                public void onShow(QuecWifiChangeTimeoutPop window) {
                    window.reset();
                }

                @Override
                public void onDismiss(QuecWifiChangeTimeoutPop window) {
                    window.reset();
                    SmartConfigRouter.getInstance().jumpToDeviceSearch(QuecDeviceWifiListActivity.this, 0);
                }
            });
        }
        if (!wifiChangeTimeoutPop.isShowing()) {
            wifiChangeTimeoutPop.show();
        }
    }

    /**
     * 显示切换失败
     */
    final void showWifiChangeFailurePop() {
        if (wifiChangeFailurePop == null) {
            wifiChangeFailurePop = new QuecWifiChangeFailurePop(QuecDeviceWifiListActivity.this, new DialogListener<QuecWifiChangeFailurePop>() {
                @Override
                public void onShow(QuecWifiChangeFailurePop window) {
                    window.reset();
                }

                @Override
                public void onDismiss(QuecWifiChangeFailurePop window) {
                    window.reset();
                }
            });
        }
        if (!wifiChangeFailurePop.isShowing()) {
            wifiChangeFailurePop.show();
        }
    }

    /**
     * 显示输入WiFi名称和密码的输入框
     */
    private void showWifiInputNamePop(long rssi) {
        // The popup returns a WifiConfig with both ssid and password; an empty password goes
        // through the same confirm dialog as a tapped network.
        wifiInputNamePop = new QuecWifiInputNamePop(QuecDeviceWifiListActivity.this, new DialogListener<QuecWifiInputNamePop>() {
            @Override
            public void onShow(QuecWifiInputNamePop window) {
                window.reset();
            }

            @Override
            public void onDismiss(QuecWifiInputNamePop window) {
                window.reset();
                final WifiConfig wifi = window.getInput();
                //如果密码为空，再次确定
                if (TextUtils.isEmpty(wifi.getPwd())) {
                    showNoPasswordDialog(wifi.getSsid(), wifi.getPwd(), rssi);
                    return;
                }

                switchWifi(wifi.getSsid(), wifi.getPwd(), rssi);
            }
        });
        if (!wifiInputNamePop.isShowing()) {
            wifiInputNamePop.show();
        }
    }

    private void loadWifiList() {
        // The loading view stays visible until observeData receives a non-null list.
        binding.loadingView.setVisibility(View.VISIBLE);
        viewModel.loadWifiList(productKey, deviceKey, oldSsid);
    }

    /**
     * With no known current ssid, the device status is queried first, and header and list load
     * only after a non-null answer; on failure only a log is written, so the list is never
     * requested.
     */
    public void loadCurrentWifi() {
        if (TextUtils.isEmpty(oldSsid)) {
            final String channelKey = productKey + "_" + deviceKey;
            IotChannelController.getInstance().queryDeviceStatus(channelKey, new QuecCallback<DeviceStatus>() {
                @Override
                public void onSuccess(DeviceStatus data) {
                    Logger.log("-----切换过程中，这里也执行了----");
                    if (data == null) {
                        return;
                    }
                    oldSsid = data.getSsid();
                    signalStrength = data.getSignal_strength();
                    // The status callback may arrive off the main thread, so view updates are
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCurrentWifi();
                            loadWifiList();
                        }
                    });

                }

                @Override
                public void onFailure(@NonNull QuecResult result) {
                    Logger.log("获取设备状态信息失败");

                }
            });
        } else {
            showCurrentWifi();
            loadWifiList();
        }
    }

    /**
     * 显示设备正在使用的WiFi
     */
    private void showCurrentWifi() {
        binding.switchingView.setVisibility(View.GONE);
        binding.connectedView.setVisibility(View.VISIBLE);
        binding.currentSsidText.setText(oldSsid);
        currentWifi = new WifiConfig();
        currentWifi.setSsid(oldSsid);
        if (!TextUtils.isEmpty(signalStrength)) {
            long rssi = Long.parseLong(signalStrength);
            currentWifi.setRssi(rssi);
            WifiListUtils.setSignalIcon(rssi, binding.currentSignalIcon);
        }
    }

    @Override
    public void observeData() {
        viewModel.wifiList.observe(QuecDeviceWifiListActivity.this, wifiConfigs -> {
            // A null list is ignored, which leaves the loading view showing.
            if (wifiConfigs == null) {
                return;
            }
            adapter.setList(wifiConfigs);
            binding.loadingView.setVisibility(View.GONE);
        });
    }

    @Override
    public void initData() {
        // currentWifi gets an empty ssid up front so the failure runnable can read it even if
        // showCurrentWifi never ran.
        currentWifi = new WifiConfig();
        currentWifi.setSsid("");
        readIntentExtras();
        addInitialWifiItem();
        loadCurrentWifi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending channel close and re-add steps so they don't run after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static nested callback holding the activity, target ssid, rssi and channel key; both
     * outcomes are posted to the main thread because they touch views.
     */
    static class SwitchResultCallback implements QuecCallback {
        final QuecDeviceWifiListActivity activity;
        final String channelKey;
        final String ssid;
        final long rssi;

        SwitchResultCallback(QuecDeviceWifiListActivity activity, String ssid, long rssi, String channelKey) {
            super();
            this.activity = activity;
            this.ssid = ssid;
            this.rssi = rssi;
            this.channelKey = channelKey;
        }

        @Override
        public void onSuccess(Object data) {
            ThreadUtils.runOnMainThread(new SwitchSuccessRunnable(this));
        }

        @Override
        public void onFailure(@NonNull QuecResult result) {
            ThreadUtils.runOnMainThread(new SwitchFailureRunnable(this));
        }

        static class SwitchSuccessRunnable implements Runnable {
            final SwitchResultCallback callback;

            SwitchSuccessRunnable(SwitchResultCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                Logger.log("----wifi更换成功---");
                callback.activity.setEmptyVisible(false);
                ErrorNotifier.show(QuecBaseApp.getInstance().getString(R.string.quec_wifi_switch_toast_success));
                // oldSsid now names the new network, so a later switch reports it as the previous
                // one.
                callback.activity.oldSsid = callback.ssid;
                callback.activity.binding.currentSsidText.setText(callback.ssid);
                WifiListUtils.setSignalIcon(callback.rssi, callback.activity.binding.currentSignalIcon);
                callback.activity.binding.switchingView.setVisibility(View.GONE);
                callback.activity.binding.connectedView.setVisibility(View.VISIBLE);
                //更新视图
                List<WifiConfig> data = callback.activity.adapter.getData();
                //先移除
                if (data != null && !data.isEmpty()) {
                    Iterator<WifiConfig> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        WifiConfig next = iterator.next();
                        if (next != null && next.getSsid().equals(callback.ssid)) {
                            iterator.remove();
                            Logger.log("移除要切换wifi>>>>ssid="+callback.ssid);
                        }
                    }
                }

                // The previous network goes to the top unless an equal entry is already listed;
                // this must happen before currentWifi is replaced below. Example: device on "A"
                // switches to "B": entries "B" are removed, "A" is inserted at index 0, and
                // currentWifi becomes "B".
                if(!data.contains(callback.activity.currentWifi)){
                    //再添加
                    data.add(0, callback.activity.currentWifi);
                }
                callback.activity.adapter.setList(data);
                callback.activity.currentWifi = new WifiConfig();
                callback.activity.currentWifi.setSsid(callback.activity.oldSsid);
                callback.activity.currentWifi.setRssi(callback.rssi);
            }
        }

        static class SwitchFailureRunnable implements Runnable {
            final SwitchResultCallback callback;

            SwitchFailureRunnable(SwitchResultCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // The header falls back to currentWifi, the network used before this switch.
                callback.activity.setEmptyVisible(false);
                callback.activity.binding.switchingView.setVisibility(View.GONE);
                callback.activity.binding.connectedView.setVisibility(View.VISIBLE);
                callback.activity.binding.currentSsidText.setText(callback.activity.currentWifi.getSsid());
                WifiListUtils.setSignalIcon(callback.activity.currentWifi.getRssi(), callback.activity.binding.currentSignalIcon);
                // switchWifi removed the target from the list, so a failed target that differs
                // from the current network is put back at index 0 with its rssi.
                if(!TextUtils.isEmpty(callback.ssid) && !callback.ssid.equals(callback.activity.oldSsid)){
                    //将切换失败的WiFi放回列表首位
                    WifiConfig wifiConfig = new WifiConfig();
                    wifiConfig.setSsid(callback.ssid);
                    wifiConfig.setRssi(callback.rssi);
                    callback.activity.adapter.getData().add(0, wifiConfig);
                    callback.activity.adapter.notifyDataSetChanged();
                }
                Logger.log("当前通道在线状态---》"+ IotChannelManager.getInstance().getChannelState(callback.channelKey));
                // A non-zero channel state leads to the failure popup, which keeps the user here;
                // state 0 is handled as a timeout, whose popup leads to device search.
                if(IotChannelManager.getInstance().getChannelState(callback.channelKey)!= 0){
                    callback.activity.showWifiChangeFailurePop();

                }else {
                    callback.activity.showWifiChangeTimeoutPop();
                }

            }
        }
    }
}
