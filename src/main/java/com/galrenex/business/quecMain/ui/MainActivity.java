/*
 * Hosts the main screen after login: it sets up the shared tab presenter, loads the device list
 * through the view model and decides which device panel or tab to show. Add-device, refresh and
 * unbind events from EventBus, some of them posted by this class's own IoT channel listener, are
 * stored in pendingEvent and then a device-list load is started. The observer in handleDeviceList
 * reads the pending event when the list arrives and clears it, so the event decides how that one
 * list is handled. The presenter is a singleton taken in onCreate and released on destroy or on
 * double-back exit. Permission results from React Native callers are held until onResume.
 */
package com.galrenex.business.quecMain.ui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import panel.PanelNavigator;

import family.ApiService;

import dialog.ConfirmDialog;

import event.PendingEvent;

import listener.PanelServiceStarter;

import panelstate.PanelState;

import flags.BuildFlags;

import preference.PreferenceStore;

import fcm.FcmTokenUploader;

import push.PushManager;

import cache.CacheDeleteEvent;

import app.device.state.DeviceListEvent;

import app.home.tab.MainTabUtil;

import app.log.LogManager;
import app.log.Logger;

import app.message.MessageNavigator;

import app.service.MainServiceManager;

import app.theme.ThemeManager;

import alexa.AlexaManager;

import maps.MapSdkInitializer;

import devicemodule.ServiceRegistry;

import websocket.bridge.WebSocketClient;

import family.weather.FamilyWeatherManager;

import login.LoginManager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.galrenex.app.device.bean.RefreshUnbindDeviceEvent;
import com.galrenex.app.quecnetwork.bean.FamilyEvent;
import com.galrenex.app.quecnetwork.bean.TokenInvalid;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.list.api.RefreshDeviceListEvent;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.device.panel.api.events.QuecDeviceListRefreshEvent;
import com.galrenex.business.device.panel.api.events.QuecPanelDeviceInfoEvent;
import com.galrenex.business.personal.center.api.FamilyModeChangeEvent;
import com.galrenex.business.quecMain.R;
import com.galrenex.business.quecMain.broadcast.NetConnectReceiver;
import com.galrenex.business.quecMain.databinding.QuecMainActivityMainBinding;
import com.galrenex.business.quecMain.viewModel.MainViewModel;
import com.galrenex.business.smart.config.api.AddDeviceEvent;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.utils.QuecOemConfigUtil;
import com.galrenex.sdk.iot.channel.kit.IotChannelManager;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import com.galrenex.sdk.mvvm.WindowInsetsHelper;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PermissionAwareActivity so React Native modules can request runtime permissions
 * through this activity and get the result back through the stored PermissionListener.
 */
public class MainActivity extends QuecBaseVMActivity<QuecMainActivityMainBinding, MainViewModel> implements PermissionAwareActivity {
    
    private final String TAG = "MainActivity";

    //上次双击返回键的时间
    private long lastBackPressTime = 0;
    /**
     * The shared MainTabUtil instance, assigned in onCreate before super.onCreate; most methods
     * below call it without a null check.
     */
    private MainTabUtil presenter;
    /**
     * Created once and reused; it is registered only on the logged-in path of initView, and
     * onDestroy unregisters it and sets the field back to null.
     */
    private NetConnectReceiver netConnectReceiver;

    /**
     * While this is non-null, showPanelErrorDialog returns at once, so only one error dialog is
     * created.
     */
    private ConfirmDialog errorDialog;

    /**
     * Holds the last add, refresh or unbind event received; a newer event replaces one that is not
     * yet handled, and handleDeviceList sets it back to null after using it.
     */
    private PendingEvent pendingEvent;

    @Override
    public void initObserver() {
        // Every device-list result from the view model goes through handleDeviceList, which is the
        // only reader of pendingEvent.
        viewModel.deviceList.observe(this, this::handleDeviceList);
    }


