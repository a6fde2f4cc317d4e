/*
 * Drives a family home screen: a title bar for picking or managing families, a swipeable pager of
 * room tabs with a room picker and a card-size picker, an optional phone/SMS push panel, a themed
 * background and a one-shot location fix. The view model is the hub: initViews starts the family
 * load, and observeData maps its live data onto the views, so a family load fills the title bar
 * and a room-list load rebuilds roomList and the pager. EventBus events and activity results from
 * other screens lead back into the same view-model loads, while overlay and select-mode events
 * lock the room controls. roomList is shared state: the pager adapter, the tab layout and the room
 * picker all index into it.
 */
package com.galrenex.business.family.home.ui;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.utils.DimenUtils;
import com.galrenex.basic.common.utils.FastClickFilter;
import com.galrenex.basic.common.utils.NetworkUtils;
import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.device.list.api.DeviceCardsChangeEvent;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.list.api.OpenCheckObserver;
import com.galrenex.business.device.list.api.RefreshDeviceListEvent;
import com.galrenex.business.family.R;
import com.galrenex.business.family.adapter.RoomListFragmentAdapter;
import com.galrenex.business.family.api.event.FamilyLocationChangeEvent;
import com.galrenex.business.family.api.event.RefreshCurrentFamilyEvent;
import com.galrenex.business.family.api.event.RefreshFamilyRoomEvent;
import com.galrenex.business.family.api.event.SelectPageShowEvent;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.databinding.QuecFamilyHomeFragmentBinding;
import com.galrenex.business.family.family.ui.FamilyManagerActivity;
import com.galrenex.business.family.family.ui.FamilyMapLocationActivity;
import com.galrenex.business.family.home.viewmodel.FamilyHomeViewModel;
import com.galrenex.business.family.popup.DeviceCardsStylePop;
import com.galrenex.business.family.popup.RoomSelectedPop;
import com.galrenex.business.family.room.ui.RoomManagerActivity;
import com.galrenex.business.family.theme.ui.HomeEditActivity;
import com.galrenex.business.family.theme.api.event.QuecThemeChangeEvent;
import com.galrenex.business.family.weather.api.event.QuecWeatherRefreshEvent;
import com.galrenex.business.family.weather.api.event.QuecWeatherSwitchChangeEvent;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.fragment.QuecBaseVMFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

import background.HomeBackgroundHelper;
import dialog.ConfirmDialog;
import kotlin.jvm.functions.Function0;
import listener.ClickListener;
import util.location.LocationHelper;
import app.log.Logger;
import app.message.MessageNavigator;
import overlay.OverlayManager;
import overlay.OverlayStateListener;
import preference.PreferenceStore;
import mine.MyGuestProvider;
import familylistener.FamilyTitleListener;
import family.weather.FamilyWeatherManager;

public class FamilyHomeFragment extends QuecBaseVMFragment<QuecFamilyHomeFragmentBinding, FamilyHomeViewModel> {
    /**
     * Pager order of the room tabs, rebuilt only in updateRoomTabs: a common-use entry first, the
     * loaded rooms next, and an all-rooms entry with frid "-1" last. The pager adapter, the tab
     * layout and the room picker's index lookup all depend on this order.
     */
    private final ArrayList<RoomModel> roomList = new ArrayList<>();
    /** 用于房间选择弹窗，不含“全部”页签 */
    private final List<RoomModel> roomListWithoutAll = new ArrayList<>();
    /**
     * Draws the theme background. It is created at the end of initViews and released and nulled in
     * onDestroyView, so every later user checks it for null.
     */
    private HomeBackgroundHelper pageHelper;
    private RoomSelectedPop roomSelectPop;
    private DeviceCardsStylePop cardsStylePop;
    private ConfirmDialog joinFamilyDialog;
    private OverlayStateListener overlayStateListener;

    /**
     * Both are replaced on each startLocationTimeout call, and handleLocation cancels the runnable
     * through them, so they must be set before any location can arrive.
     */
    private Handler handler;
    private Runnable timeoutRunnable;

