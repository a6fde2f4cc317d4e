/*
 * Hosts the device list on the home page under a toolbar, with a phone/SMS push banner and a
 * button that switches the device card size. Once the view exists, initViews themes the toolbar,
 * places the device list in the frame container and builds the card-size popup. On each resume the
 * unread-message flag is refreshed and the banner is shown or hidden again. The card size is
 * shared through the "device_card_size" preference: the popup writes it, the icon and popup read
 * it, and other listeners learn of a change through a posted DeviceCardsChangeEvent.
 */
package com.galrenex.business.home.page.ui;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import listener.ClickListener;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.message.MessageNavigator;

import mine.MyGuestProvider;

import preference.PreferenceStore;

import app.ui.theme.ThemeGradients;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.device.list.api.DeviceCardsChangeEvent;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.list.api.OpenCheckObserver;
import com.galrenex.business.family.api.event.SelectPageShowEvent;
import com.galrenex.business.home.page.R;
import com.galrenex.business.home.page.databinding.QuecHomePageDeviceFragmentBinding;
import com.galrenex.business.home.page.popup.DeviceCardsStylePop;
import com.galrenex.business.home.page.viewmodel.HomePageViewModel;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.common.QuecUserCenterSubModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.fragment.QuecBaseVMFragment;

import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * 默认Fragment
 */
public class HomeDeviceFragment extends QuecBaseVMFragment<QuecHomePageDeviceFragmentBinding, HomePageViewModel> {
    private String logTag = "HomeDeviceFragment";
    /**
     * Built once by initViews and kept for the fragment's life; the card-size button does nothing
     * while it is still null.
     */
    private DeviceCardsStylePop cardsStylePop;

    /**
     * 设置ToolBar主题背景
     */
    private void applyThemeBackgrounds() {
        // Dark mode returns early, so the gradient background below is applied only in light mode.
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.ivToolbarBg.setImageResource(R.mipmap.home_toolbar_background_dark);
            binding.smsPushLayout.setBackgroundResource(R.drawable.quec_home_page_phone_sms_push_bg_dark);
            binding.ivSmsPushClose.setImageResource(R.mipmap.quec_home_page_phone_sms_push_close_dark);
            return;
        }