    /**
     * Picks how to use a newly loaded list from the type of pendingEvent; with no pending event it
     * falls back to showing the first device, or the default tabs if the list is empty.
     */
    private void handleDeviceList(List<DeviceModel> deviceModels) {
        if (pendingEvent != null) {
            if (pendingEvent instanceof RefreshDeviceListEvent) {
                // The device the panel is showing now; if it is null or the list is empty, the
                // refresh branch does nothing, but the event is still cleared below.
                QuecDeviceModel panelModelItem = presenter.getCurrentDeviceModel();
                if (deviceModels != null && !deviceModels.isEmpty() && panelModelItem != null) {
                    boolean isUpdated = false;
                    for (DeviceModel deviceModel : deviceModels) {
                        // A device is the same one when both product key and device key match.
                        if (TextUtils.equals(deviceModel.getProductKey(), panelModelItem.getProductKey()) &&
                                TextUtils.equals(deviceModel.getDeviceKey(), panelModelItem.getDeviceKey())) {
                            // Comparing the two JSON forms finds a change in any serialized field;
                            // only then is the new model saved and pushed to the open panel.
                            String panelJson = GsonUtil.instance.toJson2(panelModelItem);
                            String deviceJson = GsonUtil.instance.toJson2(deviceModel);
                            if (!TextUtils.equals(panelJson, deviceJson)) {
                                presenter.saveCurrentDevice(deviceModel);
                                PanelNavigator.getInstance().dispatch(context, new QuecPanelDeviceInfoEvent(deviceJson));
                                isUpdated = true;
                            }
                        }

                    }
                    // When no matching device changed, including when none matched, the whole list
                    // goes to the device-list facade and the panel is told to refresh its list
                    // instead.
                    if (!isUpdated) {
                        updateDeviceList(deviceModels);
                        PanelNavigator.getInstance().dispatch(this, new QuecDeviceListRefreshEvent());
                    }
                }
            } else if (pendingEvent instanceof RefreshUnbindDeviceEvent) {
                //数据点解绑刷新设备列表
                if (!PanelState.instance.isPanelShown()) {
                    // The default-panel check is only done while no panel is on screen, so an open
                    // panel is not replaced.
                    checkPanelWithoutTarget(deviceModels);
                }
                PanelNavigator.getInstance().dispatch(this, new QuecDeviceListRefreshEvent());
            } else if (pendingEvent instanceof AddDeviceEvent) {
                //添加设备
                checkPanel(deviceModels, ((AddDeviceEvent) pendingEvent).productKey, ((AddDeviceEvent) pendingEvent).deviceKey);
                PanelNavigator.getInstance().dispatch(this, new QuecDeviceListRefreshEvent());
            }
            // Cleared here so the next list load without a new event takes the default path.
            pendingEvent = null;
        } else {
            checkPanelWithoutTarget(deviceModels);
        }
    }

    private void updateDeviceList(List<DeviceModel> deviceModels) {
        // Wraps the list in a DeviceListEvent so the device-list module gets the same data this
        // screen uses.
        DeviceListFacade.getInstance().setDeviceListener(this, new DeviceListEvent(deviceModels));
    }

    private void checkPanelWithoutTarget(List<DeviceModel> deviceModels) {
        checkPanel(deviceModels, null, null);
    }