    @Override
    @NonNull
    protected Class<FamilyHomeViewModel> getViewModelClass() {
        return FamilyHomeViewModel.class;
    }


    /**
     * Builds the picker's list from a shallow clone of roomList without its last entry, the
     * all-rooms tab. For example, loaded rooms A and B give roomList [common, A, B, all] and a
     * picker list [common, A, B]. An empty roomList stays empty and is not trimmed.
     */
    private void updateSelectableRooms() {
        ArrayList<RoomModel> copy = (ArrayList<RoomModel>) roomList.clone();
        if (!copy.isEmpty()) {
            copy.remove(copy.size() - 1);
        }
        roomListWithoutAll.clear();
        roomListWithoutAll.addAll(copy);
    }

    /**
     * Rebuilds the tabs from a room-list load. Null or empty data still yields two tabs,
     * common-use and all. A new adapter is built each time with the current family, and the tab
     * layout is rebound to the same list so tab positions match pager pages.
     */
    private void updateRoomTabs(List<RoomModel> data) {
        roomList.clear();
        RoomModel defaultRoom = new RoomModel(getString(R.string.quec_family_common_use));
        roomList.add(defaultRoom);
        if (data != null && data.size() > 0) {
            roomList.addAll(data);
        }
        RoomModel allRoom = new RoomModel(getString(R.string.quec_home_room_all));
        // The all-rooms tab gets frid "-1". Because it is added last, it is the entry
        // updateSelectableRooms drops.
        allRoom.setFrid("-1");
        roomList.add(allRoom);
        RoomListFragmentAdapter roomAdapter = new RoomListFragmentAdapter(this, roomList, viewModel.getCurrentFamily());
        binding.roomViewPager.setAdapter(roomAdapter);
        binding.roomTabLayout.bindRooms(roomList, binding.roomViewPager);
    }