        binding.ivToolbarBg.setImageResource(R.mipmap.home_toolbar_background);
        // The gradient is set as the background behind the toolbar image rather than replacing it.
        Drawable themeDrawable = ThemeGradients.INSTANCE.createBackground(requireContext(), 0f);
        binding.ivToolbarBg.setBackground(themeDrawable);
        binding.smsPushLayout.setBackgroundResource(R.drawable.quec_home_page_phone_sms_push_bg);
        binding.ivSmsPushClose.setImageResource(R.mipmap.quec_home_page_phone_sms_push_close);
    }

    /**
     * 创建Fragment
     *
     * @param bundle Fragment参数信息
     * @return Fragment
     */
    public static HomeDeviceFragment newInstance(Bundle bundle) {
        // Arguments are always set, to an empty Bundle when null is passed, so getArguments() is
        // non-null for fragments made here.
        HomeDeviceFragment fragment = new HomeDeviceFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        } else {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @NonNull
    @Override
    public QuecHomePageDeviceFragmentBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return QuecHomePageDeviceFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void initialize(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
    }

    @Override
    public void observeData() {
        // While the check state is true the card-style button is disabled, and it is enabled again
        // when the state turns false.
        OpenCheckObserver.getInstance().getCheckState().observe(this, (Observer<Boolean>) aBoolean -> binding.ivCardStyle.setEnabled(!aBoolean));
        // The toolbar's unread mark is on only when the count is above zero: a result of 3 sets
        // it, a result of 0 clears it.
        MessageNavigator.getInstance().queryUnreadCount(requireContext(), integerQuecResult -> binding.homeToolbar.setHasMessageUnread(integerQuecResult.getData() > 0));
    }

    
    private void replaceChildFragment(Fragment fragment) {
        // The replace removes whatever fragment the container holds and commits at once, even
        // after the state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment)
                .commitNowAllowingStateLoss();
    }
    
    private void setupCardSizeButton() {
        binding.ivCardStyle.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (cardsStylePop != null) {
                    // The stored size is re-read on every click, so the popup always opens on the
                    // current choice, which is 1 when nothing is stored.
                    int cardSize = PreferenceStore.getInstance().get("device_card_size", 1);
                    cardsStylePop.setCardStyle(cardSize);
                    // A click while the popup is open leaves it open and does not show it again.
                    if (!cardsStylePop.isShowing()) {
                        cardsStylePop.showPopupWindow();
                    }
                }
            }
        });
    }

    @Override
    public void initViews() {
        applyThemeBackgrounds();
        setupCardSizeButton();
        
        // 设置卡片视图样式切换按钮显示隐藏
        if (QuecOemAppConfig.INSTANCE.getBusiness().isSupportSwitchLayout()) {
            // The button is hidden when the OEM business config does not support switching
            // layouts, but its icon is still set below.
            binding.ivCardStyle.setVisibility(View.VISIBLE);
        } else {
            binding.ivCardStyle.setVisibility(View.GONE);
        }
        // The icon follows the stored card size.
        updateCardSizeIcon();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as true, which makes the message button visible, so only an
            // explicit false hides it.
            boolean home_page_fragment_home_page_hide_news = bundle.getBoolean("home_page_fragment_home_page_hide_news", true);
            binding.homeToolbar.setMessageBtnVisible(home_page_fragment_home_page_hide_news);
        }
        // The same arguments, possibly null, are handed on to the device list fragment.
        replaceChildFragment(DeviceListFacade.getInstance().getFragmentWithMenu(requireContext(), bundle, true));
        
        // The guard stops a rebuilt view from creating a second popup and listener.
        if(cardsStylePop == null){
            initCardsStylePop();
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void handleSelectPageShowEvent(SelectPageShowEvent event) {
        // While the select page shows, the toolbar is hidden and its background image swapped;
        // when it closes, the theme is applied again and the toolbar returns.
        if (event.getSelectPageShow()){
            binding.ivToolbarBg.setImageResource(R.drawable.quec_home_page_toolbar_bg);
            binding.homeToolbar.setVisibility(View.GONE);
        } else {
            applyThemeBackgrounds();
            binding.homeToolbar.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageNavigator.getInstance().refreshUnreadCount(requireContext());
        
        // 处理短信推送显示逻辑
        refreshPhoneSmsPush();
    }
    
    /**
     * 刷新短信推送显示状态
     */
    private void refreshPhoneSmsPush() {
        // The flag starts as true, and turns false either through the close button below or when
        // the home page pauses.
        boolean HOME_PAGE_FRAGMENT_HOME_PAGE_SHOW_PHONE_SMS_PUSH = PreferenceStore.getInstance().get("home_page_fragment_home_page_show_phone_sms_push", true);
        QuecUserCenterSubModel call = QuecOemAppConfig.userCenter.getCall();
        QuecUserCenterSubModel sms = QuecOemAppConfig.userCenter.getSms();
        
        // The banner needs the flag and at least one of the call or SMS configs: call present and
        // SMS null with the flag true shows it, while both null hides it whatever the flag is.
        if ((call != null || sms != null) && HOME_PAGE_FRAGMENT_HOME_PAGE_SHOW_PHONE_SMS_PUSH) {
            binding.smsPushLayout.setVisibility(View.VISIBLE);
            binding.ivSmsPushClose.setVisibility(View.VISIBLE);
            
            // The push fragment is replaced anew on each resume while the banner stays visible.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_phone_sms_push, MyGuestProvider.INSTANCE.getPhoneSmsPushFragment(requireContext(), null))
                    .commitNowAllowingStateLoss();
            
            // Closing stores false, so the banner stays hidden on later resumes as well.
            binding.ivSmsPushClose.setOnClickListener(view -> {
                PreferenceStore.getInstance().put("home_page_fragment_home_page_show_phone_sms_push", false);
                binding.smsPushLayout.setVisibility(View.GONE);
                binding.ivSmsPushClose.setVisibility(View.GONE);
            });
        } else {
            binding.smsPushLayout.setVisibility(View.GONE);
            binding.ivSmsPushClose.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化卡片大小弹窗
     */
    private void initCardsStylePop() {
        cardsStylePop = new DeviceCardsStylePop(getContext());
        // The popup is aligned to the side of its anchor and centred.
        cardsStylePop.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER);

        // Selecting a size stores it before the icon is refreshed and the change event is posted,
        // so listeners read the new value.
        cardsStylePop.setOnStyleSelectedListener(cardSize -> {
            PreferenceStore.getInstance().put("device_card_size", cardSize);
            updateCardSizeIcon();
            EventBus.getDefault().post(new DeviceCardsChangeEvent());
            // The listener's type expects a returned value, so null is returned once the work is
            // done.
            return null;
        });
    }

    /**
     * 更新卡片大小图标
     */
    public void updateCardSizeIcon() {
        int cardSize = PreferenceStore.getInstance().get("device_card_size", 1);
        // Sizes 0, 1 and 2 map to the small, centre and big icons; any other value leaves the
        // current icon unchanged.
        if (cardSize == 0){
            binding.ivCardStyle.setImageResource(R.drawable.quec_room_style_select_small_selector);
        }else if (cardSize == 1){
            binding.ivCardStyle.setImageResource(R.drawable.quec_room_style_select_centre_selector);
        }else if (cardSize == 2){
            binding.ivCardStyle.setImageResource(R.drawable.quec_room_style_select_big_selector);
        }
    }

    @NonNull
    @Override
    protected Class<HomePageViewModel> getViewModelClass() {
        return HomePageViewModel.class;
    }
}
