/*
 * Hosts a paged, card-based device list that runs in three ways: a plain device list, a family or
 * room list, and a picker whenever the "secondItemCode" argument is set. initialize reads the
 * arguments and builds the adapter, layout and listeners. initViews then queues the first
 * loadDevices call. The view model's page LiveData all lead to handleDeviceResponse, which merges
 * each page into deviceModels and hands that list to the adapter. A long press enters either
 * family or plain select mode, and each mode has its own selection list and menu bar. EventBus
 * subscribers reload the list or patch online, data-point and OTA state in place.
 */
package com.galrenex.business.device.list.ui;

import devicemenu.DeviceMenuPopListener;
import devicemenu.DeviceMenuView;
import devicemenu.OnSelectedDeviceNumberListener;
import devicemenu.SelectedNumberCallback;

import devicelist.LayoutHelper;
import devicelist.DeleteTypeChecker;
import devicelist.RefreshType;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.galrenex.app.device.bean.ChannelOnlineState;
import com.galrenex.app.device.bean.EnumSpecs;
import com.galrenex.app.device.bean.RefreshUnbindDeviceEvent;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuickOperationSettingsBean;
import com.galrenex.basic.common.utils.DimenUtils;
import com.galrenex.basic.common.utils.FastClickFilter;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.LocaleUtils;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.basic.ui.popup.EditTextPopup;
import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.device.list.R;
import com.galrenex.business.device.list.adapter.DeviceListAdapter;
import com.galrenex.business.device.list.api.DeviceCardsChangeEvent;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.list.api.OpenCheckObserver;
import com.galrenex.business.device.list.api.RefreshDeviceListEvent;
import com.galrenex.business.device.list.api.WindowPopEvent;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.device.list.databinding.QuecDeviceListFragmentBinding;
import com.galrenex.business.device.list.pop.AddDevicePopup;
import com.galrenex.business.device.list.pop.DeleteDevicePopup;
import com.galrenex.business.device.list.pop.DeviceSelectedPopup;
import com.galrenex.business.device.list.pop.DeviceUnbindTypePopup;
import com.galrenex.business.device.list.pop.OfflinePopup;
import com.galrenex.business.device.list.pop.QuickDeviceEnumPopup;
import com.galrenex.business.device.list.pop.QuickDevicePopup;
import com.galrenex.business.device.list.viewmodel.DeviceListViewModel;
import com.galrenex.business.device.list.viewmodel.SharedViewModel;
import com.galrenex.business.family.api.event.SelectPageShowEvent;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.weather.api.event.QuecWeatherCardRebuildEvent;
import com.galrenex.business.family.weather.api.event.QuecWeatherRefreshEvent;
import com.galrenex.business.scene.api.event.CommonSceneCountChangedEvent;
import com.galrenex.business.scene.api.event.SceneCommonRefreshEvent;
import com.galrenex.business.smart.config.api.AddDeviceEvent;
import com.galrenex.business.smart.config.api.OpenPanelEvent;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.group.bean.QuecGroupBasicInfoBean;
import com.galrenex.sdk.group.bean.QuecGroupBatchResultBean.QuecGroupBatchInfoBean;
import com.galrenex.sdk.group.bean.QuecGroupBean;
import com.galrenex.sdk.group.bean.QuecGroupDeviceBean;
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import com.galrenex.sdk.mvvm.fragment.QuecBaseVMFragment;
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeModel;
import com.galrenex.sdk.ota.upgrade.v2.OtaStatus;
import com.galrenex.sdk.ota.upgrade.v2.QuecOtaManager;
import com.galrenex.sdk.ota.upgrade.v2.UpgradeStateListener;

import app.log.Logger;
import bluetooth.BluetoothChecker;
import listener.ClickListener;
import devicemenu.DeviceMenuListener;
import devicemenu.DeviceMenu;
import dialog.ConfirmDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import familyservice.FamilyDeviceNavigator;
import familyservice.FamilyMenu;
import family.weather.FamilyWeatherManager;
import app.group.GroupDeviceServiceImpl;
import home.HomeFragmentProvider;
import iot.IotChannelController;
import ota.QuecOTAStateModel;
import preference.PreferenceStore;
import quickitems.QuickItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import refreshutil.RefreshHelper;
import router.ActivityRouter;
import scancode.ScanCodeNavigator;
import router.MatterService;
import devicemodule.ServiceRegistry;
import smartconfig.route.SmartConfigRouter;
import smart.SmartGuestProvider;
import weathercard.WeatherCardController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Serves as the adapter's child-click listener. Owns deviceModels as the single row list that
 * paging, selection, OTA and online-state updates all read and write.
 */
