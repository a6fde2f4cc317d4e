/*
 * Runs the manual device-adding screen. It shows product categories from the view model, either as
 * a two-pane left list and right grid or as one flat grid, and next to them runs a nearby-device
 * scan whose results fill a horizontal list. initData registers Bluetooth, Wi-Fi and connectivity
 * listeners and starts the view model. Those listeners and onResume call checkPairingState, and
 * its LiveData answers switch the banners and the Wi-Fi, location and Bluetooth dialogs. The flags
 * isChecked and isTimeout, set by the device-list observer and a five-second countdown, decide
 * what refreshScanState shows. Picking a category or a found device stops the scan and opens
 * another screen.
 */
package com.galrenex.business.smart.config.handConfig.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.FastClickFilter;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.panel.broadcast.PanelBluetoothReceiver;
import com.galrenex.business.smart.config.customView.dialog.LocationDialog;
import com.galrenex.business.smart.config.customView.dialog.WifiPermissionDialog;
import com.galrenex.business.smart.config.customView.dialog.NoDeviceReasonDialog;
import com.galrenex.business.smart.config.customView.dialog.BluetoothTipDialog;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivityHandConfigBinding;
import com.galrenex.business.smart.config.device.model.DeviceRepository;
import com.galrenex.business.smart.config.device.search.DeviceSearchActivity;
import com.galrenex.business.smart.config.handConfig.viewModel.HandConfigViewModel;
import com.galrenex.business.scan.code.utils.PermissionSettingsUtils;
import com.galrenex.business.smart.config.utils.PermissionUtils;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import category.CategoryItem;

import click.DebouncedClickListener;

import network.NetworkStateMonitor;

import scancode.ScanCodeNavigator;

public class HandConfigActivity extends QuecBaseVMActivity<QuecSmartConfigActivityHandConfigBinding, HandConfigViewModel> {

    //配网前检查弹窗
    private WifiPermissionDialog wifiDialog;
    /**
     * Each dialog is created lazily by its show method on first use and then reused. The show
     * methods call show or cancel only when the current showing state differs from the requested
     * one.
     */
    private LocationDialog locationDialog;
    private BluetoothTipDialog bluetoothDialog;
    /**
     * Holds the NoDeviceReasonDialog that showLoadingDialog opens when the no-device tip is
     * tapped; it is created with argument 0.
     */
    private NoDeviceReasonDialog loadingDialog;

    // 品类展示
    private LeftAdapter leftAdapter;
    /**
     * One RightAdapter instance backs both recyclerRight and recyclerSecond, so setting its list
     * updates whichever of the two layouts is visible.
     */
    private RightAdapter rightAdapter;

    // 列表展示
    private DeviceSearchAdapter deviceSearchAdapter;

    /**
     * The handler is created while the activity is constructed, so its posted runnables run on the
     * UI thread. These are the swipe-flag reset and the connectivity re-checks, and onDestroy
     * removes any still pending.
     */
    private Handler handler = new Handler();

    private Animation rotateAnimation;

    /**
     * True while layoutTop is visible. dispatchTouchEvent and the title-bar slide icon flip it
     * through collapseCategoryPanel and expandCategoryPanel.
     */
    private boolean isExpanded = true;//品类盘是否展开

    private BroadcastReceiver wifiStateReceiver;
    private PanelBluetoothReceiver bluetoothReceiver = null;

    private NetworkStateMonitor connectivityMonitor;

    /**
     * Handle for the delayed loadDeviceList call scheduled by startScanCountdown, kept so
     * cancelScan can remove it before it fires.
     */
    private Runnable searchTimeoutTask;//延迟启动搜索的任务

    /**
     * Set by the device-list observer: true only when the last value posted was a non-null,
     * non-empty list.
     */
    private boolean isChecked = false;//是否有设备
    /**
     * Becomes true when the five-second countdown finishes. Only after that do updateLocationHint
     * and refreshScanState show the no-device tip.
     */
    private boolean isTimeout = false;//是否搜索计数器结束