    @Override
    public void onBackPressed() {
        // Enabled back callbacks, such as those of fragments, run first; the exit logic below only
        // runs when none of them is enabled.
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
            return;
        }
        doubleClickExit();
    }

    public void doubleClickExit() {
        // 双击返回退到桌面
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtil.show(context, getString(R.string.quec_quit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Exiting closes logging, finishes every activity in the app's list that is not
            // already finishing, and then releases the presenter.
            LogManager.INSTANCE.close();
            List<Activity> list = QuecBaseApp.getActivityList();
            if (list != null) {
                for (Activity activity : list) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
            if (presenter != null) {
                presenter.release();
            }
        }
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void onSystemInsetsChanged(@NonNull Insets insets) {
        super.onSystemInsetsChanged(insets);
        // Pads the bottom bar by the bottom system inset so the navigation bar does not cover it.
        WindowInsetsHelper.INSTANCE.applyBottomInset(binding.bottomBar, insets);
    }

    @NonNull
    @Override
    public QuecMainActivityMainBinding createBinding() {
        return QuecMainActivityMainBinding.inflate(getLayoutInflater());
    }

    @Subscribe
    public void deleteCache(CacheDeleteEvent event) {
        Logger.d(TAG, "delete cache");
        if (presenter != null) {
            presenter.reloadBizTabs();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getFamily(FamilyEvent event) {
        if (isDestroyed()) {
            return;
        }
        checkHomeMode();
    }

    @Override
    public void initData() {
        // Launch extras may carry an Alexa payload to forward and a panel-error flag with a
        // message.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String flag = bundle.getString("key", "");
            String msgKey = bundle.getString("msg_key", "");
            if (bundle.containsKey("AlexaToAppString")) {
                String alexa_string = bundle.getString("AlexaToAppString");

                Bundle alexa_to_app_string_bundle = new Bundle();
                alexa_to_app_string_bundle.putString("AlexaToAppString", alexa_string);
                AlexaManager.getInstance().sendToApp(this, alexa_to_app_string_bundle);
            }
            // Only the exact value "TURE" under "key" shows the error dialog, and the text under
            // "msg_key" is appended to it.
            if ("TURE".equals(flag)) {

                showPanelErrorDialog(msgKey);
            }
        }
        // The stored "isLogin" flag defaults to false, so user info is only fetched after a login
        // has been recorded.
        if ((boolean) PreferenceStore.getInstance().get("isLogin", false)) {
            //查询用户详情
            viewModel.fetchUserInfo();
        }
        if (!BuildFlags.INSTANCE.isChina()) {
            //查询当前环境地址
            viewModel.cancelRequests();
        }

    }

    /**
     * Builds the message from the retry text, adding a newline and msg when msg is not empty. For
     * example, msg "timeout" gives the retry text, then a line with "timeout". The yes button
     * closes the dialog and, in the energy app, reloads the current panel; the no button is
     * hidden.
     */
    public void showPanelErrorDialog(String msg) {

        if (errorDialog != null) {//如果存在，先暂时不显示
            return;
        }
        if (TextUtils.isEmpty(msg))
            msg = context.getString(R.string.quec_load_panel_error_retry);
        else
            msg = context.getString(R.string.quec_load_panel_error_retry) + "\n" +
                    msg;

        errorDialog = new ConfirmDialog(context, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        errorDialog.setMessage(msg);
        errorDialog.setYesButton(context.getString(R.string.quec_sure), new ConfirmDialog.OnYesClickListener() {
            @Override
            public void onClick() {
                errorDialog.cancel();
                if (QuecOemConfigUtil.INSTANCE.isEnergyApp()) {
                    presenter.reloadCurrentPanel();
                }
            }
        });
        errorDialog.show();
        errorDialog.setNoButtonVisibility(View.GONE);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if ((boolean) PreferenceStore.getInstance().get("isLogin", false)) {
            ServiceRegistry.get(WebSocketClient.class).disconnect();
            ThreadUtils.runOnMainThreadDelayed(800, () -> {
                ServiceRegistry.get(WebSocketClient.class).connect();
            });
            presenter.init(this, R.id.frame, binding.panelList, binding.bottomBar);
            checkEnergyDevice();
            initDeviceList();
            registerNetReceiver();
            initMap();
            initPush();
            // The energy app checks family mode here at startup as well as when FamilyEvent or
            // FamilyModeChangeEvent arrives.
            if (QuecOemConfigUtil.INSTANCE.isEnergyApp()) {
                checkHomeMode();
            }
        } else if (LoginManager.getInstance().isLoginEnabled()) {
            presenter.init(this, R.id.frame, binding.panelList, binding.bottomBar);
            presenter.loadFragments();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleOpenFamily(FamilyModeChangeEvent event) {
        if (isDestroyed()) return;
        checkHomeMode();
        if (event != null && event.isFamilyModeEnabled()) {
            presenter.navigateToTab(0);
        }
    }

    /**
     * In the energy app, a saved current device is sent to the list as a one-item list and the
     * tabs are loaded. With no saved device, the list is loaded instead and handleDeviceList takes
     * it with no pending event. Other apps load the tabs directly.
     */
    private void checkEnergyDevice() {
        if (QuecOemConfigUtil.INSTANCE.isEnergyApp()) {
            DeviceModel deviceModel = presenter.getCurrentDeviceModel();
            if (deviceModel != null) {
                List<DeviceModel> deviceModels = new ArrayList<>();
                deviceModels.add(deviceModel);
                updateDeviceList(deviceModels);
                presenter.loadFragments();
            } else {
                openDevicePanel();
            }
        } else {
            presenter.loadFragments();
        }
    }

    private void selectTabFromIntent(Intent intent) {
        if (isDestroyed() || intent == null) return;
        // -1 is passed when the extra is absent; navigateToTab decides what that means. onResume
        // clears the activity intent after using it, so later resumes take the null-intent return.
        int position = intent.getIntExtra("quec_main_specified_tab_position", -1);
        presenter.navigateToTab(position);
    }

    private void initDeviceList() {
        DeviceListFacade.getInstance().onDeviceListShow(this);
    }

    private void registerNetReceiver() {
        if (netConnectReceiver == null) {
            netConnectReceiver = new NetConnectReceiver();
        }
        // Listens for the system connectivity-change broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netConnectReceiver, intentFilter);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerAddDeviceEvent(AddDeviceEvent event) {
        Logger.w(TAG, "== 发送来添加设备成功事件 ===");
        pendingEvent = event;
        if (event != null && isEnergyApp()) {
            openDevicePanel();
            presenter.navigateToTab(0);
        }
    }

    /**
     * Sends the list to the presenter and the facade, then picks the device to show. Example: for
     * list [A, B] with a target that matches B, B is chosen; with no target or no match, A is
     * chosen. A target needs both keys to be non-null.
     */
    private void checkPanel(List<DeviceModel> deviceModels, String targetPk, String targetDk) {
        Logger.i(TAG, "checkPanel::");
        if (deviceModels != null && !deviceModels.isEmpty()) {
            presenter.setDeviceModels(deviceModels);
            updateDeviceList(deviceModels);

            Logger.i(TAG, "checkPanel::size = " + deviceModels.size() +
                    " ,targetPk: " + targetPk + " ,targetDk: " + targetDk);
            DeviceModel defaultDM = deviceModels.get(0);
            //默认显示列表中第一个设备

            if (targetPk != null && targetDk != null) {
                for (DeviceModel dModel : deviceModels) {
                    if (targetPk.equals(dModel.getProductKey())
                            && targetDk.equals(dModel.getDeviceKey())) {
                        Logger.d(TAG, "switch to target device");
                        defaultDM = dModel;
                        break;
                    }
                }
            }
            // defaultDM can only be null here when the first element of the list is null.
            if (defaultDM == null) {
                if (!presenter.hasFragments()) {
                    presenter.loadFragments();
                }
            } else {

                if (isEnergyApp() && !presenter.hasFragments()) {
                    presenter.navigateToTab(0);
                }

                // In order: an unbound panel gets the chosen model, a valid panel opens it from
                // JSON, and with neither and no tabs yet the device is saved and the tabs are
                // loaded.
                if (presenter.isPanelUnbound()) {
                    presenter.onDeviceModelUpdated(defaultDM);
                } else if (presenter.hasValidPanel()) {
                    String payload = GsonUtil.instance.toJson2(defaultDM);
                    PanelNavigator.getInstance().openPanel(context, payload);
                } else if (!presenter.hasFragments()) {
                    presenter.saveCurrentDevice(defaultDM);
                    presenter.loadFragments();
                }
            }

        } else {
            // An empty or null list loads the tabs if none exist; otherwise the current tab is
            // refreshed, but only while a valid panel exists.
            if (!presenter.hasFragments()) {
                presenter.loadFragments();
            } else if (presenter.hasValidPanel()) {
                presenter.refreshCurrentTab();
            }
        }
    }

    private boolean isEnergyApp() {
        return QuecOemConfigUtil.INSTANCE.isEnergyApp();
    }

    /**
     * Runs asynchronously and does nothing if the request fails. With family mode on and no stored
     * familyId, it fetches a family list with the arguments shown and makes the first entry
     * current if the list is not empty. With family mode off, it releases weather, when supported,
     * and refreshes the theme.
     */
    private void checkHomeMode() {
        Logger.d(TAG, "checkHomeMode");
        ApiService.INSTANCE.getFamilyModeConfig(result -> {
            Logger.d(TAG, "checkHomeMode ret: " + result);
            if (result.isSuccess()) {
                if (result.getData().getEnabledFamilyMode()) {
                    //开启家庭模式,默认选择第一个
                    String familyId = PreferenceStore.getInstance().get("familyId", "");
                    if (TextUtils.isEmpty(familyId)) {
                        Logger.i("set current family");
                        ApiService.INSTANCE.getFamilyList("1", 1, 3, result1 -> {
                            if (result1.isSuccess()) {
                                if (!result1.getData().getList().isEmpty()) {
                                    ApiService.INSTANCE.setCurrentFamilyInfo(result1.getData().getList().get(0));
                                }
                            }
                        });
                    }

                } else {
                    //关闭家庭模式
                    //关闭天气
                    if (QuecOemAppConfig.business.isSupportWeather()) {
                        FamilyWeatherManager.get().release();
                    }
                    //更新通用皮肤
                    ThemeManager.obtain().refreshTheme();

                }
            }
        });
    }

    private void initMap() {
        Logger.i(TAG, "initMap::" + QuecOemAppConfig.business.isSupportMap());
        // In China builds, privacy mode 3 is set when a Gaode key exists, else 1 when a Baidu key
        // exists, else nothing; other builds set 2.
        if (QuecOemAppConfig.business.isSupportMap()) {
            Application application = QuecBaseApp.getApplication();
            if (BuildFlags.INSTANCE.isChina()) {
                if (!TextUtils.isEmpty(QuecOemAppConfig.thirdPlatform.getGaodeMapKey())) {
                    MapSdkInitializer.getInstance(application).setPrivacyMode(3);
                } else if (!TextUtils.isEmpty(QuecOemAppConfig.thirdPlatform.getBaiduMapKey())) {
                    MapSdkInitializer.getInstance(application).setPrivacyMode(1);
                }
            } else {
                MapSdkInitializer.getInstance(application).setPrivacyMode(2);
            }
        }
    }

    private void initPush() {
        Application application = QuecBaseApp.getApplication();
        // In China builds the push SDK is started only when MainServiceManager is not enabled;
        // other builds upload the FCM token.
        if (BuildFlags.INSTANCE.isChina()) {
            boolean isAlyunEnabled = MainServiceManager.getInstance().isEnabled();
            Logger.i(TAG, "initPush::alyun=" + isAlyunEnabled);
            if (!isAlyunEnabled) {
                //init pushsdk
                PushManager.getInstance().init(this, application);
            }
        } else {
            Logger.i(TAG, "initPush::google");
            // 初始化GooglePush
            FcmTokenUploader.getInstance().upload(application);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the result on to every resumed fragment, so a fragment in the resumed state gets
        // it even when its request went through this activity.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isResumed()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processTokenInvalid(TokenInvalid event) {
        handleTokenExpired();
    }

    /**
     * Synchronized so that two token events cannot both redirect at the same time. The last
     * activity in the app list is taken as the top one; if its simple class name equals the login
     * class name, ignoring case, nothing happens. Otherwise it opens login from that activity,
     * with an empty Bundle outside the "china" area, and finishes this screen. A null login class
     * also stops it.
     */
    private synchronized void handleTokenExpired() {
        Logger.i("收到token过期");

        List<Activity> activityList = QuecBaseApp.getInstance().getActivityList();
        if (activityList != null && !activityList.isEmpty()) {
            Activity currentTopActivity = activityList.get(activityList.size() - 1);
            Class<?> loginClass = LoginManager.getInstance().getLoginClass();

            if (loginClass == null) return;
            if (currentTopActivity.getClass().getSimpleName().equalsIgnoreCase(loginClass.getSimpleName())) {
                Logger.i("收到token过期，但是已经在登录页面，不做处理");
                return;
            }
            //跳转到登录页面
            if ("china".equals(QuecOemAppConfig.INSTANCE.getBasic().getArea())) {
                LoginManager.getInstance().gotoLogin(currentTopActivity);
            } else {
                LoginManager.getInstance().gotoLogin(currentTopActivity, new Bundle());
            }
            finish();
            Logger.i("收到token过期，不在登录页面，跳转登录页面");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshDeviceListEvent(RefreshDeviceListEvent event) {
        Logger.w(TAG, "== 发送来刷新设备列表事件 ===");
        pendingEvent = event;
        if (event != null && isEnergyApp()) {
            openDevicePanel();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerDeleteDeviceEvent(RefreshUnbindDeviceEvent event) {
        Logger.i(TAG, "== 发送来删除设备成功事件 === handlerDeleteDeviceEvent");
        // Returns before pendingEvent is set, so a destroyed activity keeps no unbind event.
        if (isDestroyed()) {
            Logger.w(TAG, "handlerDeleteDeviceEvent fail, isDestroyed");
            return;
        }

        pendingEvent = event;
        if (event != null && !TextUtils.isEmpty(event.getChannelId()) && isEnergyApp()) {
            String channelId = event.getChannelId();
            QuecDeviceModel panelModelItem = presenter.getCurrentDeviceModel();
            // The channel id is matched by substring: one built as "P1_D1" by the channel listener
            // matches a panel device with keys P1 and D1. A match reloads the list and shows the
            // first tab; otherwise only the panel's list is refreshed.
            if (panelModelItem != null && channelId.contains(panelModelItem.getProductKey()) && channelId.contains(panelModelItem.getDeviceKey())) {
                openDevicePanel();
                presenter.navigateToTab(0);
            } else {
                PanelNavigator.getInstance().dispatch(this, new QuecDeviceListRefreshEvent());
            }
        }

    }

    @NonNull
    @Override
    protected Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    /**
     * Only starts the load; the result comes back through the deviceList observer and
     * handleDeviceList.
     */
    public void openDevicePanel() {
        viewModel.loadDeviceList();
    }

    /**
     * Registered in onCreate and removed in onDestroy. It turns bind or remove data points into
     * RefreshUnbindDeviceEvent with the id "pk_dk", and verified data points into
     * RefreshDeviceListEvent. It then reposts every data point that has a non-null action.
     */
    private final com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener iotDataListener = new com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener() {
        @Override
        public void onConnectStateChanged(String channelId, ChannelType channelType, boolean isAlive, String error) {

        }

        @Override
        public void onDataReceived(String channelId, ChannelType channelType, QuecIotDataPointsModel dataPointsModel) {
            Logger.d(TAG, "onData");
            if (dataPointsModel == null || dataPointsModel.action == null) {
                Logger.d(TAG, "dataPointsModel is null or dataPointsModel.action is null");
                return;
            }

            switch (dataPointsModel.action) {
                case QuecIotDataPointActionENDUSER_USER_BIND:
                case QuecIotDataPointActionPureBtRemove:
                    EventBus.getDefault().post(new RefreshUnbindDeviceEvent(dataPointsModel.pk + "_" + dataPointsModel.dk));
                    break;
                case QuecIotDataPointActionVerified:
                    EventBus.getDefault().post(new RefreshDeviceListEvent());
                    break;
            }
            EventBus.getDefault().post(dataPointsModel);

        }

        @Override
        public void onDisconnected(String channelId, ChannelType channelType) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (presenter != null) {
            presenter.release();
        }
        presenter = MainTabUtil.getInstance();

        // 关闭EdgeToEdge
        setEdgeToEdgeEnabled(false);
        super.onCreate(null);
        IotChannelManager.getInstance().addChannelListener(iotDataListener);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        if (netConnectReceiver != null) {
            unregisterReceiver(netConnectReceiver);
            netConnectReceiver = null;
        }
        DeviceListFacade.getInstance().refreshDevices();
        DeviceListFacade.getInstance().clearDevices();
        IotChannelManager.getInstance().removeChannelListener(iotDataListener);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i(TAG, "onNewIntent");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("AlexaToAppString")) {
                String payload = bundle.getString("AlexaToAppString");
                Bundle alexa_to_app_string_bundle = new Bundle();
                alexa_to_app_string_bundle.putString("AlexaToAppString", payload);

                AlexaManager.getInstance().sendToApp(this, alexa_to_app_string_bundle);
            }
            PushManager.getInstance().handleIntent(this, intent);
            selectTabFromIntent(intent);
            MainServiceManager.getInstance().onNewIntent(this, intent.getExtras());
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Set by onRequestPermissionsResult and run once in onResume, so the React listener is only
     * called after the activity has resumed.
     */
    private Callback pendingCallback = null;
    private PermissionListener permissionListener = null;

    @Override
    @TargetApi(23)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Stores the listener before asking the platform; a later request replaces the listener of
        // an earlier one that is not finished.
        permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is cleared only when it returns true; if it returns false it is kept for
        // later results.
        pendingCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    permissionListener = null;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a logged-in session registers the panel listener, runs the held permission
        // callback, applies the launch intent's tab, and refreshes the unread count when the
        // message box is shown. setIntent(null) keeps the same tab extra from being applied again
        // on later resumes.
        if ((boolean) PreferenceStore.getInstance().get("isLogin", false)) {
            registerPanelListener();
            if (pendingCallback != null) {
                pendingCallback.invoke();
                pendingCallback = null;
            }
            selectTabFromIntent(getIntent());

            if (presenter.isMessageBoxShown()) {
                MessageNavigator.getInstance().refreshUnreadCount(QuecBaseApp.getInstance());
            }
            setIntent(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void registerPanelListener() {
        PanelServiceStarter.getInstance().register(context);
    }
}