public class DeviceListFragment extends QuecBaseVMFragment<QuecDeviceListFragmentBinding, DeviceListViewModel>
        implements OnItemChildClickListener {

    private FamilyModel family;
    private RoomModel room;
    private Activity hostActivity;
    /**
     * Caps how many devices the picker may return, counting those already bound. setupViews sets
     * it to 5 when the picker is active and no cap was passed in.
     */
    private int maxDeviceNum;
    private boolean isAssociation;
    /**
     * A non-empty secondItemCode switches on picker mode. In that mode a tap toggles selection
     * instead of opening the device, long press is ignored, and DeviceSelectedPopup returns the
     * result.
     */
    private String productKeyList, secondItemCode;

    /**
     * Returning false asks the base class for a view model of this fragment's own. The
     * activity-wide SharedViewModel is fetched by hand in initialize instead.
     */
    @Override
    public boolean isSharedViewModel() {
        return false;
    }

    private EditTextPopup renamePopup;

    /**
     * Scoped to the host activity, so it can carry search keywords and guide-hide signals from
     * sibling screens. observeData dereferences it without a null check.
     */
    @Nullable
    private SharedViewModel sharedViewModel2;
    /**
     * Set by showLoading. While true, handleDeviceResponse also asks the view model for all family
     * devices.
     */
    private boolean isRefreshing;

    /**
     * Page size sent with every list request. Load-more asks for page currentPage + 1 with this
     * size.
     */
    private final int pageSize = 20;
    /**
     * Backing list for the adapter and for every index-based lookup. A CopyOnWriteArrayList
     * iterates over a snapshot, so the removals made inside loops over it cannot throw
     * ConcurrentModificationException.
     */
    final CopyOnWriteArrayList<DeviceModel> deviceModels = new CopyOnWriteArrayList<>();
    /**
     * Every family device loaded so far. The groupInfo observer searches it by gdid, and it is
     * cleared together with deviceModels when a first page arrives.
     */
    private final CopyOnWriteArrayList<FamilyDeviceModel> allFamilyDevices = new CopyOnWriteArrayList<>();

    /**
     * currentPage holds the page number from the last response. loadType mirrors the view model's
     * currentPage LiveData and is compared with 3, the load-more fetch type, to decide whether a
     * first page replaces rows.
     */
    private int currentPage = 1, loadType = 1;
    private DeviceListAdapter deviceListAdapter;
    /**
     * isFromCache mirrors hasPreviousPage and picks the cache or network refresh type. isFamilyAll
     * makes family requests search with an empty keyword and hides the guide footer.
     */
    private boolean isFromSearch = false, isFromCache = false, isFamilyAll = false, showGuideView = true;
    private String searchKeyword = "";

    private String appHelperUrl, familyHelperUrl, uid;
    private Set<String> processedKeys = new HashSet<>();

    private DeviceUnbindTypePopup unbindTypePopup;
    private AddDevicePopup addDevicePopup;
    private DeleteDevicePopup deleteDevicePopup;
    private ConfirmDialog invalidDeviceDialog;

    private SelectedNumberCallback selectedCountBar;
    private DeviceMenu selectedDeviceBar;

    // 传入数据相关
    private List<DeviceModel> selectedDevices;
    /**
     * Devices the caller had already bound, parsed from the "hasBindDeviceList" JSON argument.
     * Only its size is used, counted against maxDeviceNum.
     */
    private List<DeviceModel> hasBindDevices;

    private List<FamilyDeviceModel> selectedFamilyDevices;
    private DeviceMenuView familyDeviceListPopup;

    private WeatherCardController weatherCard;

    /**
     * Set through setEmptyState. When true, the next loadDevices clears the empty state before it
     * requests data.
     */
    private boolean selectModePending;

    private QuickDevicePopup quickDevicePopup;

    /**
     * Set by newInstance and copied into viewModel.loading by initViews.
     */
    public boolean isHomeTab = true;
    /**
     * Maps deviceKey followed by productKey (joined with no separator) to the row index whose OTA
     * plan was already requested. checkOtaPlansInRange uses it to skip those rows, and it is
     * cleared when a first page replaces the list.
     */
    private HashMap<String, Integer> upgradingIndexMap = new HashMap<>();
    /**
     * Last count from CommonSceneCountChangedEvent. A count above zero on a home-level list makes
     * room for the common-scene card.
     */
    private int commonSceneCount = 0;
    private QuickDeviceEnumPopup quickDeviceEnumPopup;
    //升级触发监听
    private UpgradeStateListener otaUpgradeListener;
    private ConfirmDialog groupEmptyDialog;
    private DeviceSelectedPopup deviceSelectedPopup;

    public DeviceListFragment() {
        super();
    }

    /**
     * A null Bundle is replaced with an empty one, so getArguments is non-null later. isHomeTab is
     * assigned on the instance, so it is lost if the system recreates the fragment from its
     * arguments.
     */
    public static DeviceListFragment newInstance(Bundle args, boolean isHomeTab) {
        DeviceListFragment fragment = new DeviceListFragment();
        if (args == null) {
            args = new Bundle();
        }

        fragment.setArguments(args);
        fragment.isHomeTab = isHomeTab;
        return fragment;
    }

    @Override
    protected Class<DeviceListViewModel> getViewModelClass() {
        return DeviceListViewModel.class;
    }

    @NonNull
    @Override
    public QuecDeviceListFragmentBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return QuecDeviceListFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void initialize(@Nullable Bundle savedInstanceState) {
        // Fetched before super.initialize so it is in place before anything that call sets up,
        // such as observeData, which reads it.
        sharedViewModel2 = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        super.initialize(savedInstanceState);

        // The weather controller is given the card, the list, the add button and the family card
        // container. refreshWeatherCard, hideTopCards and refreshTopCards drive it later.
        weatherCard = new WeatherCardController(binding.weatherCardView, binding.recyclerView, binding.addDeviceBar.addButton, binding.familyCardContainer);
        setupViews();
        // The two helper footers get the dark or light intro background once, at setup, based on
        // the app-wide dark-mode flag.
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.footerLayout.appHelperView.setBackgroundResource(R.mipmap.quec_app_intro_dark);
            binding.footerLayout.familyHelperView.setBackgroundResource(R.mipmap.quec_app_intro_dark);
        } else {
            binding.footerLayout.appHelperView.setBackgroundResource(R.mipmap.quec_app_intro);
            binding.footerLayout.familyHelperView.setBackgroundResource(R.mipmap.quec_app_intro);
        }
    }

    /**
     * Sizes the add-device card container from the stored "device_card_size" preference,
     * defaulting to 1. Sizes 0 and 1 give 84 and 140 dp with the guideline at half width. Size 2
     * gives 117 dp with the guideline at full width. Any other value sets 100 raw pixels without
     * dp conversion. On a 3x-density screen, size 1 becomes 420 px.
     */
    public void updateCardSize() {
        int cardSize = PreferenceStore.getInstance().getValue("device_card_size", 1);

        int containerHeight;
        if (cardSize == 0) {
            containerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 84, getContext().getResources().getDisplayMetrics());
            binding.addDeviceBar.guideline.setGuidelinePercent(0.5f);
        } else if (cardSize == 1) {
            containerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getContext().getResources().getDisplayMetrics());
            binding.addDeviceBar.guideline.setGuidelinePercent(0.5f);
        } else if (cardSize == 2) {
            containerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 117, getContext().getResources().getDisplayMetrics());
            binding.addDeviceBar.guideline.setGuidelinePercent(1f);
        } else {
            containerHeight = 100;
        }

        // 动态修改容器高度
        ViewGroup.LayoutParams params = binding.addDeviceBar.cardContainer.getLayoutParams();
        params.height = containerHeight;
        binding.addDeviceBar.cardContainer.setLayoutParams(params);
    }

    /**
     * Reads the launch arguments into fields first, because the adapter flags, family card, picker
     * popup and refresh callbacks built below all depend on them.
     */
    private void setupViews() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            showGuideView = args.getBoolean("isShowGuideView", true);
            isFromSearch = args.getBoolean("is_from_search");
            searchKeyword = args.getString("key_search_data", "");
            family = (FamilyModel) args.getSerializable("key_family_info");

            // In family mode with no family passed in, it falls back to the navigator's current
            // family, so family-based branches still see a non-null family.
            if (viewModel.isFamilyModeEnabled() && family == null) {
                family = FamilyDeviceNavigator.getInstance().getCurrentFamily();
            }

            room = (RoomModel) args.getSerializable("key_room_info");
            isFamilyAll = args.getBoolean("key_family_all", false);
            isAssociation = args.getBoolean("isAssociation", false);
            productKeyList = args.getString("pkList", "");
            secondItemCode = args.getString("secondItemCode", "");
            maxDeviceNum = args.getInt("maxDeviceNum", 0);

            String hasBindDeviceListJson = args.getString("hasBindDeviceList", "");
            if (!TextUtils.isEmpty(hasBindDeviceListJson)) {
                hasBindDevices = GsonUtil.instance.fromJsonList(hasBindDeviceListJson, DeviceModel.class);
            }

            // A picker launched without a cap gets a default of 5 selectable devices.
            if (!TextUtils.isEmpty(secondItemCode) && maxDeviceNum == 0) {
                maxDeviceNum = 5;
            }
        }

        binding.familyCardContainer.setVisibility(View.GONE);
        // The family card container shows only on home-level lists, meaning no room, not an
        // association list and not family-all. There the guest provider attaches and refreshes its
        // view.
        if (isHomeLevelList()) {
            binding.familyCardContainer.setVisibility(View.VISIBLE);
            SmartGuestProvider.getInstance().attachView(getActivity(), binding.familyCardContainer);
            SmartGuestProvider.getInstance().refreshView(getActivity(), binding.familyCardContainer);
        }
        initFamilyEntry();
        refreshWeatherCard();
        updateListTopMargin();
        binding.recyclerView.setAutoLoadMore(false);
        binding.recyclerView.setSwipeItemMenuEnabled(false);
        int dim = PreferenceStore.getInstance().getValue("device_card_size", 1);
        OpenCheckObserver.getInstance().setCheckValue(false);
        boolean isFromDevice = false;
        // Picker mode shows the bottom confirm popup right away and tells the adapter it is
        // selecting for another screen.
        if (!TextUtils.isEmpty(secondItemCode)) {
            showDeviceSelectedPopup();
            isFromDevice = true;
        }
        if (getActivity() != null) {
            // Inside the search activity the card size is forced to 1, giving a two-column grid,
            // and the adapter's last flag is false. Every other host gets true.
            if (getActivity() instanceof DeviceListSearchActivity) {
                dim = 1;
                deviceListAdapter = new DeviceListAdapter(isFromDevice, family != null, room, true, false);
            } else {
                deviceListAdapter = new DeviceListAdapter(isFromDevice, family != null, room, true, true);
            }
        } else {
            deviceListAdapter = new DeviceListAdapter(isFromDevice, family != null, room, true, true);
        }
        // Sizes 0 and 1 both use a two-column grid, and size 2 uses a single-column linear list.
        // handlerDeviceCardsChangeEvent repeats this mapping when the preference changes.
        switch (dim) {
            case 0:
            case 1:
                binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
                break;
            case 2:
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                break;
        }
        deviceListAdapter.setOnItemChildClickListener(this);
        binding.recyclerView.setOnItemClickListener((view, position) -> {
            // Ignores taps on positions past the end of deviceModels, which can happen while a
            // reload is shrinking the list, and taps filtered as too fast.
            if (deviceModels == null || deviceModels.size() <= position || FastClickFilter.INSTANCE.isFastClick()) {
                return;
            }
            onDeviceItemClick(position);
        });

        binding.recyclerView.setOnItemLongClickListener((view, position) -> {
            // Long press is ignored during refresh or load-more, when already in select mode, and
            // in picker mode.
            if (FastClickFilter.INSTANCE.isFastClick() || binding.refreshLayout.isRefreshing() || binding.refreshLayout.isLoadingMore() || deviceListAdapter.isSelectMode() || !TextUtils.isEmpty(secondItemCode)) {
                return;
            }
            //震动一下
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

            // Family mode casts the row to FamilyDeviceModel and enters family select mode. When
            // the pressed device is the only selection, every row is re-enabled and redrawn.
            if (viewModel.isFamilyModeEnabled()) {
                enterFamilySelectMode((FamilyDeviceModel) deviceModels.get(position));
                if (selectedFamilyDevices.size() == 1) {
                    enableAllDevices();
                    deviceListAdapter.notifyDataSetChanged();
                }
            } else {
                enterSelectMode(deviceModels.get(position));
            }
            // Turns long press off while selecting. exitSelectMode turns it back on.
            binding.recyclerView.setLongClickable(false);
        });

        binding.recyclerView.setAdapter(deviceListAdapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Checks OTA plans only once scrolling settles and no refresh or load-more is
                // running, so visible rows are checked once per scroll instead of on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !binding.refreshLayout.isRefreshing() && !binding.refreshLayout.isLoadingMore()) {
                    onListScrolled(binding.recyclerView.getLayoutManager());
                }
            }
        });

        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshContainer) {
                Logger.info("DeviceListFragment", "onRefresh--:");
                // Pull-to-refresh on a family home list also refreshes the guest card and posts a
                // weather refresh for this family id, but not while selecting. The device list is
                // reloaded in every case.
                if (isFamilyCardVisible()) {
                    if (!isAdapterSelectMode()) {
                        SmartGuestProvider.getInstance().refreshView(getActivity(), binding.familyCardContainer);
                        EventBus.getDefault().post(new QuecWeatherRefreshEvent(family.getFid()));
                    }
                }
                reloadDeviceList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshContainer) {
                // Fetch type 3 requests the next page after currentPage.
                loadDevices(3);
            }
        });
    }

    /**
     * Checks OTA plans for the visible rows plus one row on each side, clamped to the list. With
     * 20 rows and rows 4 to 9 visible, it checks 3 to 10. With rows 0 to 19 visible, it checks 0
     * to 19. Only a GridLayoutManager is handled, so the single-column LinearLayoutManager layout
     * skips OTA checks here.
     */
    private void onListScrolled(RecyclerView.LayoutManager layoutManager) {
        // A null manager, as passed by the delayed call in handleDeviceResponse, means the list's
        // current one is used.
        if (layoutManager == null) {
            layoutManager = binding.recyclerView.getLayoutManager();
        }
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int firstVisiblePos = gridLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePos = gridLayoutManager.findLastVisibleItemPosition();
            int fixStart = (firstVisiblePos - 1 >= 0) ? (firstVisiblePos - 1) : firstVisiblePos;
            int fixEnd = (lastVisiblePos + 1 < deviceModels.size()) ? (lastVisiblePos + 1) : lastVisiblePos;
            checkOtaPlansInRange(fixStart, fixEnd);
        }
    }

    @Override
    public void observeData() {
        // The showEmpty signal goes to showLoading, which switches between the error view and the
        // list.
        viewModel.showEmpty.observe(this, this::showLoading);
        // When no more pages exist, the loading indicator is hidden and any refresh animation is
        // finished.
        viewModel.canLoadMore.observe(this, canLoadMore -> {
            if (!canLoadMore) {
                setLoadingVisible(false);
                RefreshHelper.finishRefresh(binding.refreshLayout);
            }
        });

        // Plain and family pages share one handler. The family field inside it decides whether
        // allFamilyDevices is filled too.
        viewModel.devicePage.observe(this, this::handleDeviceResponse);

        viewModel.familyDevicePage.observe(this, this::handleDeviceResponse);

        viewModel.hasPreviousPage.observe(this, hasPreviousPage -> isFromCache = hasPreviousPage);

        viewModel.currentPage.observe(this, integer -> loadType = integer);

        // Removes a single deleted device from both the backing list and the adapter, then shows
        // the success message.
        viewModel.deviceLiveData.observe(this, deviceModel -> {
            deviceModels.remove(deviceModel);
            deviceListAdapter.remove(deviceModel);
            ToastUtil.showError(R.string.quec_device_succeed_delete);
        });

        // The pair holds the new name first and the row index second, as computed in
        // showRenameDialog. The list is re-set and a RefreshDeviceListEvent is posted so other
        // lists reload.
        viewModel.renameResult.observe(this, rename -> {
            deviceModels.get(rename.second).setDeviceName(rename.first);
            deviceListAdapter.setList(deviceModels);
            ToastUtil.showError(R.string.quec_device_succeed_modify);
            EventBus.getDefault().post(new RefreshDeviceListEvent());
        });

        sharedViewModel2.searchKeywordData.observeEvent(this, this::onSearchKeywordChanged);

        // A guide-hide signal turns the guide off for good in this fragment, so later
        // updateGuideView calls also keep the footer hidden.
        sharedViewModel2.guideHideData.observeEvent(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                showGuideView = false;
                binding.footerLayout.getRoot().setVisibility(View.GONE);
            }
        });

        // Converts each group member into a check bean and hands the whole list to the group
        // service for checking.
        viewModel.groupDevices.observe(this, quecGroupDeviceBeans -> {
            List<QuecGroupDeviceCheckBean> quecGroupDeviceCheckBeans = new ArrayList<>();
            for (QuecGroupDeviceBean bean : quecGroupDeviceBeans) {
                quecGroupDeviceCheckBeans.add(QuecGroupDeviceCheckBean.transform(bean));
            }
            GroupDeviceServiceImpl.INSTANCE.checkGroupDevices(requireContext(), quecGroupDeviceCheckBeans);
        });

        // The group-info result of a tapped group row picks the next step. Online status 1 opens
        // the matching family device's detail. Zero member devices shows the ungroup dialog.
        // Anything else shows the offline popup. The loops have no break, so the last device with
        // that gdid wins.
        viewModel.groupInfo.observe(this, quecGroupBean -> {
            if (quecGroupBean.getOnlineStatus() == 1) {
                FamilyDeviceModel familyDevice = null;
                for (FamilyDeviceModel device : allFamilyDevices) {
                    if (quecGroupBean.getGdid().equals(device.getGdid())) {
                        familyDevice = device;
                    }
                }
                FamilyDeviceModel finalFamilyDevice = familyDevice;
                DeviceListFacade.getInstance().openDeviceDetail(requireContext(), finalFamilyDevice);
            } else if (quecGroupBean.getGroupDeviceDeviceNum() == 0) {
                showUngroupDialog(quecGroupBean);
            } else {
                FamilyDeviceModel familyDevice = null;
                for (FamilyDeviceModel device : allFamilyDevices) {
                    if (quecGroupBean.getGdid().equals(device.getGdid())) {
                        familyDevice = device;
                    }
                }
                showOfflinePopup(familyDevice);
            }
        });

        // Only a result with exactly one success counts as ungrouped. That group's row is removed
        // by gdid, and the list reloads if nothing remains. Any other count shows the failure
        // message.
        viewModel.groupBatchResult.observe(this, quecGroupBatchResultBean -> {
            if (quecGroupBatchResultBean.getSuccessList().size() == 1) {
                List<QuecGroupBatchInfoBean> successList = quecGroupBatchResultBean.getSuccessList();
                QuecGroupBatchInfoBean deviceModel = successList.get(0);

                for (int i = 0; i < deviceModels.size(); i++) {
                    DeviceModel device = deviceModels.get(i);
                    if (deviceModel.getGdid().equals(device.getGdid())) {
                        deviceModels.remove(device);
                        deviceListAdapter.remove(device);
                        deviceListAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                if (deviceModels.isEmpty()) {
                    reloadDeviceList();
                }
                ToastUtil.showError(R.string.quec_ungroup_succ);
            } else {
                ToastUtil.showError(R.string.quec_ungroup_fail);
            }
        });

        // A positive count shows the verify hint with the count put into the localized title. Zero
        // hides it.
        viewModel.quickCount.observe(this, count -> {
            if (count > 0) {
                binding.verifyHintLayout.setVisibility(View.VISIBLE);
                String title = getString(R.string.quec_device_list_verify_title);
                binding.verifyHintText.setText(LocaleUtils.formatLocale(title, count));
            } else {
                binding.verifyHintLayout.setVisibility(View.GONE);
            }
        });
        //监听OTA升级状态
        if (otaUpgradeListener == null) {
            otaUpgradeListener = ose -> {
                onOtaUpgradeStatusChanged(ose);
            };
            viewModel.setOtaUpgradeListener(otaUpgradeListener);
        }
        // Opens the detail screen for the device returned by queryDeviceDetail, which
        // handleOpenPanelEvent starts.
        viewModel.deviceDetail.observe(this, deviceModel -> {
            DeviceListFacade.getInstance().openDeviceDetail(requireActivity(), deviceModel);
        });
    }

    /**
     * Applies one page. It stops refresh and loading first, so a null response still ends the
     * spinners. It then updates the view model's cache, the empty state and currentPage, replaces
     * or extends the rows, stamps channel state, and pushes deviceModels to the adapter. One
     * second later it schedules an OTA check on the visible rows.
     */
    private void handleDeviceResponse(QuecPageResponse pageResponse) {
        Logger.debug("DeviceListFragment", "addDeviceList");
        RefreshHelper.finishRefresh(binding.refreshLayout);
        setLoadingVisible(false);
        if (pageResponse == null) {
            return;
        }
        // isFromCache comes from hasPreviousPage and chooses whether the page refreshes the view
        // model's cache as cached or as network data.
        if (isFromCache) {
            viewModel.applyRefreshCache(pageResponse.getList(), RefreshType.refreshCacheType);
        } else {
            viewModel.applyRefreshCache(pageResponse.getList(), RefreshType.refreshNetWorkType);
        }
        if (isRefreshing) {
            viewModel.getAllFamilyDevices();
        }

        showLoading(false);
        updateEmptyState(pageResponse.getTotal());
        currentPage = pageResponse.getPageNum();

        // A first page clears the rows and the OTA index map before merging, so a refresh replaces
        // the list instead of appending to it. Fetch type 3 keeps the existing rows. Because the
        // map is cleared here, OTA plans are requested again after a reload.
        if (pageResponse.isFirstPage() && loadType != 3) {
            allFamilyDevices.clear();
            deviceModels.clear();
            upgradingIndexMap.clear();
        }

        // Cached pages always just finish load-more. Network pages without more data mark the
        // footer as having no more data.
        if (isFromCache) {
            RefreshHelper.finishLoadMore(binding.refreshLayout);
        } else {
            if (!pageResponse.hasMore()) {
                binding.refreshLayout.setNoMoreData(true);
                binding.refreshLayout.finishLoadMore(false);
            } else {
                RefreshHelper.finishLoadMore(binding.refreshLayout);
            }
        }
        // Family lists merge the page into allFamilyDevices as well, so group lookups by gdid can
        // find devices from every loaded page.
        if (family != null) {
            mergeDeviceLists(allFamilyDevices, pageResponse.getList());
            mergeDeviceLists(deviceModels, pageResponse.getList());
        } else {
            mergeDeviceLists(deviceModels, pageResponse.getList());
        }
        updateEmptyView(deviceModels);

        // One Matter device in the list is enough to ask the Matter service for a single refresh.
        for (QuecDeviceModel deviceModel : deviceModels) {
            if (deviceModel.getIsMatter() == 1) {
                //有Matter设备
                ServiceRegistry.get(MatterService.class).refresh(null);
                break;
            }
        }
        // Stamps each row with the channel controller's current status for its
        // "productKey_deviceKey" key. Rows missing either key keep their old state.
        for (QuecDeviceModel deviceModel : deviceModels) {
            String pk = deviceModel.getProductKey();
            String dk = deviceModel.getDeviceKey();
            if (!TextUtils.isEmpty(pk) && !TextUtils.isEmpty(dk)) {
                String channelKey = String.format("%s_%s", pk, dk);
                int onlineState = IotChannelController.getInstance().getChannelStatus(channelKey);
                deviceModel.setOnlineChannelState(onlineState);
            }
        }

        deviceListAdapter.setList(deviceModels);
        Logger.log("setIotChannel（有网络） 家庭房间列表/常用 DeviceList");
        viewModel.setBleDeviceCount(deviceModels);

        // Waits one second so the adapter has laid out the new rows before visible positions are
        // read.
        ThreadUtils.runOnMainThreadDelayed(1000L, () -> onListScrolled(null));
    }

    /**
     * 合并两个设备列表，并去重。
     *
     * @param deviceModels 目标设备列表，新的设备将合并到此列表中。
     * @param newDevices   要合并的新设备列表。
     */
    public <T extends DeviceModel> void mergeDeviceLists(List<T> deviceModels, List<T> newDevices) {
        Set<String> existingDevices = new HashSet<>();

        for (T device : deviceModels) {
            String pk = device.getProductKey() == null ? "" : device.getProductKey();
            String dk = device.getDeviceKey() == null ? "" : device.getDeviceKey();
            if (TextUtils.isEmpty(pk) || TextUtils.isEmpty(dk)) {
                //数据错误 有问题
                deviceModels.addAll(newDevices);
                return;
            }
            existingDevices.add(String.format("%s_%s", device.getProductKey(), device.getDeviceKey()));
        }

        for (T device : newDevices) {
            // String.format turns a null key part into the text "null", so devices with null keys
            // still get a key and are de-duplicated by it.
            String key = String.format("%s_%s", device.getProductKey(), device.getDeviceKey());
            if (!existingDevices.contains(key)) {
                deviceModels.add(device);
                existingDevices.add(key);
            }
        }
    }

    /**
     * Only search lists use this empty layout. Other lists leave it untouched.
     */
    private void updateEmptyView(List<DeviceModel> deviceList) {
        if (deviceList.size() <= 0 && isFromSearch) {
            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
        } else {
            if (isFromSearch) {
                binding.emptyLayout.getRoot().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the server's total, not the loaded rows. A total of 3 or less, outside a room and with
     * the guide allowed, asks for the guide footer. A total of 0, when not loading more, clears
     * the rows and shows either the add-device card (guide allowed) or, in picker mode, the
     * no-data layout with the picker's cancel button hidden.
     */
    private void updateEmptyState(int total) {
        boolean showGuide;
        if (total <= 3) {
            showGuide = (room == null || room.getFrid() == null) && showGuideView;
        } else {
            showGuide = false;
        }
        updateGuideView(showGuide);
        if (total == 0 && loadType != 3) {
            setTopCardVisible(false);
            binding.noDataLayout.getRoot().setVisibility(View.GONE);
            if (showGuideView) {
                setTopCardVisible(true);
            } else if (!TextUtils.isEmpty(secondItemCode)) {
                binding.refreshLayout.setRefreshing(false);
                binding.refreshLayout.setNoMoreData(false);
                if (deviceSelectedPopup != null) {
                    deviceSelectedPopup.setCancelVisible(false);
                }
                binding.noDataLayout.getRoot().setVisibility(View.VISIBLE);
            }
            deviceModels.clear();
            deviceListAdapter.setList(deviceModels);
            updateEmptyView(deviceModels);
            setLoadingVisible(false);
            return;
        }
        setTopCardVisible(false);
    }

    /**
     * Click listeners are bound before the early return, so a search screen without a family still
     * reacts to clicks. Its loading starts later, through the keyword observer and
     * onSearchKeywordChanged.
     */
    @Override
    public void initViews() {
        bindClickListeners();
        viewModel.loading = isHomeTab;
        if (isFromSearch && family == null) {
            return;
        }

        appHelperUrl = getString(R.string.quec_business_app_helper);
        familyHelperUrl = getString(R.string.quec_business_family_helper);
        Logger.info("DeviceListFragment", "initEvents--:");
        uid = PreferenceStore.getInstance().getValue("uid", "");

        setLoadingVisible(true);
        hostActivity = getActivity();
        if (hostActivity == null) return;

        // Posting to the refresh layout queues the first load to run after the current setup code
        // has finished on the main thread.
        binding.refreshLayout.post(() -> loadDevices(1));
    }

    /** The devices the verify hint counts: the list's Bluetooth devices. */
    List<DeviceModel> verifyDevices() {
        return viewModel.filterBleDevices(deviceListAdapter.getData());
    }

    /**
     * Fetch type 2 reloads from page 1 and clears any current selection.
     */
    final void reloadDeviceList() {
        loadDevices(2);
    }

    /**
     * The fetch type picks the page and the preparation. Type 1 shows the loading indicator. Type
     * 2 clears the family or plain selection and its bars, zeroes the picker count and calls the
     * static DeviceListViewModel.clear. Type 3 asks for currentPage + 1. All other types use page
     * 1. The type is passed on to the view model too.
     */
    private void loadDevices(int fetchType) {
        Logger.debug("DeviceListFragment", "getDeviceList: " + fetchType);
        int pageNum = 1;
        switch (fetchType) {
            case 1:
                setLoadingVisible(true);
                break;
            case 2:
                if (isAdapterSelectMode() && family != null) {
                    if (selectedFamilyDevices != null) {
                        selectedFamilyDevices.clear();
                    }
                    if (familyDeviceListPopup != null) {
                        familyDeviceListPopup.setDevices(selectedFamilyDevices);
                    }
                    if (selectedCountBar != null && selectedFamilyDevices != null) {
                        selectedCountBar.updateCount(selectedFamilyDevices.size());
                    }
                }
                if (isAdapterSelectMode() && family == null) {
                    if (selectedDevices != null) {
                        selectedDevices.clear();
                    }
                    if (selectedDeviceBar != null) {
                        selectedDeviceBar.selectDevices(selectedDevices);
                    }
                    if (selectedCountBar != null && selectedDevices != null) {
                        selectedCountBar.updateCount(selectedDevices.size());
                    }
                }
                if (deviceSelectedPopup != null) {
                    deviceSelectedPopup.updateCount(0);
                }
                DeviceListViewModel.clear();
                break;
            case 3:
                pageNum = currentPage + 1;
                break;
        }
        if (selectModePending) {
            setEmptyState(false);
        }
        if (family == null) {
            viewModel.getDeviceList(productKeyList, isAssociation, secondItemCode, isFromSearch, searchKeyword, pageNum, pageSize, fetchType);
        } else {
            // A family-all list is sent as a search with an empty keyword. A family search keeps
            // the typed keyword.
            boolean isFamilySearch = isFromSearch || isFamilyAll;
            String keyword = isFamilyAll ? "" : searchKeyword;

            viewModel.getFamilyDeviceList(productKeyList, isAssociation, secondItemCode, isFamilySearch, keyword, family, room, pageNum, pageSize, fetchType);
        }
    }

    /**
     * Picker mode only toggles the tapped row and updates the picker count. Otherwise disabled
     * rows are ignored, status 2 goes to handleInvalidDevice, and select mode toggles the row in
     * the matching selection list. Only after those checks is a device opened or, for a group, its
     * info queried.
     */
    private void onDeviceItemClick(int position) {
        if (deviceListAdapter.getData().size() == 0) {
            return;
        }
        if (!TextUtils.isEmpty(secondItemCode)) {
            if (viewModel.isFamilyModeEnabled()) {
                // Selection is read before it is flipped, so the same value decides whether the
                // device is added to or removed from the picker list.
                FamilyDeviceModel selectDeviceItem = (FamilyDeviceModel) deviceListAdapter.getData().get(position);
                boolean isItemSelect = selectDeviceItem.isSelected();
                selectDeviceItem.setSelected(!isItemSelect);
                if (selectedFamilyDevices == null) {
                    selectedFamilyDevices = new ArrayList<>();
                }
                if (!isItemSelect) {
                    selectedFamilyDevices.add(selectDeviceItem);
                } else {
                    selectedFamilyDevices.remove(selectDeviceItem);
                }
                if (deviceSelectedPopup != null) {
                    deviceSelectedPopup.updateCount(selectedFamilyDevices.size());
                }
            } else {
                DeviceModel selectDeviceItem = deviceListAdapter.getData().get(position);
                boolean isItemSelect = selectDeviceItem.isSelected();
                selectDeviceItem.setSelected(!isItemSelect);
                if (selectedDevices == null) {
                    selectedDevices = new ArrayList<>();
                }
                if (!isItemSelect) {
                    selectedDevices.add(selectDeviceItem);
                } else {
                    selectedDevices.remove(selectDeviceItem);
                }
                if (deviceSelectedPopup != null) {
                    deviceSelectedPopup.updateCount(selectedDevices.size());
                }
            }
            deviceListAdapter.notifyItemChanged(position);
            return;
        }
        DeviceModel model = deviceListAdapter.getData().get(position);
        if (!model.isEnabled()) {
            return;
        }
        if (model.getStatus() == 2) {
            handleInvalidDevice(model);
            return;
        }
        if (deviceListAdapter.isSelectMode() && viewModel.isFamilyModeEnabled()) {
            enterFamilySelectModeItem((FamilyDeviceModel) model, position);
            return;
        }
        if (deviceListAdapter.isSelectMode() && !viewModel.isFamilyModeEnabled()) {
            toggleDeviceSelection(model, position);
            return;
        }
        String pk = model.getProductKey();
        String dk = model.getDeviceKey();
        String channelKey = pk + "_" + dk;
        IotChannelController.getInstance().log(channelKey);
        FragmentActivity activity = getActivity();

        // While the OTA manager reports the device as upgrading, members with role 3 and shared
        // devices are stopped with the 5041 error message instead of opening the device.
        QuecOTAStateModel ose = QuecOtaManager.INSTANCE.getOtaState(pk, dk);
        if (ose != null) {
            if (ose.getState() == QuecOTAStateModel.OtaUpgradeState.QuecOTAUpgrading) {
                //升级中,普通成员不允许进入
                if (family != null && family.getMemberRole() == 3) {
                    showMessage(getString(R.string.quec_error_code_5041));
                    return;
                }

                //共享设备也不允许进入
                if (model.isShared()) {
                    showMessage(getString(R.string.quec_error_code_5041));
                    return;
                }
            }
        }

        // Group rows first query group info, and the groupInfo observer then picks detail, ungroup
        // or offline handling. Single devices open directly.
        if (model.getGdid() != null && !model.getGdid().isEmpty()) {
            viewModel.queryGroupInfo(model.getGdid());
        } else {
            if (activity != null) {
                // An online device must pass the Bluetooth check first, and detail opens only when
                // the callback reports it enabled. An offline device opens without the check.
                boolean isOnlineValid = IotChannelController.getInstance().isDeviceOnline(pk, dk);
                if (isOnlineValid) {
                    BluetoothChecker.instance.checkBluetooth(activity, isEnable -> {
                        if (isEnable) {
                            DeviceListFacade.getInstance().openDeviceDetail(activity, model);
                        }
                    });
                } else {
                    DeviceListFacade.getInstance().openDeviceDetail(activity, model);
                }
            } else {
                Logger.error("DeviceListFragment", "open panel fail, activity is null!");
            }
        }
    }

    /**
     * The dialog is built once and reused, and its buttons are rewired on each call. Members whose
     * role is not 3, with a group DeleteTypeChecker does not find in the family page, get manage
     * and ungroup buttons. Everyone else gets only an acknowledge button, with the second button
     * hidden after showing.
     */
    private void showUngroupDialog(QuecGroupBean groupModel) {
        String deviceMailStr = GsonUtil.instance.toJson(groupModel);
        boolean isGroupBound;
        if (groupEmptyDialog == null) {
            groupEmptyDialog = new ConfirmDialog(requireContext(), com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog).setMessageStyle(getString(com.galrenex.business.device.list.R.string.quec_group_no_devices), 16, requireContext().getResources().getColor(com.galrenex.ui.config.R$color.W1), true);
        }

        isGroupBound = DeleteTypeChecker.containsGdid(viewModel.familyDevicePage.getValue(), groupModel.getGdid());
        if (family.getMemberRole() != 3 && !isGroupBound) {
            groupEmptyDialog.setYesButtonStyled(getString(com.galrenex.business.device.list.R.string.quec_group_manage_device), requireContext().getResources().getColor(com.galrenex.ui.config.R$color.M1), () -> {
                groupEmptyDialog.dismiss();
                GroupDeviceServiceImpl.INSTANCE.removeGroupDevice(hostActivity, deviceMailStr);
            }).setNoButton(getString(com.galrenex.business.device.list.R.string.quec_ungroup), requireContext().getResources().getColor(com.galrenex.ui.config.R$color.W2), () -> {
                groupEmptyDialog.dismiss();
                // Ungrouping goes through queryGroupBatch, whose result the groupBatchResult
                // observer turns into row removal or a failure message.
                viewModel.queryGroupBatch(groupModel.getGdid());
            });
            groupEmptyDialog.show();
        } else {
            groupEmptyDialog.setYesButtonStyled(getString(com.galrenex.ui.config.R$string.quec_key_i_know), requireContext().getResources().getColor(com.galrenex.ui.config.R$color.M1), () -> groupEmptyDialog.dismiss());
            groupEmptyDialog.show();
            groupEmptyDialog.setNoButtonVisibility(View.GONE);
        }
        groupEmptyDialog.setMessageGravity(1);
    }

    private void handleInvalidDevice(@NonNull DeviceModel deviceModel) {
        // Role-3 family members only get an error message and cannot delete an invalid device.
        if (family != null && family.getMemberRole() == 3) {
            ToastUtil.showError(R.string.quec_device_can_not_use_invalid_device);
            return;
        }
        showInvalidDeviceDialog(deviceModel);
    }

    /**
     * The dialog is built once, so its yes-button listener keeps the deviceModel captured on the
     * first call. It is not shown again while already visible, and deletion calls refreshDevices
     * with a one-item list and false.
     */
    private void showInvalidDeviceDialog(@NonNull DeviceModel deviceModel) {
        if (invalidDeviceDialog == null) {
            invalidDeviceDialog = new ConfirmDialog(requireContext())
                    .setMessage(getString(R.string.quec_device_delete_invalid_tip))
                    .setYesButton(getString(R.string.quec_device_delete_now), new ConfirmDialog.OnYesClickListener() {
                        @Override
                        public void onClick() {
                            invalidDeviceDialog.dismiss();
                            List<DeviceModel> deviceList = new ArrayList<>();
                            deviceList.add(deviceModel);
                            viewModel.refreshDevices(deviceList, false);
                        }
                    });
        }
        if (invalidDeviceDialog.isShowing()) {
            return;
        }
        invalidDeviceDialog.show();
        invalidDeviceDialog.setNoButtonVisibility(View.GONE);
    }

    /**
     * Remembers the requested state in selectModePending and shows either the search empty view or
     * the add-device empty view.
     */
    private void setEmptyState(boolean delay) {
        selectModePending = delay;
        if (isFromSearch) {
            setSearchEmptyVisible(delay);
        } else {
            setEmptyViewVisible(delay);
        }
    }

    /**
     * Overrides the base loading display and treats show as "show the error view". When showing
     * with currentPage above 1, the page number is only rolled back. For example, page 3 becomes
     * 2, the views are left alone, and the next load-more asks for page 3 again. Otherwise
     * isRefreshing copies the flag, and the error view and the list swap visibility.
     */
    @Override
    public void showLoading(boolean show) {
        super.showLoading(show);
        RefreshHelper.finishRefresh(binding.refreshLayout);
        setLoadingVisible(false);
        if (show && currentPage > 1) {
            currentPage--;
            return;
        }
        this.isRefreshing = show;
        if (show) {
            binding.errorView.setVisibility(View.VISIBLE);
            binding.refreshLayout.setVisibility(View.GONE);
        } else {
            binding.errorView.setVisibility(View.GONE);
            binding.refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        binding.addDeviceBar.addButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Family members with role 3 get a message instead of the add-device popup.
                if (family != null && family.getMemberRole() == 3) {
                    ToastUtil.showToast(R.string.quec_family_role_unable_add_device);
                    return;
                }
                showAddDevicePopup();
            }
        });

        binding.errorView.setOnErrorViewListener(new QuecErrorView.ErrorViewListener() {
            @Override
            public void onErrorClick() {
                // Retrying from the error view turns the view model's loading flag back on before
                // reloading page 1.
                viewModel.setLoading(true);
                reloadDeviceList();
            }
        });

        binding.footerLayout.appHelperView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", appHelperUrl);

                // The title is a single space, so the web page opens with a blank-looking title.
                bundle.putString("webView_title", " ");
                ActivityRouter.getInstance().openActivity(requireContext(), "quec_privacy_policyweb_view_activity", bundle);
            }
        });
        binding.footerLayout.familyHelperView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", familyHelperUrl);
                bundle.putString("webView_title", " ");
                ActivityRouter.getInstance().openActivity(requireContext(), "quec_privacy_policyweb_view_activity", bundle);
            }
        });

        binding.footerLayout.familyGuideView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", familyHelperUrl);
                bundle.putString("webView_title", requireContext().getResources().getString(R.string.quec_home_family_guide_title));
                ActivityRouter.getInstance().openActivity(requireContext(), "quec_privacy_policyweb_view_activity", bundle);
            }
        });

        // The verify hint gets a listener class that is given this fragment.
        binding.verifyHintLayout.setOnClickListener(new VerifyHintClickListener(this));

        binding.verifyHintClose.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                viewModel.hideVerifyHint();
            }
        });
    }

    /**
     * Shows the helper footer only for lists of 3 or fewer rows outside a room, outside search,
     * with the guide allowed and not family-all. Valid app and family URLs show both helpers. A
     * valid family URL alone shows the family guide view instead. With no valid URL the footer is
     * hidden.
     */
    private void updateGuideView(boolean mode) {
        if (isFamilyAll) {
            mode = false;
        }
        if (deviceModels.size() <= 3 && mode && showGuideView) {
            if ((room == null || room.getFrid() == null) && !isFromSearch) {
                binding.footerLayout.appHelperView.setVisibility(View.GONE);
                binding.footerLayout.familyHelperView.setVisibility(View.GONE);
                binding.footerLayout.familyGuideView.setVisibility(View.GONE);

                if (isUrlValid(appHelperUrl)) {
                    binding.footerLayout.appHelperView.setVisibility(View.VISIBLE);
                }
                if (isUrlValid(familyHelperUrl)) {
                    binding.footerLayout.familyHelperView.setVisibility(View.VISIBLE);
                    if (!isUrlValid(appHelperUrl)) {
                        binding.footerLayout.familyHelperView.setVisibility(View.GONE);
                        binding.footerLayout.familyGuideView.setVisibility(View.VISIBLE);
                    }
                }

                if (isUrlValid(familyHelperUrl) || isUrlValid(appHelperUrl)) {
                    binding.footerLayout.getRoot().setVisibility(View.VISIBLE);
                } else {
                    binding.footerLayout.getRoot().setVisibility(View.GONE);
                }
                setTopCardVisible(false);

                return;
            }
        }

        binding.footerLayout.getRoot().setVisibility(View.GONE);
        setTopCardVisible(false);
    }

    /**
     * Any non-empty text longer than three characters counts as usable.
     */
    private boolean isUrlValid(String url) {
        return !TextUtils.isEmpty(url) && url.length() > 3;
    }

    /**
     * Shows the add-device card in place of the list. Role-3 members see the no-permission text
     * with the add container hidden.
     */
    private void setEmptyViewVisible(boolean isShowAdd) {
        if (isShowAdd) {
            binding.refreshLayout.setVisibility(View.GONE);
            setTopCardVisible(true);
            if (family != null && family.getMemberRole() == 3) {
                binding.addDeviceBar.container.setVisibility(View.GONE);
                binding.addDeviceBar.tipText.setText(getContext().getString(R.string.quec_device_nomal_role_notpermission));
            } else {
                binding.addDeviceBar.tipText.setText(getContext().getString(R.string.quec_device_add));
                binding.addDeviceBar.container.setVisibility(View.VISIBLE);
            }
        } else {
            binding.refreshLayout.setVisibility(View.VISIBLE);
            setTopCardVisible(false);
        }
    }

    /**
     * With no keyword, a search screen leaves its views as they are.
     */
    private void setSearchEmptyVisible(boolean show) {
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        if (show) {
            binding.refreshLayout.setVisibility(View.GONE);
            binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE);
        } else {
            binding.refreshLayout.setVisibility(View.VISIBLE);
            binding.emptyLayout.emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A new popup is built on each tap. Each button dismisses it before routing to the next
     * screen.
     */
    private void showAddDevicePopup() {
        addDevicePopup = new AddDevicePopup(getContext());
        addDevicePopup.setListener(new AddDevicePopup.AddDevicePopupListener() {
            @Override
            public void onScanClick() {
                addDevicePopup.dismiss();
                SmartConfigRouter.getInstance().jumpToDeviceSearch(getContext(), 1);
            }

            @Override
            public void onManualClick() {
                addDevicePopup.dismiss();
                ScanCodeNavigator.getInstance().startScan(getContext(), null, null);
            }
        });
        if (!addDevicePopup.isShowing()) {
            addDevicePopup.showPopupWindow();
        }
    }

    /**
     * The delete popup is reused with new contents, and its confirm listener is replaced each time
     * so it sends the current isSoftware value.
     */
    private void showDeleteDialog(List<DeviceModel> deviceList, boolean isSoftware) {
        if (deleteDevicePopup == null) {
            deleteDevicePopup = new DeleteDevicePopup(getContext(), deviceList, isSoftware);
        } else {
            deleteDevicePopup.update(deviceList, isSoftware);
        }

        deleteDevicePopup.setListener(list -> {
            deleteDevicePopup.dismiss();
            viewModel.refreshDevices(list, isSoftware);
        });

        if (!deleteDevicePopup.isShowing()) {
            deleteDevicePopup.showPopupWindow();
        }
    }

    private boolean isAdapterSelectMode() {
        return deviceListAdapter != null && deviceListAdapter.isSelectMode();
    }

    /**
     * Home level means the list is not scoped to a room, an association or family-all.
     */
    private boolean isHomeLevelList() {
        return room == null && !isAssociation && !isFamilyAll;
    }

    /**
     * The family entry and weather card appear only on a home-level list in family mode with a
     * known family.
     */
    private boolean isFamilyCardVisible() {
        return viewModel.isFamilyModeEnabled() && family != null && room == null && !isAssociation && !isFamilyAll;
    }

    private void refreshWeatherCard() {
        if (!QuecOemAppConfig.business.isSupportWeather() || !isFamilyCardVisible()) {
            return;
        }
        // The card is set up from the family's id, role and coordinates, then refreshed using the
        // per-family weather switch.
        weatherCard.setFamily(requireContext(), family.getFid(), family.getMemberRole(), family.getFamilyCoordinates());
        boolean isWeatherOn = FamilyWeatherManager.get().isWeatherEnabled(family.getFid());
        weatherCard.refresh(isWeatherOn, true);
    }

    /**
     * Returns early for family lists when weather is supported, because the weather card handles
     * spacing there. Otherwise plain select mode gets a 24 dp list margin. A visible common-scene
     * card gets a 15 dp card margin and a 0 dp list margin. Any other case gets a 15 dp list
     * margin.
     */
    private void updateListTopMargin() {
        if (family != null && QuecOemAppConfig.business.isSupportWeather()) {
            return;
        }
        boolean isHomeLevelList = isHomeLevelList();
        boolean hasCommonSceneCard = (isHomeLevelList && commonSceneCount > 0);
        int topMargin = 0;
        if (family == null && isAdapterSelectMode()) {
            topMargin = DimenUtils.dpToPxInt(requireContext(), 24f);
        } else if (hasCommonSceneCard) {
            int cardTopMargin = DimenUtils.dpToPxInt(requireContext(), 15f);
            LayoutHelper.instance.applyTopMargin(binding.familyCardContainer, cardTopMargin);
        } else {
            topMargin = DimenUtils.dpToPxInt(requireContext(), 15f);
        }
        LayoutHelper.instance.applyTopMargin(binding.recyclerView, topMargin);
    }

    /**
     * A true result is a confirm. Selected count plus bound count must not exceed maxDeviceNum.
     * With a cap of 5 and 3 bound, selecting 3 shows the limit message and keeps the screen open,
     * while selecting 2 returns the JSON list as RESULT_OK. A valid confirm and a cancel both
     * finish the activity.
     */
    private void showDeviceSelectedPopup() {
        deviceSelectedPopup = new DeviceSelectedPopup(requireContext(), result -> {
            if ((result.getData())) {
                Bundle data = new Bundle();
                int FamilySelectedDeviceNum = 0;
                if (viewModel.isFamilyModeEnabled()) {
                    if (selectedFamilyDevices != null && selectedFamilyDevices.size() > 0) {
                        FamilySelectedDeviceNum = selectedFamilyDevices.size();
                        Logger.info("DeviceListFragment", "family-num = " + FamilySelectedDeviceNum);
                        data.putString("selected_device", GsonUtil.instance.toJson(selectedFamilyDevices));
                    }
                } else {
                    if (selectedDevices != null && selectedDevices.size() > 0) {
                        FamilySelectedDeviceNum = selectedDevices.size();
                        Logger.info("DeviceListFragment", "not-family-num = " + FamilySelectedDeviceNum);
                        data.putString("selected_device", GsonUtil.instance.toJson(selectedDevices));
                    }
                }
                int bindDeviceNum = 0;
                if (hasBindDevices != null) {
                    bindDeviceNum = hasBindDevices.size();
                }
                int totalDeviceNum = FamilySelectedDeviceNum + bindDeviceNum;
                // Returning here skips the finish below, so the user can adjust the selection
                // after seeing the limit message.
                if (totalDeviceNum > maxDeviceNum) {
                    ToastUtil.showToastMessage(String.format(getString(R.string.quec_device_list_max_selected_num), String.valueOf(maxDeviceNum)));
                    return;
                }
                Logger.info("DeviceListFragment", "data:" + data.getString("selected_device"));
                // 封装回传数据
                Intent intentBack = new Intent();
                intentBack.putExtras(data);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, intentBack);
                }
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });
        deviceSelectedPopup.showPopupWindow();
    }

    /**
     * Resizes the card from the preference each time, so a changed card size is applied before the
     * card is shown again.
     */
    public void setTopCardVisible(boolean isShowTopCard) {
        updateCardSize();
        if (isShowTopCard) {
            binding.addDeviceBar.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.addDeviceBar.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weatherCard != null) {
            weatherCard.release();
            weatherCard = null;
        }
        // Unregisters the same listener instance registered in observeData.
        if (otaUpgradeListener != null) {
            viewModel.removeOtaUpgradeListener(otaUpgradeListener);
        }
        Logger.log("DeviceListFragment onDestroy");
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /**
     * Any positive online value counts as state 1, and anything else as 0. Only the first row
     * whose "productKey_deviceKey" matches and whose state differs is updated. When that row goes
     * offline, any quick popup open for the device is closed, and the offline message appears only
     * if one was closed.
     */
    public void updateOnlineState(int online, String channelId) {
        int channelState = 0;
        if (online > 0) {
            channelState = 1;
        }
        for (QuecDeviceModel model : deviceListAdapter.getData()) {
            String pk = model.getProductKey();
            String dk = model.getDeviceKey();
            String cKey = pk + "_" + dk;
            //检查通道状态 是否变化
            if (!cKey.equals(channelId) || model.getOnlineChannelState() == channelState) {
                continue;
            }
            model.setOnlineChannelState(channelState);
            if (channelState == 0) {
                boolean popupClosed = false;
                //关闭弹窗
                if (quickDeviceEnumPopup != null && quickDeviceEnumPopup.isShowing() && quickDeviceEnumPopup.getDeviceId().equalsIgnoreCase(cKey)) {
                    quickDeviceEnumPopup.dismiss();
                    popupClosed = true;
                }
                if (quickDevicePopup != null && quickDevicePopup.isShowing() && quickDevicePopup.getDeviceId().equalsIgnoreCase(cKey)) {
                    quickDevicePopup.dismiss();
                    popupClosed = true;
                }
                if (popupClosed) {
                    ToastUtil.showError(R.string.quec_device_already_offline);
                }
            }

            deviceListAdapter.notifyDataSetChanged();
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChannelOnlineState(ChannelOnlineState event) {
        if (event != null) {
            Logger.debug("DeviceListFragment", "handleChannelOnlineState, event: " + event.getChannelId() + " : " + event.getOnLineState());
            // The local list shadows the field and is read from the adapter, so only rows
            // currently shown are passed to the view model.
            List<DeviceModel> deviceModels = deviceListAdapter.getData();
            if (deviceModels == null || deviceModels.isEmpty()) {
                Logger.debug("DeviceListFragment", "deviceModels is null or empty");
                return;
            }
            viewModel.onChannelStateChanged(event, deviceModels);
            updateOnlineState(event.getOnLineState(), event.getChannelId());
        } else {
            Logger.debug("DeviceListFragment", "handleChannelOnlineState, event is null");
        }
    }

    /**
     * The event is sticky, so one posted before this fragment registered is still delivered. Room
     * lists ignore it, and other lists query the device so the deviceDetail observer can open it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleOpenPanelEvent(OpenPanelEvent openPanelEvent) {
        Logger.debug("DeviceListFragment", "== 发送来打开面板事件 ===");
        if (openPanelEvent == null) {
            return;
        }
        if (room != null) {
            Logger.debug("DeviceListFragment", "非常用的设备列表, 不处理: " + room.getRoomName());
            return;
        }
        viewModel.queryDeviceDetail(openPanelEvent.getProductKey(), openPanelEvent.getDeviceKey());
    }

    /**
     * Sticky delivery means a refresh posted earlier also reloads this list when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshDeviceListEvent(RefreshDeviceListEvent event) {
        Logger.debug("DeviceListFragment", "== 发送来刷新设备列表事件 ===");
        reloadDeviceList();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerAddDeviceEvent(AddDeviceEvent event) {
        Logger.debug("DeviceListFragment", "== 发送来添加设备成功事件 ===");
        reloadDeviceList();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerDeleteDeviceEvent(RefreshUnbindDeviceEvent event) {
        Logger.debug("DeviceListFragment", "== 发送来删除设备成功事件 === handlerDeleteDeviceEvent");
        reloadDeviceList();
    }

    /**
     * Repeats the layout choice from setupViews for the new card size, then resizes the add card
     * and redraws the rows, keeping the same adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerDeviceCardsChangeEvent(DeviceCardsChangeEvent event) {
        Logger.debug("DeviceListFragment", "== 发送来设备卡片样式改变事件 === handlerDeviceCardsChangeEvent");
        int dim = PreferenceStore.getInstance().getValue("device_card_size", 1);
        switch (dim) {
            case 0:
            case 1:
                binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
                break;
            case 2:
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                break;
        }
        if (deviceListAdapter != null) {
            updateCardSize();
            deviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only non-empty data-point reports change anything. A TSL report refreshes the cache as IoT
     * device data, an unknown action as scene device data. The rows are then redrawn, and an open
     * quick popup is refreshed with that device's items.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerQuickState(QuecIotDataPointsModel iotDataPointsModel) {
        Logger.debug("DeviceListFragment", "eventbus handlerQuickState iot");
        if (iotDataPointsModel != null && iotDataPointsModel.action != null && iotDataPointsModel.dps != null) {
            if (iotDataPointsModel.action.equals(QuecIotDataPointsModel.DataPointAction.QuecIotDataPointActionTSL_REPORT)) {
                if (!iotDataPointsModel.dps.isEmpty()) {
                    Logger.debug("DeviceListFragment", "setIotCacheMap iotDataPointsModel dps = " + iotDataPointsModel.dps.size());
                    viewModel.updateCachedDataPoints(iotDataPointsModel);
                    viewModel.applyRefreshCache(deviceModels, RefreshType.iotDeviceData);
                    if (deviceListAdapter != null) {
                        deviceListAdapter.notifyDataSetChanged();
                    }
                    //有可能在快捷面板 刷新
                    if (quickDevicePopup != null && quickDevicePopup.isShowing()) {
                        String deviceId = String.format("%s_%s", iotDataPointsModel.pk, iotDataPointsModel.dk);
                        List<QuickItem> items = viewModel.findQuickItems(deviceId, deviceModels);
                        if (items != null && items.size() > 0) {
                            quickDevicePopup.refreshItems(deviceId, items);
                        }
                    }
                }
            } else if (iotDataPointsModel.action.equals(QuecIotDataPointsModel.DataPointAction.QuecIotDataPointActionUNKNOWN)) {
                if (!iotDataPointsModel.dps.isEmpty()) {
                    Logger.debug("DeviceListFragment", "setIotCacheMap iotDataPointsModel dps = " + iotDataPointsModel.dps.size());
                    viewModel.updateCachedDataPoints(iotDataPointsModel);
                    viewModel.applyRefreshCache(deviceModels, RefreshType.sceneDeviceData);
                    if (deviceListAdapter != null) {
                        deviceListAdapter.notifyDataSetChanged();
                    }
                    //有可能在快捷面板 刷新
                    if (quickDevicePopup != null && quickDevicePopup.isShowing()) {
                        String deviceId = String.format("%s_%s", iotDataPointsModel.pk, iotDataPointsModel.dk);
                        List<QuickItem> items = viewModel.findQuickItems(deviceId, deviceModels);
                        if (items != null && !items.isEmpty()) {
                            quickDevicePopup.refreshItems(deviceId, items);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerRefreshSceneCommonEvent(SceneCommonRefreshEvent event) {
        Logger.debug("DeviceListFragment", "== 发送来刷新常用场景列表事件 ===");
        // The fragment can still be registered after its view or activity is gone, so the refresh
        // is skipped then.
        if (getActivity() == null || binding == null) {
            return;
        }
        SmartGuestProvider.getInstance().refreshView(getActivity(), binding.familyCardContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadHideVerifyHint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherCardRebuild(QuecWeatherCardRebuildEvent event) {
        // Acts only for this family's id. It stores the new coordinates on the family and forces
        // the weather card on.
        if (!isFamilyCardVisible() || family == null) return;
        if (!event.getFid().equals(family.getFid())) return;
        family.setFamilyCoordinates(event.getFamilyCoordinates());
        weatherCard.setFamily(requireContext(), event.getFid(), event.getMemberRole(), event.getFamilyCoordinates());
        weatherCard.refresh(true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonSceneCountChangedEvent(CommonSceneCountChangedEvent event) {
        commonSceneCount = event.getCount();
        updateListTopMargin();
    }

    /**
     * Search screens use their own selection bar, and other screens the standard one.
     */
    private void setBottomBarVisible(boolean isOpen) {
        if (isOpen) {
            if (isFromSearch) {
                binding.searchSelectBar.setVisibility(View.VISIBLE);
            } else {
                binding.selectBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (isFromSearch) {
                binding.searchSelectBar.setVisibility(View.GONE);
            } else {
                binding.selectBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The rename popup allows 64 characters and shows a hint for a group or a single device. Blank
     * or unchanged text keeps it open with a message. Single devices are renamed by row index.
     * Groups are renamed through a basic-info bean built from this family, and the row is cast to
     * FamilyDeviceModel.
     */
    private void showRenameDialog(DeviceModel deviceModel) {
        String deviceName = deviceModel.getDeviceName();
        renamePopup = (EditTextPopup) new EditTextPopup(requireContext()).setMaxLength(64).setTitle(getString(R.string.quec_device_rename)).setDefaultText(deviceName).setHint(deviceModel.getGdid() == null ? getString(R.string.quec_family_device_input_name) : getString(R.string.quec_group_name_input)).setCancelText(getString(R.string.quec_device_cancel)).setConfirmText(getString(R.string.quec_device_sure)).setAutoShowKeyboard(true);
        renamePopup.setEditTextListener(new EditTextPopup.EditTextListener() {
            @Override
            public void onTextConfirmed(String enterText) {
                if (TextUtils.isEmpty(enterText) || TextUtils.isEmpty(enterText.trim())) {
                    ToastUtil.showError(deviceModel.getGdid() == null ? R.string.quec_family_device_input_name : R.string.quec_group_name_cannot_be_empty);
                    return;
                }
                if (TextUtils.equals(enterText, deviceName)) {
                    ToastUtil.showError(R.string.quec_device_pls_modify);
                    return;
                }
                renamePopup.dismiss();
                renamePopup = null;
                if (deviceModel.getGdid() == null) {
                    // The index from indexOfDevice comes back in renameResult, which uses it to
                    // update deviceModels.
                    viewModel.renameDevice(enterText, viewModel.indexOfDevice(deviceModels, deviceModel), deviceModel);
                } else {
                    FamilyDeviceModel deviceModelFamily = (FamilyDeviceModel) deviceModel;
                    QuecGroupBasicInfoBean basicInfoBean = new QuecGroupBasicInfoBean();
                    basicInfoBean.setFid(family.getFid());
                    basicInfoBean.setFrid(deviceModelFamily.getFrid());
                    basicInfoBean.setCommonUsed(deviceModelFamily.isCommonUsed());
                    basicInfoBean.setGdid(deviceModelFamily.getGdid());
                    basicInfoBean.setGroupDeviceName(enterText);
                    viewModel.renameGroupDevice(basicInfoBean, viewModel.indexOfDevice(deviceModels, deviceModel));
                }
            }
        });
        if (!renamePopup.isShowing()) {
            renamePopup.showPopupWindow();
        }
    }

    public void onSearchKeywordChanged(String keyword) {
        searchKeyword = keyword;
        reloadDeviceList();
    }

    /**
     * The enum popup is reused with new contents, and its confirm listener is set again before
     * each show.
     */
    private void onQuickEnumConfirm(String deviceId, String gdid, QuickOperationSettingsBean.CommonFunctionsBean common) {
        if (quickDeviceEnumPopup == null) {
            quickDeviceEnumPopup = new QuickDeviceEnumPopup(getContext(), gdid, deviceId, common);
        } else {
            quickDeviceEnumPopup.update(deviceId, gdid, common);
        }
        quickDeviceEnumPopup.setListener(new QuickDeviceEnumPopup.EnumSelectListener() {
            @Override
            public void onConfirm(String deviceId, String gdid, String value, int position, EnumSpecs enumSpecs) {
                viewModel.sendEnumValue(deviceId, gdid, value, position, enumSpecs);
            }
        });
        if (!quickDeviceEnumPopup.isShowing()) {
            quickDeviceEnumPopup.showPopupWindow();
        }
    }

    /**
     * Built only once. Rename and share close select mode first, and delete additionally ignores
     * fast repeat taps before showing the unbind choices.
     */
    private void initSelectedDeviceBar() {
        if (selectedDeviceBar != null) {
            return;
        }
        selectedDeviceBar = HomeFragmentProvider.getInstance().createSelectedDeviceBar(getContext(), selectedDevices);
        selectedCountBar = HomeFragmentProvider.getInstance().createSelectedCountBar(getContext());
        selectedCountBar.setOnSelectedDeviceNumberListener(new OnSelectedDeviceNumberListener() {
            @Override
            public void onCancel() {
                exitSelectMode();
            }
        });
        selectedDeviceBar.setOnDeviceMenuPopListener(new DeviceMenuListener() {
            @Override
            public void onRenameDevice(DeviceModel device) {
                exitSelectMode();
                showRenameDialog(device);
            }

            @Override
            public void onShareDevice(DeviceModel device) {
                exitSelectMode();
                openDeviceShare(device);
            }

            @Override
            public void onDeleteDevices(List<DeviceModel> deviceModels) {
                if (FastClickFilter.INSTANCE.isFastClick()) {
                    return;
                }
                exitSelectMode();
                showUnbindDialog(deviceModels);
            }
        });
    }

    /**
     * Built once, on the first family selection. Every menu action leaves select mode before
     * acting.
     */
    private void initFamilyDevicePopup() {
        if (familyDeviceListPopup != null) {
            return;
        }
        familyDeviceListPopup = FamilyDeviceNavigator.getInstance().createMenuView(getContext(), family, room, selectedFamilyDevices);
        selectedCountBar = FamilyDeviceNavigator.getInstance().createSelectedCountBar(getContext());
        selectedCountBar.setOnSelectedDeviceNumberListener(new OnSelectedDeviceNumberListener() {
            @Override
            public void onCancel() {
                exitFamilySelectMode();
            }
        });
        familyDeviceListPopup.setOnDeviceMenuPopListener(new DeviceMenuPopListener() {
            @Override
            public void onMoveDevice(List<FamilyDeviceModel> deviceList) {
                exitFamilySelectMode();
                FamilyDeviceNavigator.getInstance().openFamilySelect(getContext(), (ArrayList<FamilyDeviceModel>) deviceList, 2022);
            }

            @Override
            public void onRename(FamilyDeviceModel device) {
                exitFamilySelectMode();
                showRenameDialog(device);
            }

            @Override
            public void onShare(FamilyDeviceModel device) {
                exitFamilySelectMode();
                openDeviceShare(device);
            }

            @Override
            public void onDeleteDevice(List<FamilyDeviceModel> deviceList) {
                if (FastClickFilter.INSTANCE.isFastClick()) {
                    return;
                }
                exitFamilySelectMode();
                List<DeviceModel> deviceListDeleted = new ArrayList<>();
                deviceListDeleted.addAll(deviceList);
                showUnbindDialog(deviceListDeleted);
            }

            public void onRemoveFromFamily(List<FamilyDeviceModel> deviceList) {
                exitFamilySelectMode();
                // The first device alone decides the path. A group id routes removal through
                // updateCommonUsed with false, and plain devices through removeFamilyDevices.
                if (deviceList.get(0).getGdid() != null) {
                    viewModel.updateCommonUsed(family, deviceList, false);
                } else {
                    viewModel.removeFamilyDevices(family, deviceList);
                }
            }

            @Override
            public void onAddCommonUsed(List<FamilyDeviceModel> deviceList) {
                exitFamilySelectMode();
                if (deviceList.get(0).getGdid() != null) {
                    viewModel.updateCommonUsed(family, deviceList, true);
                } else
                    viewModel.addCommonUsed(family, deviceList);
            }

            @Override
            public void onRemoveCommonUsed(List<FamilyDeviceModel> familyDeviceList) {
                // Removing from common use shares the remove-from-family path.
                onRemoveFromFamily(familyDeviceList);
            }

            @Override
            public void onCreateGroup(List<FamilyDeviceModel> deviceList) {
                exitFamilySelectMode();
                // The group is created under the first selected device's product key.
                viewModel.createGroupFromDevices(deviceList.get(0).getProductKey(), deviceList);
            }
        });
    }

    private void initFamilyEntry() {
        binding.familyEntryView.setVisibility(isFamilyCardVisible() ? View.VISIBLE : View.GONE);

        // Opens family management for the family field as it is when tapped.
        binding.familyEntryView.setOnClickListener(v -> {
            FamilyDeviceNavigator.getInstance().openFamilyManage(requireActivity(), family);
        });
    }

    /**
     * The bar is created lazily the first time selectedDevices is null. Each entry clears the old
     * selection, marks the pressed device, shows the menu and count, turns on adapter select mode,
     * hides the top cards and the guide, and adds a 40 dp bottom margin for the bar.
     */
    private void enterSelectMode(DeviceModel device) {
        if (deviceListAdapter.isSelectMode()) {
            return;
        }
        setBottomBarVisible(true);
        if (selectedDevices == null) {
            selectedDevices = new ArrayList<>();
            initSelectedDeviceBar();
        }
        showGuideView = false;
        postSelectPageShow(true);
        selectedDevices.clear();
        device.setSelected(true);
        selectedDevices.add(device);
        selectedDeviceBar.selectDevices(selectedDevices);
        selectedDeviceBar.showMenu();
        selectedCountBar.show();
        selectedCountBar.updateCount(selectedDevices.size());
        deviceListAdapter.setSelectMode(true);
        deviceListAdapter.notifyDataSetChanged();
        hideTopCards();
        updateGuideView(false);
        setBottomMargin40();
    }

    /**
     * Mirrors enterSelectMode for family devices. It also posts a WindowPopEvent and tells the
     * family menu it is shown.
     */
    private void enterFamilySelectMode(FamilyDeviceModel device) {
        if (deviceListAdapter.isSelectMode()) {
            return;
        }
        setBottomBarVisible(true);
        hideTopCards();
        if (selectedFamilyDevices == null) {
            selectedFamilyDevices = new ArrayList<>();
            initFamilyDevicePopup();
        }
        showGuideView = false;
        postSelectPageShow(true);
        selectedFamilyDevices.clear();
        device.setSelected(true);
        selectedFamilyDevices.add(device);
        familyDeviceListPopup.setDevices(selectedFamilyDevices);
        familyDeviceListPopup.showMenu();
        selectedCountBar.show();
        selectedCountBar.updateCount(selectedFamilyDevices.size());
        WindowPopEvent windowPopEvent = new WindowPopEvent();
        windowPopEvent.setShow(Boolean.TRUE);
        EventBus.getDefault().post(windowPopEvent);
        FamilyMenu familyMenu = FamilyDeviceNavigator.getInstance().getFamilyMenu(getContext());
        if (familyMenu != null) {
            familyMenu.onShow();
        }
        deviceListAdapter.setSelectMode(true);
        deviceListAdapter.notifyDataSetChanged();
        updateGuideView(false);
        setBottomMargin40();
    }

    /**
     * Finds the device by comparing serialized JSON instead of object identity. A match is removed
     * and deselected, and a miss is added and selected. Once one device or none remains selected,
     * every row is re-enabled and redrawn.
     */
    private void enterFamilySelectModeItem(FamilyDeviceModel device, int position) {
        // 选中项按序列化内容比较
        int index = -1;
        for (int i = 0; i < selectedFamilyDevices.size(); i++) {
            FamilyDeviceModel selected = selectedFamilyDevices.get(i);
            if (GsonUtil.instance.toJson(selected).equals(GsonUtil.instance.toJson(device))) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            selectedFamilyDevices.remove(index);
            device.setSelected(false);
        } else {
            selectedFamilyDevices.add(device);
            device.setSelected(true);
        }
        if (selectedFamilyDevices.size() == 1) {
            enableAllDevices();
            deviceListAdapter.notifyDataSetChanged();
        }
        if (selectedFamilyDevices.isEmpty()) {
            enableAllDevices();
            deviceListAdapter.notifyDataSetChanged();
        }
        selectedCountBar.updateCount(selectedFamilyDevices.size());
        familyDeviceListPopup.setDevices(selectedFamilyDevices);
        deviceListAdapter.notifyItemChanged(position);
    }

    /**
     * Same JSON-based toggle for plain devices, keeping the bottom bar's list in step.
     */
    private void toggleDeviceSelection(DeviceModel device, int position) {
        // 选中项按序列化内容比较
        int index = -1;
        for (int i = 0; i < selectedDevices.size(); i++) {
            DeviceModel selected = selectedDevices.get(i);
            if (GsonUtil.instance.toJson(selected).equals(GsonUtil.instance.toJson(device))) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            selectedDevices.remove(index);
            device.setSelected(false);
        } else {
            selectedDevices.add(device);
            device.setSelected(true);
        }
        selectedCountBar.updateCount(selectedDevices.size());
        selectedDeviceBar.selectDevices(selectedDevices);
        deviceListAdapter.notifyItemChanged(position);
    }

    /**
     * Deselects every chosen device and switches select mode off. It closes the menu and count
     * bar, restores the top cards and the guide (except in search), and removes the bottom margin.
     * The list object is kept and reused at the next entry.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void exitFamilySelectMode() {
        for (int i = 0; i < selectedFamilyDevices.size(); i++) {
            FamilyDeviceModel model = selectedFamilyDevices.get(i);
            model.setSelected(false);
        }
        postSelectPageShow(false);
        enableAllDevices();
        deviceListAdapter.setSelectMode(false);
        deviceListAdapter.notifyDataSetChanged();
        familyDeviceListPopup.closeMenu();
        selectedCountBar.hide();
        setBottomBarVisible(false);
        refreshTopCards();
        FamilyMenu familyMenu = FamilyDeviceNavigator.getInstance().getFamilyMenu(getContext());
        if (familyMenu != null) {
            familyMenu.onDismiss();
        }
        if (!isFromSearch) {
            showGuideView = true;
        }
        updateGuideView(true);
        setBottomMargin0();
    }

    /**
     * Restores the long press turned off at entry, then undoes the plain select mode the same way.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void exitSelectMode() {
        binding.recyclerView.setLongClickable(true);
        for (int i = 0; i < selectedDevices.size(); i++) {
            DeviceModel model = selectedDevices.get(i);
            model.setSelected(false);
        }
        postSelectPageShow(false);
        deviceListAdapter.setSelectMode(false);
        deviceListAdapter.notifyDataSetChanged();
        selectedDeviceBar.dismissMenu();
        selectedCountBar.hide();
        setBottomBarVisible(false);
        refreshTopCards();
        if (!isFromSearch) {
            showGuideView = true;
        }
        updateGuideView(true);
        setBottomMargin0();
    }

    /**
     * Stops the refresh spinner and hides the cards. After 600 ms the spinner is turned back on if
     * select mode is still active.
     */
    private void hideTopCards() {
        binding.refreshLayout.setRefreshing(false);
        binding.familyCardContainer.setVisibility(View.GONE);
        if (family == null) {
            updateListTopMargin();
            return;
        }
        binding.familyEntryView.setVisibility(View.GONE);
        weatherCard.refresh(false, false);
        binding.getRoot().postDelayed(() -> {
            if (isAdapterSelectMode()) {
                binding.refreshLayout.setRefreshing(true);
            }
        }, 600L);
    }

    /**
     * Turns the refresh spinner on, then shows the common-scene card and family entry as the
     * current list type allows. With family weather it refreshes the weather card instead of
     * recalculating margins.
     */
    private void refreshTopCards() {
        binding.refreshLayout.setRefreshing(true);

        boolean isShowFamilyEntry = isFamilyCardVisible();
        boolean isShowCommonCard = isHomeLevelList() && commonSceneCount > 0;
        boolean isFamilyWeather = family != null && QuecOemAppConfig.business.isSupportWeather();
        int visibility = !isShowCommonCard ? View.GONE : View.VISIBLE;
        binding.familyCardContainer.setVisibility(visibility);
        visibility = !isShowFamilyEntry ? View.GONE : View.VISIBLE;
        binding.familyEntryView.setVisibility(visibility);
        if (!isFamilyWeather) {
            updateListTopMargin();
        } else {
            boolean isWeatherOn = FamilyWeatherManager.get().isWeatherEnabled(family.getFid());
            weatherCard.refresh(isWeatherOn, isShowFamilyEntry);
        }
    }

    /**
     * Announces whether the selection page is showing and pauses the view model for as long as it
     * is.
     */
    public void postSelectPageShow(boolean show) {
        SelectPageShowEvent event = new SelectPageShowEvent(show);
        EventBus.getDefault().post(event);
        viewModel.setPaused(show);
    }

    public void setBottomMargin0() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.refreshLayout.getLayoutParams();
        layoutParams.bottomMargin = 0;
        binding.refreshLayout.setLayoutParams(layoutParams);
    }

    public void setBottomMargin40() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.refreshLayout.getLayoutParams();
        layoutParams.bottomMargin = DimenUtils.dpToPxRounded(40f);
        binding.refreshLayout.setLayoutParams(layoutParams);
    }

    /**
     * The group id is passed only for a group row without a share code. Online status 1 counts as
     * online.
     */
    private void openDeviceShare(DeviceModel device) {
        Bundle bundle = new Bundle();
        bundle.putString("pk", device.getProductKey());
        bundle.putString("dk", device.getDeviceKey());
        bundle.putString("deviceName", device.getDeviceName());
        bundle.putInt("isNative", device.getIsNative());
        bundle.putInt("isMatter", device.getIsMatter());
        if (!TextUtils.isEmpty(device.getGdid()) && TextUtils.isEmpty(device.getShareCode())) {
            bundle.putString("gdid", device.getGdid());
        }
        bundle.putSerializable("matterInfo", device.getMatterInfo());
        bundle.putBoolean("isOnline", device.getOnlineStatus() == 1);
        ActivityRouter.getInstance().openActivity(getContext(), "device_share_activity", bundle);
    }

    private void enableAllDevices() {
        List<DeviceModel> deviceList = deviceListAdapter.getData();
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceModel model = deviceList.get(i);
            model.setEnabled(true);
        }
    }

    /**
     * When every device is shared or any is a group, the unbind-type choice is skipped and
     * deletion runs with false. Otherwise the choice popup's result becomes the isSoftware value
     * for the delete popup.
     */
    private void showUnbindDialog(List<DeviceModel> deviceList) {
        boolean isSoftware = DeleteTypeChecker.isAllShared(deviceList) || DeleteTypeChecker.hasGroupDevice(deviceList);
        if (isSoftware) {
            // 全部是共享设备或者含有分组设备时，不选择解绑方式
            showDeleteDialog(deviceList, false);
        } else {
            Context context = getContext();
            if (context != null) {
                unbindTypePopup = new DeviceUnbindTypePopup(context, resultBean -> {
                    unbindTypePopup.dismiss();
                    showDeleteDialog(deviceList, resultBean.getData());
                });
                if (!unbindTypePopup.isShowing()) {
                    unbindTypePopup.showPopupWindow();
                }
            }
        }
    }

    private void showOfflinePopup(FamilyDeviceModel device) {
        OfflinePopup offlinePopup = new OfflinePopup(hostActivity, device, family);
        offlinePopup.showPopupWindow();
    }

    /**
     * The popup is reused with new items. Plus and minus step a common function up or down, and a
     * switch with a null value is sent as false.
     */
    private void showQuickDevicePopup(String deviceId, String gdid, List<QuickItem> items) {
        if (quickDevicePopup == null) {
            quickDevicePopup = new QuickDevicePopup(getContext(), gdid, deviceId, items);
        } else {
            quickDevicePopup.update(deviceId, gdid, items);
        }
        quickDevicePopup.setListener(new QuickDevicePopup.QuickActionListener() {
            @Override
            public void onPlus(String deviceId, String gdid, QuickOperationSettingsBean.CommonFunctionsBean common) {
                viewModel.stepCommonFunction(deviceId, gdid, common, true);
            }

            @Override
            public void onMinus(String deviceId, String gdid, QuickOperationSettingsBean.CommonFunctionsBean common) {
                viewModel.stepCommonFunction(deviceId, gdid, common, false);
            }

            @Override
            public void onSwitch(String productKey, String deviceKey, QuickOperationSettingsBean.CommonFunctionsBean bean) {
                viewModel.sendBoolQuickValue(productKey, deviceKey, bean.getDataType(), bean.getValue() == null ? false : bean.getValue(), bean.getSpecs(), bean.getId(), bean.getCode());
            }

            @Override
            public void onCommonEnumClick(String deviceId, String gdid, QuickOperationSettingsBean.CommonFunctionsBean common) {
                onQuickEnumConfirm(deviceId, gdid, common);
            }

            @Override
            public void onEnumSelected(String deviceId, String gdid, String value, QuickOperationSettingsBean.CommonFunctionsBean common) {
                viewModel.sendCommonValue(deviceId, gdid, value, common);
            }
        });
        if (!quickDevicePopup.isShowing()) {
            quickDevicePopup.showPopupWindow();
        }
    }

    /**
     * Returns if either end is out of range. Rows whose index is already a value in
     * upgradingIndexMap are skipped. Of the rest, only rows with a non-zero plan id are recorded
     * and asked about together. For example, with indexes 3 and 4 recorded, a range of 3 to 6 can
     * only request plans for rows 5 and 6.
     */
    private void checkOtaPlansInRange(int start, int end) {
        if (start < 0 || end < 0 || start >= deviceModels.size() || end >= deviceModels.size()) {
            return;
        }
        List<OtaUpgradeModel> plans = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            if (!upgradingIndexMap.containsValue(i)) {
                DeviceModel deviceModel = deviceModels.get(i);
                long planId = deviceModel.getPlanId();
                if (planId != 0L) {
                    upgradingIndexMap.put(deviceModel.getDeviceKey() + deviceModel.getProductKey(), i);
                    String pk = deviceModel.getProductKey();
                    String dk = deviceModel.getDeviceKey();
                    plans.add(new OtaUpgradeModel(pk, dk, planId, false, 1));
                }
            }
        }
        if (!plans.isEmpty()) {
            viewModel.startOtaUpgrade(plans);
        }
    }

    /**
     * Finds the non-group row with the matching device and product keys. It writes and redraws the
     * row only when the upgrade or user-confirm status actually changed, and looks up the row
     * position in deviceModels.
     */
    private void onOtaUpgradeStatusChanged(OtaStatus.OtaState ose) {
        //升级状态变化
        QuecDeviceModel deviceModel = null;
        for (DeviceModel model : deviceListAdapter.getData()) {
            if (model.getGdid() != null) {
                continue;
            }
            if (model.getDeviceKey().equals(ose.getDeviceKey()) && model.getProductKey().equals(ose.getProductKey())) {
                deviceModel = model;
                break;
            }
        }

        if (deviceModel != null) {
            if (deviceModel.getUpgradeStatus() != ose.getUpgradeStatus() ||
                    deviceModel.getUserConfirmStatus() != ose.getUserConfirmStatus()) {
                deviceModel.setUpgradeStatus(ose.getUpgradeStatus());
                deviceModel.setUserConfirmStatus(ose.getUserConfirmStatus());
                int index = deviceModels.indexOf(deviceModel);
                if (index >= 0) {
                    deviceListAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * The quick-open button sends a quick switch for the row. The quick container opens the quick
     * popup built from the row's settings, keyed "productKey_deviceKey" with an empty gdid for
     * plain devices.
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        DeviceModel model = (DeviceModel) baseQuickAdapter.getData().get(i);
        if (view.getId() == R.id.ib_quick_open) {
            //可能是家庭的 也可能是普通的
            Logger.debug("DeviceListFragment", "click quick button");
            viewModel.sendQuickSwitch(model);
        } else if (view.getId() == R.id.Ll_quick_container) {
            if (model.getQuickOperationSettings() != null) {
                List<QuickItem> items = viewModel.buildQuickItems(model.getQuickOperationSettings());
                showQuickDevicePopup(String.format("%s_%s", model.getProductKey(), model.getDeviceKey()), TextUtils.isEmpty(model.getGdid()) ? "" : model.getGdid(), items);
            }
        }
    }
}