    /**
     * Picks the dark or light background and close icon for the push panel from the app's
     * dark-mode state. It runs once, from initListeners.
     */
    private void applySmsPushTheme() {
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.phoneSmsPushLayout.setBackgroundResource(R.drawable.quec_home_page_phone_sms_push_bg_dark);
            binding.phoneSmsPushClose.setImageResource(R.mipmap.quec_home_page_phone_sms_push_close_dark);
            return;
        }
        binding.phoneSmsPushLayout.setBackgroundResource(R.drawable.quec_home_page_phone_sms_push_bg);
        binding.phoneSmsPushClose.setImageResource(R.mipmap.quec_home_page_phone_sms_push_close);
    }

    private void initCardStylePop() {
        cardsStylePop = new DeviceCardsStylePop(requireContext());
        cardsStylePop.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER);
        // The size is stored before anything else so that updateCardSizeIcon, which reads the same
        // preference, shows the new choice. Returning null satisfies the listener's Unit return
        // type.
        cardsStylePop.setOnStyleSelectedListener(globalCardStyle -> {
            PreferenceStore.getInstance().put("device_card_size", globalCardStyle);
            //设备列表接收消息刷新样式
            EventBus.getDefault().post(new DeviceCardsChangeEvent());
            updateCardSizeIcon();
            return null;
        });
    }

    /**
     * Stops updates and the timeout, then sends the position as "longitude,latitude". For example,
     * latitude 30.2 and longitude 120.1 give "120.1,30.2". Once the activity is gone or
     * finishing, only updates and the timeout are stopped.
     */
    private void handleLocation(Location location) {
        Logger.d("location getLatitude ==> " + location.getLatitude() + ", getLongitude---> " + location.getLongitude());
        Activity act = getActivity();
        // Once the activity is gone, requireContext would throw, so the application instance is
        // used to stop updates instead.
        if (act == null || act.isFinishing()) {
            LocationHelper.stopUpdates(QuecBaseApp.getInstance());
            handler.removeCallbacks(timeoutRunnable);
            return;
        }
        LocationHelper.stopUpdates(requireContext());
        handler.removeCallbacks(timeoutRunnable);
        String locStr = location.getLongitude() + "," + location.getLatitude();
        viewModel.setCacheLocation(locStr);
    }

    /**
     * Runs only when the OEM config enables weather, and hands two actions to the weather manager.
     * One opens the home edit screen with the current family under "family_model". The other opens
     * the map location screen under "family" and does nothing when no family is current.
     */
    private void setupWeatherActions() {
        if (!QuecOemAppConfig.INSTANCE.getBusiness().isSupportWeather()) {
            return;
        }
        FamilyWeatherManager.get().runAsync(ctx -> {
            FamilyModel lamilyModel = viewModel.getCurrentFamily();
            Intent intentThemeSet = new Intent(ctx, HomeEditActivity.class);
            intentThemeSet.putExtra("family_model", lamilyModel);
            ctx.startActivity(intentThemeSet);
            return null;
        });
        FamilyWeatherManager.get().runWithContext(ctx -> {
            FamilyModel lamilyModel = viewModel.getCurrentFamily();
            if (lamilyModel != null) {
                Intent intent = new Intent(ctx, FamilyMapLocationActivity.class);
                intent.putExtra("family", lamilyModel);
                ctx.startActivity(intent);
            }
            return null;
        });
    }

    /**
     * Asks whether to accept the family. Join calls manageMember with 1 and refuse calls it with
     * 0, and each dismisses the dialog first. The dialog is kept in a field so both button actions
     * can reach it.
     */
    private void showJoinFamilyDialog(FamilyModel familyModel) {
        joinFamilyDialog = new ConfirmDialog(requireContext(), com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        String content = requireContext().getString(R.string.quec_family_add_alert_title, familyModel.getFamilyName());
        joinFamilyDialog.setTitle(content);
        String msg = requireContext().getResources().getString(R.string.quec_family_add_alert_msg);
        joinFamilyDialog.setMessage(msg);
        String agree = requireContext().getResources().getString(R.string.quec_join);
        joinFamilyDialog.setYesButton(agree, () -> {
            joinFamilyDialog.dismiss();
            viewModel.manageMember(familyModel.getFid(), 1);
        });

        String refuse = requireContext().getResources().getString(R.string.quec_refuse);
        joinFamilyDialog.setNoAction(refuse, () -> {
            joinFamilyDialog.dismiss();
            viewModel.manageMember(familyModel.getFid(), 0);
        });
        joinFamilyDialog.show();
    }

    /**
     * Arms a 2000 ms timeout on a Handler bound to the calling thread's looper. If handleLocation
     * has not cancelled it by then, false is posted to locationResult, and that observer calls
     * onLocationFailed to stop updates.
     */
    private void startLocationTimeout() {
        handler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                viewModel.locationResult.postValue(false);
            }
        };
        handler.postDelayed(timeoutRunnable, 2000);
    }

    /**
     * Runs on each resume. The panel shows only when the saved flag (default true) is set and the
     * OEM config provides a call or an SMS entry.
     */
    private void updatePhoneSmsPush() {
        boolean showPhoneSmsPush = PreferenceStore.getInstance().get("home_page_fragment_home_page_show_phone_sms_push", true);
        boolean isSupportPhoneSmsPush = QuecOemAppConfig.INSTANCE.getUserCenter().getCall() != null || QuecOemAppConfig.INSTANCE.getUserCenter().getSms() != null;
        if (!isSupportPhoneSmsPush || !showPhoneSmsPush) {
            binding.phoneSmsPushLayout.setVisibility(View.GONE);
            binding.phoneSmsPushClose.setVisibility(View.GONE);
            return;
        }
        binding.phoneSmsPushLayout.setVisibility(View.VISIBLE);
        binding.phoneSmsPushClose.setVisibility(View.VISIBLE);
        // The child fragment in fl_phone_sms_push is replaced on every resume while the panel is
        // shown, and it is committed at once even if state has already been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_phone_sms_push, MyGuestProvider.INSTANCE.getPhoneSmsPushFragment(requireContext(), null)).commitNowAllowingStateLoss();
        binding.phoneSmsPushClose.setOnClickListener(v -> {
            // Storing false keeps the panel hidden on later resumes, because updatePhoneSmsPush
            // checks this flag first.
            PreferenceStore.getInstance().put("home_page_fragment_home_page_show_phone_sms_push", false);
            binding.phoneSmsPushLayout.setVisibility(View.GONE);
            binding.phoneSmsPushClose.setVisibility(View.GONE);
        });
    }

    /**
     * Wires the title bar, overlay, error view and the two picker buttons. It is called once per
     * view, from initViews.
     */
    private void initListeners() {
        applySmsPushTheme();
        binding.familyTitleBar.setOnFamilyTitleBarListener(new FamilyTitleListener() {
            @Override
            public void onManageFamily() {
                Intent intent = new Intent();
                intent.setClass(requireContext(), FamilyManagerActivity.class);
                startActivity(intent);
            }

            @Override
            public void onTitleClick() {
                // When online, the list is fetched through the view model. When offline, the
                // cached JSON stored under "cache_family_list_" plus the uid is parsed instead.
                // Either way the result lands in familyListLiveData, whose observer opens the
                // family popup, and a missing cache posts an empty list so that observer still
                // fires.
                if (NetworkUtils.isNetworkAvailable(QuecBaseApp.getInstance())) {
                    viewModel.loadFamilyList(null, 1, 100000);
                }else {
                    //断网 展示缓存的家庭列表
                    String uid = PreferenceStore.getInstance().get("uid", "");
                    String key = "cache_family_list_" + uid;
                    String familyListStr = PreferenceStore.getInstance().get(key, "");
                    if (TextUtils.isEmpty(familyListStr)){
                        viewModel.familyListLiveData.postValue(new ArrayList<>());
                    } else {
                        Type type = new TypeToken<List<FamilyModel>>() {}.getType();
                        List<FamilyModel> cacheFamilyModels = new Gson().fromJson(familyListStr, type);
                        viewModel.familyListLiveData.postValue(cacheFamilyModels);
                    }
                }
            }

            @Override
            public void onFamilySelected(@NonNull FamilyModel familyModel) {
                // A family flagged isWaitingJoin goes through the join dialog. Any other family is
                // switched to directly.
                if (familyModel.isWaitingJoin()) {
                    showJoinFamilyDialog(familyModel);
                } else {
                    viewModel.switchFamily(familyModel);
                }
            }
        });

        // The listener is kept in a field because onDestroyView must pass the same instance to
        // removeStateListener. While an overlay shows, paging, the tab layout and the room button
        // are locked, and dismissing it unlocks them.
        OverlayManager.getInstance().addStateListener(requireContext(), overlayStateListener = new OverlayStateListener(){
            @Override
            public void onDismiss() {
                binding.roomViewPager.setUserInputEnabled(true);
                binding.roomTabLayout.setDisable(false);
                binding.roomSelectButton.setClickable(true);
            }

            @Override
            public void onShow() {
                binding.roomViewPager.setUserInputEnabled(false);
                binding.roomTabLayout.setDisable(true);
                binding.roomSelectButton.setClickable(false);
            }
        });

        binding.errorView.setOnErrorViewListener(new QuecErrorView.ErrorViewListener() {
            @Override
            public void onErrorClick() {
                // Tapping the error view retries through the view model's refresh.
                viewModel.refresh();
            }
        });

        binding.roomSelectButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The picker is created lazily on the first tap. The selectable list is recomputed
                // each time it opens, so it follows the latest roomList. It is anchored to
                // roomPopAnchor with offsets of 2 dp and -10 dp.
                if (roomSelectPop == null) {
                    initRoomSelectPop();
                }
                if (!roomSelectPop.isShowing()) {
                    updateSelectableRooms();
                    roomSelectPop.setRooms(roomListWithoutAll);
                    roomSelectPop.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP | Gravity.RIGHT);
                    roomSelectPop.setOffsetY(DimenUtils.dpToPxRounded(2.0F));
                    roomSelectPop.setOffsetX(DimenUtils.dpToPxRounded(-10.0F));
                    roomSelectPop.showPopupWindow(binding.roomPopAnchor);
                }
            }
        });

        binding.cardStyleButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (cardsStylePop != null) {
                    // The stored style (default 1) is pushed into the pop before it shows, so it
                    // starts from the saved choice.
                    int globalCardStyle = PreferenceStore.getInstance().get("device_card_size", 1);
                    cardsStylePop.setCardStyle(globalCardStyle);
                    if (!cardsStylePop.isShowing()) {
                        cardsStylePop.showPopupWindow();
                    }
                }
            }
        });
    }

    /**
     * Builds the room picker with three callbacks. Picking a room moves the pager to that room's
     * position in roomList, which matches the page order, and a fast repeated click is dropped
     * before anything is dismissed. The SELECT_ALL entry and the close callback both open device
     * selection for the current family instead.
     */
    private void initRoomSelectPop() {
        roomSelectPop = new RoomSelectedPop(requireContext());
        roomSelectPop.setItemSelectedListener(new Function1<RoomModel, Unit>() {
            @Override
            public Unit invoke(RoomModel roomModel) {
                if (FastClickFilter.INSTANCE.isFastClick()) {
                    return null;
                }
                roomSelectPop.dismiss();
                if ("SELECT_ALL".equals(roomModel.getFrid())) {
                    DeviceListFacade.getInstance().openDeviceSelect(requireContext(), viewModel.getCurrentFamily());
                    return null;
                }
                // indexOf returns -1 for a room not in roomList, and the bounds check then leaves
                // the page unchanged.
                int index = roomList.indexOf(roomModel);
                if (index >= 0 && index < roomList.size()) {
                    binding.roomViewPager.setCurrentItem(index);
                }
                return null;
            }
        });
        roomSelectPop.setAddRoomCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                roomSelectPop.dismiss();
                Intent intent = new Intent();
                intent.setClass(requireContext(), RoomManagerActivity.class);
                intent.putExtra("key_room_manager_family", viewModel.getCurrentFamily());
                // Request code 1000 is matched in onActivityResult, which reloads the rooms when
                // the room manager returns RESULT_OK.
                startActivityForResult(intent, 1000);
                return null;
            }
        });
        roomSelectPop.setCloseCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                roomSelectPop.dismiss();
                DeviceListFacade.getInstance().openDeviceSelect(requireContext(), viewModel.getCurrentFamily());
                return null;
            }
        });
    }
    /**
     * Called by the locationResult observer on false, which the timeout in startLocationTimeout
     * posts. It only logs and stops updates, so no location is cached.
     */
    private void onLocationFailed() {
        Logger.e("failedLocation");
        LocationHelper.stopUpdates(requireContext());
    }

    /**
     * Starts the timeout first because handleLocation uses handler and timeoutRunnable. It then
     * registers for GPS updates and also checks the best last-known fix under coarse, low-power
     * criteria. A non-null fix is handled at once, which stops updates and the timeout without
     * waiting for GPS.
     */
    private void requestLocation() {
        startLocationTimeout();
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setBearingAccuracy(Criteria.ACCURACY_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        LocationHelper.requestLocation(requireContext(), LocationManager.GPS_PROVIDER, new LocationHelper.LocationCallback2() {
            @Override
            public void onLocation(Location location) {
                handleLocation(location);
            }
        });
        Location location = LocationHelper.getBestLocation(requireContext(), criteria);
        if (location != null) {
            handleLocation(location);
        }
    }

    /**
     * Maps the stored style 0, 1 and 2 to the small, centre and big icon selectors. A missing
     * preference counts as 1, and any other value leaves the icon as it was.
     */
    public void updateCardSizeIcon() {
        int globalCardStyle = PreferenceStore.getInstance().get("device_card_size", 1);
        if (globalCardStyle == 0) {
            binding.cardStyleButton.setImageResource(R.drawable.quec_room_style_select_small_selector);
        } else if (globalCardStyle == 1) {
            binding.cardStyleButton.setImageResource(R.drawable.quec_room_style_select_centre_selector);
        } else if (globalCardStyle == 2) {
            binding.cardStyleButton.setImageResource(R.drawable.quec_room_style_select_big_selector);
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void initViews() {
        if (QuecOemAppConfig.INSTANCE.getBusiness().isSupportSwitchLayout()) {
            binding.cardStyleButton.setVisibility(View.VISIBLE);
        }else {
            binding.cardStyleButton.setVisibility(View.GONE);
        }

        if (cardsStylePop == null) {
            initCardStylePop();
        }
        requestLocation();
        initListeners();
        updateCardSizeIcon();
        setupWeatherActions();
        pageHelper = new HomeBackgroundHelper(requireContext(), binding.themeBackground, binding.themeForeground, binding.themeContainer);
        viewModel.loadFamily(null);
    }

    /**
     * Swaps between the error view and the pager. Starting a load shows the error view and hides
     * the pager; load state -1 also hides the title bar and tabs, while -2 hides only the tabs.
     * Ending a load reverses this, restoring the title bar and tabs for -1 or just the tabs for
     * -2. Other states leave both as they were.
     */
    @Override
    public void showLoading(boolean isStartLoad) {
        super.showLoading(isStartLoad);
        if (isStartLoad) {
            binding.errorView.setVisibility(View.VISIBLE);
            binding.roomViewPager.setVisibility(View.GONE);
            if (viewModel.getLoadState() == -1) {
                binding.familyTitleBar.setVisibility(View.GONE);
                binding.roomTabLayout.setVisibility(View.GONE);
                return;
            }
            if (viewModel.getLoadState() == -2) {
                binding.roomTabLayout.setVisibility(View.GONE);
                return;
            }
        } else {
            binding.errorView.setVisibility(View.GONE);
            binding.roomViewPager.setVisibility(View.VISIBLE);
        }
        if (viewModel.getLoadState() == -1) {
            binding.familyTitleBar.setVisibility(View.VISIBLE);
            binding.roomTabLayout.setVisibility(View.VISIBLE);
        } else if (viewModel.getLoadState() == -2) {
            binding.roomTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void observeData() {
        // The add-device button is hidden only when the family's member role equals 3.
        viewModel.familyLiveData.observe(this, f -> {
            binding.familyTitleBar.setCurrentFamily(f);
            binding.familyTitleBar.setAddDeviceBtnVisible(f.getMemberRole() != 3);
        });
        // The popup gets the family list plus the position of the current family within it.
        viewModel.familyListLiveData.observe(this, list -> binding.familyTitleBar.showFamilyPopup(list, viewModel.getCurrentFamilyIndex(list)));
        viewModel.roomListLiveData.observe(this, this::updateRoomTabs);
        // While the check state is true, the card style and room buttons are disabled.
        OpenCheckObserver.getInstance().getCheckState().observe(this, aBoolean -> {
            binding.cardStyleButton.setEnabled(!aBoolean);
            binding.roomSelectButton.setEnabled(!aBoolean);
        });
        // The unread count is queried once here, and the message dot shows when the count is above
        // zero. onResume only triggers a refresh of that count.
        MessageNavigator.getInstance().queryUnreadCount(requireContext(), new QuecCallback<Integer>() {
            @Override
            public void onResult(@NonNull QuecResult<Integer> result) {
                binding.familyTitleBar.setHasMessageUnread(result.getData() > 0);
            }
        });

        viewModel.locationResult.observe(this, locationFailedSuc -> {
            if (!locationFailedSuc) {
                onLocationFailed();
            }
        });

        // A theme result is applied only when the helper exists and a family is current, and it is
        // keyed by that family's fid.
        viewModel.homeConfigLiveData.observe(this, bgBean -> {
            if (bgBean != null) {
                if (pageHelper != null) {
                    FamilyModel familyModel = viewModel.getCurrentFamily();
                    if (familyModel != null) {
                        pageHelper.applyTheme(familyModel.getFid(), bgBean.getThemeType());
                    }
                }
            }
        });
    }

    @Override
    @NonNull
    public QuecFamilyHomeFragmentBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return QuecFamilyHomeFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1000, the room manager, triggers a room reload. Other results
        // are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                viewModel.loadRooms(viewModel.getCurrentFamily());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the overlay listener and releases the background helper. Nulling pageHelper
        // is what the null checks in the lifecycle and event handlers rely on after the view is
        // gone.
        super.onDestroyView();
        OverlayManager.getInstance().removeStateListener(overlayStateListener);
        if (pageHelper != null) {
            pageHelper.release();
            pageHelper = null;
        }
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void handleSelectPageShowEvent(SelectPageShowEvent event) {
        // Select mode hides the tabs and the action row and locks the room button and paging.
        // Leaving it restores all four and turns select mode off in the background helper.
        if (event.getSelectPageShow()) {
            if (pageHelper != null) {
                pageHelper.setSelectMode(true);
            }
            binding.roomTabLayout.setVisibility(View.GONE);
            binding.roomActionLayout.setVisibility(View.GONE);
            binding.roomSelectButton.setClickable(false);
            //禁止房间viewpager滑动
            binding.roomViewPager.setUserInputEnabled(false);
        } else {
            if (pageHelper != null) {
                pageHelper.setSelectMode(false);
            }
            binding.roomTabLayout.setVisibility(View.VISIBLE);
            binding.roomActionLayout.setVisibility(View.VISIBLE);
            binding.roomSelectButton.setClickable(true);
            binding.roomViewPager.setUserInputEnabled(true);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRefreshCurrentFamilyEvent(RefreshCurrentFamilyEvent event) {
        Logger.i("handlerRefreshCurrentFamilyEvent");
        // Reloads the current family the same way initViews does.
        viewModel.loadFamily(null);
    }

    /**
     * Sticky subscriptions also receive the last such event posted before this fragment
     * registered, so a room change made elsewhere still reloads the current family's rooms.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerRefreshFamilyRoomEvent(RefreshFamilyRoomEvent event) {
        Logger.i("handlerRefreshFamilyRoomEvent");
        viewModel.loadRooms(viewModel.getCurrentFamily());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerRefreshRoomListEvent(RefreshDeviceListEvent event) {
        viewModel.loadRooms(viewModel.getCurrentFamily());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageHelper != null) {
            pageHelper.onPause();
        }
    }

    @Override
    public void onResume() {
        // Each resume resumes the background helper, refreshes the unread count and re-evaluates
        // the push panel.
        super.onResume();
        if (pageHelper != null) {
            pageHelper.onResume();
        }
        MessageNavigator.getInstance().refreshUnreadCount(requireContext());
        updatePhoneSmsPush();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show changes from fragment transactions are forwarded to the background helper,
        // alongside pause and resume.
        if (pageHelper != null) {
            pageHelper.onHiddenChanged(hidden);
        }
    }

    /**
     * 移动家庭位置事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyLocationChange(FamilyLocationChangeEvent event) {
        // All three weather events re-fetch weather for the fid they carry, whichever family is
        // current.
        viewModel.refreshWeather(event.getFid());
    }

    /**
     * 天气刷新完成事件
     * @param event 含fid
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherRefresh(QuecWeatherRefreshEvent event) {
        viewModel.refreshWeather(event.getFid());
    }

    /** Weather switched on in the home edit screen: the same weather refresh. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherSwitchChange(QuecWeatherSwitchChangeEvent event) {
        viewModel.refreshWeather(event.getFid());
    }

    /** A theme chosen for the family shown is drawn at once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(QuecThemeChangeEvent event) {
        FamilyModel familyModel = viewModel.getCurrentFamily();
        // A theme for another family is ignored, so a change made for one family never repaints
        // the background of the family being shown.
        if (pageHelper != null && familyModel != null && familyModel.getFid().equals(event.getFid())) {
            pageHelper.applyTheme(event.getFid(), event.getThemeType());
        }
    }
}