    private CountDownTimer countDownTimer;//搜索倒计时时间

    /**
     * guidanceId, productKey and netWay are copied from the last clicked category item, and
     * startHandAdd forwards them to the next screen.
     */
    private String guidanceId;
    private String productKey;
    private int netWay;

    @NonNull
    @Override
    public QuecSmartConfigActivityHandConfigBinding createBinding() {
        return QuecSmartConfigActivityHandConfigBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<HandConfigViewModel> getViewModelClass() {
        return HandConfigViewModel.class;
    }

    @Override
    public void initData() {
        // All three registrations are undone in onDestroy without null checks, so onDestroy relies
        // on initData having run.
        registerBluetoothReceiver();//注册蓝牙广播
        registerWifiReceiver();
        registerConnectivityMonitor(); //注册WiFi连接监听
        viewModel.startPairing();
        viewModel.requestDomainGuideAddress();
    }

    // 存储手指按下时的Y坐标
    private float touchStartY = 0f;
    /**
     * Stops a single downward swipe from expanding the panel more than once. It is cleared 300 ms
     * after the finger lifts.
     */
    private boolean swipeHandled = false; // 是否已处理滑动事件

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Touches are only inspected here and then always passed to super, so child views still
        // receive every event.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算手指移动的垂直距离
                float deltaY = event.getRawY() - touchStartY;

                // 从下往上滑动收起品类盘
                if (isExpanded && deltaY < -80) {
                    collapseCategoryPanel();
                    // 更新起始点
                    touchStartY = event.getRawY();
                }

                // 从上往下滑动展开品类盘 (滑动距离超过100像素)
                if (!isExpanded && !swipeHandled && deltaY > 100) {
                    swipeHandled = true;
                    expandCategoryPanel();
                    // 更新起始点
                    touchStartY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 滑动结束后，延迟重置处理标记
                if (swipeHandled) {
                    // The reset is posted through handler, so onDestroy drops it if it is still
                    // pending. Until it runs, no further downward swipe can expand the panel.
                    handler.postDelayed(() -> swipeHandled = false, 300);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 收起品类盘，不显示品类选择内容
     */
    private void collapseCategoryPanel() {
        isExpanded = false;
        binding.layoutTop.setVisibility(View.GONE);
        // Passing true puts the slide icon in the title bar, which gives a tap target to expand
        // the panel again. Expanding passes false, which clears the icon.
        updateSlideIcon(true);
    }

    /**
     * 展开品类盘，显示品类内容
     */
    private void expandCategoryPanel() {
        binding.layoutTop.setVisibility(View.VISIBLE);
        isExpanded = true;
        updateSlideIcon(false);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.titleView.setBackIcon(R.mipmap.quec_back_arrow_dark);
            binding.ivBleCloseTip.setImageResource(R.mipmap.quec_smart_config_ble_closed_icon_dark);
            binding.ivWifiCloseTip.setImageResource(R.mipmap.quec_smart_config_wifi_closed_icon_dark);
        } else {
            binding.titleView.setBackIcon(R.mipmap.quec_back_arrow);
            binding.ivBleCloseTip.setImageResource(R.mipmap.quec_smart_config_ble_closed_icon);
            binding.ivWifiCloseTip.setImageResource(R.mipmap.quec_smart_config_wifi_closed_icon);
        }
        binding.titleView.setOnBackClickListener(v -> {
            HandConfigActivity.this.onBackPressed();
        }).show();
        // initRightGrid creates rightAdapter and initSecondRecycler reuses it. The left list's
        // selection listener only touches rightAdapter on later taps, so this order is enough.
        initLeftList();
        initRightGrid();
        initSecondRecycler();
        setupClickListeners();
        initDeviceList();

        // The rotating loading icon starts here and keeps spinning until onDestroy clears its
        // animation. The linear interpolator keeps the speed constant across each repeat.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quec_smart_config_rotaterepeat);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        binding.ivBleLoadingIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void observeViewModel() {
        // A null model is only logged. Mode 0 is drawn as the two-pane left list plus right grid;
        // every other mode shows the second-level items in the flat recyclerSecond grid.
        viewModel.configResultLiveData.observe(this, categoryModel -> {
            if (categoryModel == null) {
                Logger.w("HandConfigActivity", "categoryModel == null,没有品类数据");
                return;
            }

            if (categoryModel.getMode() == 0) {
                if (categoryModel.getFirstLevelItems() == null || categoryModel.getFirstLevelItems().isEmpty()) {
                    Logger.w("HandConfigActivity", "没有品类数据");
                    showEmptyState();
                    return;
                }

                List<CategoryItem> filteredList = new ArrayList<>();
                // 过滤二级为空的数据
                List<CategoryItem> originalList = categoryModel.getFirstLevelItems();
                // First-level entries that are null or have no second-level items are dropped, so
                // the left list never offers a category with an empty right grid. For example,
                // three items with 4, 0 and 2 children leave two.
                for (int i = 0; i < originalList.size(); i++) {
                    CategoryItem item = originalList.get(i);
                    if (item != null && item.getSecondLevelItems() != null && item.getSecondLevelItems().size() != 0) {
                        filteredList.add(item);
                    } else {
                        // 记录被过滤的数据（用于调试）
                        Logger.w("HandConfigActivity", "过滤二级为空的数据");
                    }
                }

                // 展示过滤后的数据
                if (filteredList.isEmpty()) {
                    Logger.w("HandConfigActivity", "过滤后，没有数据");
                    showEmptyState();
                    return;
                }

                binding.recyclerSecond.setVisibility(View.GONE);
                binding.layoutHand.setVisibility(View.VISIBLE);
                binding.layoutNoConfig.setVisibility(View.GONE);

                // The first remaining item is marked selected, and its label and second-level
                // items are shown, so the two panes agree before any tap.
                filteredList.get(0).setSelect(true);
                leftAdapter.setList(filteredList);
                binding.tvLeftSelect.setText(filteredList.get(0).getShowItemValue());
                if (filteredList.get(0).getSecondLevelItems() != null) {
                    rightAdapter.setList(filteredList.get(0).getSecondLevelItems());
                }
            } else {
                // The flat mode reads second-level items straight from the model. If there are
                // none, the same empty state as in the two-pane mode is shown.
                if (categoryModel.getSecondLevelItems() == null || categoryModel.getSecondLevelItems().isEmpty()) {
                    Logger.w("HandConfigActivity", "平铺模式,没有品类数据");
                    showEmptyState();
                    return;
                }

                binding.layoutHand.setVisibility(View.GONE);
                binding.recyclerSecond.setVisibility(View.VISIBLE);
                binding.layoutNoConfig.setVisibility(View.GONE);
                rightAdapter.setList(categoryModel.getSecondLevelItems());
            }
        });

        // True shows the Wi-Fi dialog and the layWifiClosed banner, false hides both, and null is
        // ignored.
        viewModel.wifiDisabledAlert.observe(this, isDisabled -> {
            if (isDisabled == null) return;
            showWifiDialog(isDisabled);
        });

        viewModel.locationDisabledAlert.observe(this, isDisabled -> {
            if (isDisabled == null) return;
            if (isDisabled) {
                binding.layBleClosed.setVisibility(View.VISIBLE);
                binding.tvBleCloseTitle.setText(R.string.quec_pairing_location_exception);
                binding.tvBleCloseContent.setText(R.string.quec_pairing_location_exception_tip);
                // Posting null makes the device-list observer clear isChecked and refresh the scan
                // views, so earlier results are hidden while location is unavailable.
                viewModel.deviceListLiveData.postValue(null);
            }

            showLocationDialog(isDisabled);

            // 更新location dialog的权限和开关状态
            if (isDisabled && locationDialog != null) {
                // The reused dialog is given the view model's current permission and switch flags
                // each time the alert fires true.
                locationDialog.setStatus(viewModel.locationPermissionGranted, viewModel.locationEnabled);
            }
        });

        //蓝牙未开启
        viewModel.bluetoothDisabledAlert.observe(this, isDisabled -> {
            if (isDisabled == null) return;
            if (isDisabled) {
                binding.layBleClosed.setVisibility(View.VISIBLE);
                binding.tvBleCloseTitle.setText(R.string.quec_pairing_ble_permission);
                binding.tvBleCloseContent.setText(R.string.quec_pairing_ble_open);
                // The searching icon stays visible only if the view model still reports that it is
                // ready to scan. The list is cleared either way.
                if (viewModel.isReadyToScan(HandConfigActivity.this)) {
                    binding.ivBleSearchingIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.ivBleSearchingIcon.setVisibility(View.GONE);
                }
                viewModel.deviceListLiveData.postValue(null);
            } else {
                // When the alert reports Bluetooth available and scanning is possible, the views
                // are refreshed and a new countdown starts, replacing any running timer.
                if (viewModel.isReadyToScan(HandConfigActivity.this)) {
                    refreshScanState();
                    startScanCountdown();
                }
            }

            showBluetoothDialog(isDisabled);

            // 更新bluetooth dialog的权限和开关状态
            if (isDisabled && bluetoothDialog != null) {
                bluetoothDialog.setStatus(viewModel.bluetoothEnabled, viewModel.bluetoothPermissionGranted);
            }
        });

        viewModel.deviceListLiveData.observe(this, devices -> {
            // Null and empty lists are treated alike: isChecked drops to false and the adapter
            // keeps its old items, which refreshScanState then hides.
            if (devices == null || devices.size() == 0) {//返回没有数据
                isChecked = false;
                refreshScanState();
                return;
            }
            isChecked = true;
            deviceSearchAdapter.setList(devices);
            refreshScanState();
        });
    }

    /**
     * Does nothing until the countdown has finished. After that, the no-device tip shows only when
     * scanning is possible and no device has been found.
     */
    private void updateLocationHint() {
        if (!isTimeout) {
            return;
        }
        if (!viewModel.isReadyToScan(this) || isChecked) {
            binding.laySearchNoDeviceTip.setVisibility(View.GONE);
        } else {
            binding.laySearchNoDeviceTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动扫描倒计时
     */
    private void startScanCountdown() {
        // Cancelling the earlier timer first leaves only one countdown running, so isTimeout is
        // set five seconds after the latest start.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Five seconds in total with one-second ticks. Ticks only log; the real work happens in
        // onFinish.
        countDownTimer = new CountDownTimer(5 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 每秒触发一次的逻辑
                Log.d("Countdown", "seconds remaining: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // 倒计时结束时的逻辑
                Log.d("Countdown", "finished!");
                // Setting the flag before refreshing lets refreshScanState show the no-device tip
                // when scanning is possible and nothing was found.
                isTimeout = true;
                refreshScanState();
            }
        };
        // 启动计时器
        countDownTimer.start();
        // The device list is requested one second after the countdown starts. The returned handle
        // is stored so cancelScan can remove the call.
        searchTimeoutTask = ThreadUtils.runOnMainThreadDelayed(1000L, () -> {
            viewModel.loadDeviceList(HandConfigActivity.this);
        });
    }

    private void initRightGrid() {
        // 初始化右侧品类网格
        binding.recyclerRight.setLayoutManager(new GridLayoutManager(this, 3));
        setupRightAdapter();
        binding.recyclerRight.setAdapter(rightAdapter);
    }

    private void initLeftList() {
        // 初始化左侧选择器
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(this)) {
            binding.recyclerLeft.setBackgroundColor(getResources().getColor(com.galrenex.ui.config.R$color.B1));
        } else {
            binding.recyclerLeft.setBackgroundColor(getResources().getColor(R.color.quec_smart_config_color_left_config_bg));
        }
        binding.recyclerLeft.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        leftAdapter = new LeftAdapter();
        // On each left-list selection, the label and the right grid switch to that item's
        // second-level items. Every item here passed the non-empty filter in observeViewModel.
        leftAdapter.setOnItemSelectedListener(categoryItem -> {
            // 左侧选中时，更新右侧数据
            // 更新左侧选中文本
            binding.tvLeftSelect.setText(categoryItem.getShowItemValue());
            // 更新右侧数据
            rightAdapter.setList(categoryItem.getSecondLevelItems());
        });
        binding.recyclerLeft.setAdapter(leftAdapter);
    }

    private void showBluetoothDialog(boolean isShow) {
        if (bluetoothDialog == null) {
            // The listeners are attached once, at creation, and act on this field, so they affect
            // the same instance each time it is shown.
            bluetoothDialog = new BluetoothTipDialog(this.context);

            bluetoothDialog.setOnQuitClickListener(() -> {
                bluetoothDialog.cancel();
            });
            //跳转到系统蓝牙
            bluetoothDialog.setOnGoSystemBlueToothClickListener(() -> {
                // Permission state is refreshed first. Without the Bluetooth permission, the
                // system enable request is not sent and a toast asks for the app permission
                // instead.
                viewModel.refreshPermissionState(HandConfigActivity.this.context);
                if (!viewModel.bluetoothPermissionGranted) {
                    ToastUtil.showToast(HandConfigActivity.this.context, HandConfigActivity.this.getString(R.string.quec_please_open_app_ble_first));
                    return;
                }
                bluetoothDialog.cancel();
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            });
            //跳转到APP蓝牙
            bluetoothDialog.setOnGoAppBlueToothClickListener(() -> {
                // A grant re-runs checkPairingState with 1, a denial opens the app settings page,
                // and the dialog is closed in both cases.
                PermissionUtils.requestBluetoothPermission(HandConfigActivity.this, result -> {
                    // 权限授予后的处理
                    if (result.getData()) {
                        viewModel.checkPairingState(this, 1);
                    } else {
                        // 权限被永久拒绝，可引导用户去设置页
                        PermissionSettingsUtils.openSettings(this);
                    }
                    bluetoothDialog.cancel();
                });
            });
        }
        if (isShow) {
            if (!bluetoothDialog.isShowing()) {
                bluetoothDialog.show();
            }
        } else {
            if (bluetoothDialog.isShowing()) {
                bluetoothDialog.cancel();
            }
        }
    }

    private void showLoadingDialog(boolean isShow) {
        if (loadingDialog == null) {
            loadingDialog = new NoDeviceReasonDialog(this, 0);
        }
        if (isShow) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }
    }

    private void openDeviceSearch(String autoPairChannelId) {
        cancelScan();
        Intent intent = new Intent(HandConfigActivity.this, DeviceSearchActivity.class);
        // Found devices are passed as JSON, along with the manual-entry flag, only when the
        // adapter holds a non-empty list. Otherwise the search screen opens with no extras.
        if (deviceSearchAdapter.getData() != null && !deviceSearchAdapter.getData().isEmpty()) {
            intent.putExtra("", GsonUtil.INSTANCE.toJson2(deviceSearchAdapter.getData()));
            //设置传递手动配网的标记
            intent.putExtra("code_from_hand_view", true);
            // The channel id is added only when it is non-empty. Both callers in this activity
            // pass null.
            if (!TextUtils.isEmpty(autoPairChannelId)) {
                //无wi-fi，蓝牙平铺入口标识
                intent.putExtra("auto_pair_channel_id", autoPairChannelId);
            }
        }
        // Unlike startHandAdd, this finishes the activity after launching the search screen.
        startActivity(intent);
        finish();
    }

    // WiFi广播接收器
    private void registerWifiReceiver() {
        wifiStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    // A missing extra defaults to disabled, which shows the dialog. Other states,
                    // such as enabling or disabling, change nothing.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_DISABLED);
                    if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                        showWifiDialog(false);
                    } else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                        showWifiDialog(true);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        // This literal is the value of WifiManager.WIFI_STATE_CHANGED_ACTION, the same action
        // onReceive compares against.
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(wifiStateReceiver, filter);
    }

    // 设置右侧适配器
    private void setupRightAdapter() {
        // Called by both grid initializers. The null check keeps one shared adapter, and the
        // second call only sets the same kind of click listener again.
        if (rightAdapter == null) {
            rightAdapter = new RightAdapter();
        }

        rightAdapter.setOnItemClickListener(item -> {
            guidanceId = item.getGuidanceId();
            productKey = item.getProductKey();
            // getNetWay must hold a decimal integer string, because Integer.parseInt throws
            // NumberFormatException on null or any other text.
            netWay = Integer.parseInt(item.getNetWay());
            // 判断netWay值
            if (netWay == 5 || netWay == 1) {
                if (viewModel.isReadyToPair(this)) {
                    startHandAdd("", "");//启动手工配网
                } else {
                    viewModel.checkPairingState(this, 1);
                }
            } else { // 其他组网方式
                //跳转到扫码
                ScanCodeNavigator.getInstance().startScanGuide(this);
            }
        });
    }

    //跳转到手工配网页面
    private void startHandAdd(String mac, String wifiName) {
        Logger.d("startToHandAdd: " + mac + " , " + wifiName);
        // The scan is stopped before leaving, but this activity is not finished. On return,
        // onResume re-checks the pairing state.
        cancelScan();
        Intent intent = new Intent(HandConfigActivity.this, HandResetActivity.class);
        if (!TextUtils.isEmpty(mac)) {
            intent.putExtra("WIFI_SSID_KEY", mac);
        }
        if (!TextUtils.isEmpty(wifiName)) {
            intent.putExtra("WIFI_PWD_KEY", wifiName);
        }
        intent.putExtra("GUIDANCE_ID_KEY", guidanceId);
        // A null product key is sent as an empty string; guidanceId is passed as it is, even if
        // null.
        intent.putExtra("PRODUCT_KEY_KEY", productKey == null ? "" : productKey);
        intent.putExtra("NET_WAY_KEY", netWay);
        startActivity(intent);
    }

    // 注册连接监听器
    private void registerConnectivityMonitor() {
        connectivityMonitor = new NetworkStateMonitor(handler, this);

        // Every connectivity change, whatever isConnected reports, schedules a re-check and view
        // update 800 ms later on handler.
        connectivityMonitor.register(isConnected -> {
            handler.postDelayed(() -> {
                viewModel.checkPairingState(HandConfigActivity.this, 2);
                updateDeviceViews();
            }, 800);
        });
    }

    //点击事件
    private void setupClickListeners() {
        //打开蓝牙
        binding.layBleClosed.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Tapping the closed banner re-runs checkPairingState with 2 instead of opening a
                // settings screen directly.
                viewModel.checkPairingState(HandConfigActivity.this, 2);
            }
        });
        //打开Wi-Fi
        binding.layWifiClosed.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        //找不到可用设备
        binding.laySearchNoDeviceTip.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Opens the no-device reason dialog, which is created on the first tap and reused
                // after that.
                showLoadingDialog(true);
            }
        });
    }

    private void updateDeviceViews() {
        //显示设备页面
        if (viewModel.isReadyToScan(HandConfigActivity.this)) {
            binding.rvDevices.setVisibility(View.VISIBLE);
            if (isChecked)
                binding.tvBleGoAdd.setVisibility(View.VISIBLE);
        } else {
            binding.rvDevices.setVisibility(View.GONE);
            binding.tvBleGoAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both category layouts and shows layoutNoConfig. It covers missing data, an empty
     * filter result and an empty flat list.
     */
    private void showEmptyState() {
        binding.recyclerSecond.setVisibility(View.GONE);
        binding.layoutHand.setVisibility(View.GONE);
        binding.layoutNoConfig.setVisibility(View.VISIBLE);
    }

    private void showWifiDialog(boolean isShow) {
        if (wifiDialog == null) {
            wifiDialog = new WifiPermissionDialog(this.context);

            wifiDialog.setOnQuitClickListener(() -> {
                // Quitting also re-runs checkPairingState with 2, so the remaining conditions are
                // checked once the Wi-Fi prompt is dismissed.
                wifiDialog.cancel();
                viewModel.checkPairingState(HandConfigActivity.this, 2);
            });
            wifiDialog.setOnGoSystemWifiClickListener(() -> {
                wifiDialog.cancel();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            });
        }
        if (isShow) {
            if (!wifiDialog.isShowing()) {
                wifiDialog.show();
            }
            // The banner follows the requested state, not the dialog. It stays visible after the
            // dialog is dismissed until a false call hides it.
            binding.layWifiClosed.setVisibility(View.VISIBLE);
        } else {
            if (wifiDialog.isShowing()) {
                wifiDialog.cancel();
            }
            binding.layWifiClosed.setVisibility(View.GONE);
        }
    }

    private void showLocationDialog(boolean isShow) {
        if (locationDialog == null) {
            locationDialog = new LocationDialog(this.context);

            locationDialog.setOnQuitClickListener(() -> {
                locationDialog.cancel();
                // Quitting re-runs checkPairingState with 3.
                viewModel.checkPairingState(HandConfigActivity.this, 3);
            });

            locationDialog.setOnGoSystemLocationClickListener(() -> {
                locationDialog.cancel();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            });

            locationDialog.setOnGoAppLocationClickListener(() -> {
                // Same pattern as the Bluetooth dialog: a grant re-checks with 1, a denial opens
                // the app settings, and the dialog closes either way.
                PermissionUtils.requestLocationPermission(HandConfigActivity.this, result -> {
                    // 权限授予后的处理
                    if (result.getData()) {
                        viewModel.checkPairingState(HandConfigActivity.this, 1);
                    } else {
                        // 权限被永久拒绝，可引导用户去设置页
                        PermissionSettingsUtils.openSettings(HandConfigActivity.this);
                    }
                    locationDialog.cancel();
                });
            });
        }
        if (isShow) {
            if (!locationDialog.isShowing()) {
                locationDialog.show();
            }
        } else {
            if (locationDialog.isShowing()) {
                locationDialog.cancel();
            }
        }
    }

    /**
     * Chooses the scan area from isChecked and isReadyToScan. Found and ready: list, add button
     * and count text shown, tips hidden. Found but not ready: list and button hidden, searching
     * text. Nothing found: list hidden, with the closed banner or the searching icon depending on
     * readiness, and the no-device tip added only once isTimeout is set.
     */
    private void refreshScanState() {
        if (isChecked) {
            binding.laySearchNoDeviceTip.setVisibility(View.GONE);
            if (viewModel.isReadyToScan(HandConfigActivity.this)) {
                binding.rvDevices.setVisibility(View.VISIBLE);
                binding.ivBleSearchingIcon.setVisibility(View.GONE);
                viewModel.isReadyToScan(HandConfigActivity.this);
                binding.tvBleGoAdd.setVisibility(View.VISIBLE);
                // The count uses the adapter's current list size, which the device observer sets
                // just before calling this.
                binding.tvBleSearchTip.setText(HandConfigActivity.this.getString(R.string.quec_scanned_device, deviceSearchAdapter.getData().size()));
                binding.layBleClosed.setVisibility(View.GONE);
            } else {
                binding.rvDevices.setVisibility(View.GONE);
                binding.tvBleSearchTip.setText(HandConfigActivity.this.getString(R.string.quec_device_searching));
                binding.tvBleGoAdd.setVisibility(View.GONE);
            }
        } else {
            binding.rvDevices.setVisibility(View.GONE);
            binding.tvBleSearchTip.setText(HandConfigActivity.this.getString(R.string.quec_device_searching));
            if (!viewModel.isReadyToScan(HandConfigActivity.this)) {
                binding.ivBleSearchingIcon.setVisibility(View.GONE);
                binding.layBleClosed.setVisibility(View.VISIBLE);
                binding.laySearchNoDeviceTip.setVisibility(View.GONE);
            } else {
                binding.ivBleSearchingIcon.setVisibility(View.VISIBLE);
                binding.layBleClosed.setVisibility(View.GONE);
                // Before the timeout, the tip is left as it was rather than hidden.
                if (isTimeout)
                    binding.laySearchNoDeviceTip.setVisibility(View.VISIBLE);
            }
            binding.tvBleGoAdd.setVisibility(View.GONE);
        }
    }

    private void initDeviceList() {
        // 设置设备列表（改为水平排列）
        binding.rvDevices.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        deviceSearchAdapter = new DeviceSearchAdapter();
        deviceSearchAdapter.setOnItemClickListener((item, position) -> {
            // 防止快速点击
            if (FastClickFilter.INSTANCE.isFastClick()) return;
            openDeviceSearch(null);
        });
        binding.rvDevices.setAdapter(deviceSearchAdapter);

        // 绑定搜索按钮点击事件
        binding.layoutSearch.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The search area does nothing until at least one device has been found.
                if (isChecked) {
                    openDeviceSearch(null);
                }
            }
        });
    }

    //注册蓝牙广播
    private void registerBluetoothReceiver() {
        bluetoothReceiver = new PanelBluetoothReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothReceiver.setOnBleChangeStateListener(state -> {
            // Both reported states re-run checkPairingState with 1, and state 0 first hides the
            // Bluetooth dialog. After any state, the no-device tip and the device views are
            // refreshed.
            if (state == 1) {
                viewModel.checkPairingState(HandConfigActivity.this.context, 1);
            } else if (state == 0) {
                showBluetoothDialog(false);
                viewModel.checkPairingState(HandConfigActivity.this.context, 1);
            }
            updateLocationHint();
            updateDeviceViews();
        });
        registerReceiver(bluetoothReceiver, filter);
    }

    /**
     * True puts a slide icon in the title bar whose tap expands the category panel; false removes
     * it by setting resource 0. Collapsing passes true and expanding passes false.
     */
    private void updateSlideIcon(boolean isExpanded) {
        if (isExpanded) {
            int resId = R.mipmap.quec_smart_config_slide_icon;
            if (QuecDarkModeUtil.INSTANCE.isDarkMode(this)) {
                resId = R.mipmap.quec_smart_config_slide_icon_dark;
            }
            binding.titleView.setLeftIcon(resId)
                    .setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            expandCategoryPanel();
                        }
                    })
                    .show();
        } else {
            binding.titleView.setLeftIcon(0).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stops the countdown, removes the pending delayed device-list load and tells DeviceRepository
     * to stop scanning. It runs before opening another screen and in onDestroy.
     */
    private void cancelScan() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (searchTimeoutTask != null) {
            ThreadUtils.cancelMainThreadTask(searchTimeoutTask);
            searchTimeoutTask = null;
        }

        // 停止扫描
        DeviceRepository.getInstance().stopScan();
    }

    private void initSecondRecycler() {
        // 初始化平铺展示的RecyclerView
        binding.recyclerSecond.setLayoutManager(new GridLayoutManager(this, 3));
        setupRightAdapter();
        binding.recyclerSecond.setAdapter(rightAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler work, the swipe reset and the connectivity re-checks, is removed before
        // the receivers and the monitor are released.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(wifiStateReceiver);
        unregisterReceiver(bluetoothReceiver);
        connectivityMonitor.unregister();
        // Clearing the animation stops the spinner started in initView.
        binding.ivBleLoadingIcon.clearAnimation();
        cancelScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks each time the screen returns to the foreground, which picks up changes made in
        // the settings screens this activity opens.
        viewModel.checkPairingState(this, 1);
        updateDeviceViews();
    }
}
