/*
 * Shows the personal center page: a header with the user's avatar and nickname, an optional
 * service section, and a menu list whose items open other screens or panels. initialize sets up
 * the service section from the app configuration, fills the menu from UserCenterMenu, wires the
 * header click and applies the dark or light header images. observeData watches the view model's
 * userInfo and redraws the avatar and name whenever it changes. initViews asks for a first
 * refresh, and a RESULT_OK return from the profile screen asks for another, so the header reflects
 * edits made there.
 */
package com.galrenex.business.personal.center.fragment;

import panel.PanelNavigator;

import listener.ClickListener;
import app.message.MessageNavigator;
import app.usercenter.UserCenterMenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.activity.AboutUsActivity;
import com.galrenex.business.personal.center.activity.FeedBackActivity;
import com.galrenex.business.personal.center.activity.HelpDocActivity;
import com.galrenex.business.personal.center.activity.PersonInfoActivity;
import com.galrenex.business.personal.center.activity.SystemSettingActivity;
import com.galrenex.business.personal.center.activity.ThirdVoiceActivity;
import com.galrenex.business.personal.center.adapter.QuecMyItemAdapter;
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterFragmentMyBinding;
import com.galrenex.business.personal.center.decoration.QuecMyGroupDecoration;
import com.galrenex.business.personal.center.model.QuecMyItemModel;
import com.galrenex.business.personal.center.viewModel.PersonInfoViewModel;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.common.QuecUserCenterMainModel;
import com.galrenex.oem.config.common.QuecUserCenterSubModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.oem.config.utils.QuecUserCenterConfigUtil;
import com.galrenex.sdk.mvvm.fragment.QuecBaseVMFragment;

import java.util.List;

/**
 * The type arguments tie the base class to this layout binding and to PersonInfoViewModel,
 * matching inflateBinding and getViewModelClass.
 */
public class MyFragment extends QuecBaseVMFragment<QuecPersonalCenterFragmentMyBinding, PersonInfoViewModel> {

    /**
     * One adapter serves the fragment's whole lifetime. initMenuList fills it, and the click
     * lambda reads items back from it by position.
     */
    private final QuecMyItemAdapter adapter = new QuecMyItemAdapter();

    /**
     * A positive panel ID opens that configured panel instead of the built-in feedback screen.
     * Zero or a negative ID falls back to FeedBackActivity, and a null sub model does nothing.
     */
    private void openFeedback(QuecUserCenterSubModel subModel) {
        if (subModel == null) {
            return;
        }

        if (subModel.getPanelId() > 0) {
            QuecDevicePanelInfo panelInfo = new QuecDevicePanelInfo();
            // The numeric panel ID goes through GsonUtil.toJson2 before setPanelId, so the panel
            // info receives that serialized form rather than the raw number.
            panelInfo.setPanelId(GsonUtil.INSTANCE.toJson2(subModel.getPanelId()));
            PanelNavigator.getInstance().openPanel(requireActivity(), panelInfo);
        } else {
            startActivity(new Intent(getActivity(), FeedBackActivity.class));
        }
    }

    /**
     * Dark mode is read from the application instance on each call. The avatar background, default
     * avatar and top banner are switched together, so the three always follow the same theme. The
     * default avatar set here stays until observeData loads a user image.
     */
    private void applyHeaderTheme() {
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.headImage.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.quec_personal_center_head_bg_dark));
            binding.headImage.setImageResource(R.mipmap.quec_personal_center_default_head_dark);
            binding.topBg.setBackgroundResource(R.mipmap.quec_personal_center_top_bg_dark);
        } else {
            binding.headImage.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.quec_personal_center_head_bg_my));
            binding.headImage.setImageResource(R.mipmap.quec_personal_center_default_head);
            binding.topBg.setBackgroundResource(R.mipmap.quec_personal_center_top_bg);
        }
    }

    private void initMenuList() {
        // The menu comes from UserCenterMenu, not from the view model, so a user info refresh does
        // not rebuild it.
        List<QuecMyItemModel> menuItems = UserCenterMenu.INSTANCE.getMenuItems(getContext());
        adapter.setList(menuItems);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        binding.recyclerView.setAdapter(adapter);
        // The decoration is given the same adapter instance that holds the list.
        binding.recyclerView.addItemDecoration(new QuecMyGroupDecoration(adapter));

        // The lambda's adapter parameter shadows the field, so the field is reached through
        // MyFragment.this.
        adapter.setOnItemClickListener((adapter, view, position) ->
                onMenuItemClick(MyFragment.this.adapter.getItem(position))
        );
    }

    private void onMenuItemClick(@NonNull QuecMyItemModel model) {
        // An identifier that matches none of these strings does nothing. A null identifier makes
        // the string switch throw NullPointerException.
        switch (model.getIdentifier()) {
            case "user_center_setting":
                startActivity(new Intent(getActivity(), SystemSettingActivity.class));
                break;
            case "user_center_feedback":
                openFeedback(model.getSubModel());
                break;
            case "user_center_about":
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case "user_center_device":
                DeviceListFacade.getInstance().openDefaultDeviceManager(requireActivity());
                break;
            case "user_center_thirdVoice_service":
                startActivity(new Intent(getActivity(), ThirdVoiceActivity.class));
                break;
            case "user_center_help":
                openHelp(model.getSubModel());
                break;
            case "user_center_message":
                MessageNavigator.getInstance().show(requireActivity());
                break;
        }
    }

    /**
     * Follows the same rule as openFeedback. A positive panel ID opens that panel, any other ID
     * opens HelpDocActivity, and a null item does nothing.
     */
    private void openHelp(QuecUserCenterSubModel item) {
        if (item == null) {
            return;
        }

        if (item.getPanelId() > 0) {
            QuecDevicePanelInfo panelInfo = new QuecDevicePanelInfo();
            panelInfo.setPanelId(GsonUtil.INSTANCE.toJson2(item.getPanelId()));
            PanelNavigator.getInstance().openPanel(requireActivity(), panelInfo);
        } else {
            startActivity(new Intent(getActivity(), HelpDocActivity.class));
        }
    }

    @Override
    public void initialize(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState);

        // A non-null service model from the OEM config shows the service section. Otherwise the
        // section is hidden and no child fragment is added.
        QuecUserCenterMainModel serviceMainModel = QuecOemAppConfig.userCenter.getService();
        if (serviceMainModel != null) {
            binding.serviceLayout.setVisibility(View.VISIBLE);
            binding.serviceTitle.setText(QuecUserCenterConfigUtil.INSTANCE.getServiceTitle(getContext(), serviceMainModel.getTitle()));
            // ServiceNavFragment goes into the fl_phone_sms_push container through the child
            // fragment manager, tying it to this fragment. replace keeps at most one fragment in
            // that container.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_phone_sms_push, new ServiceNavFragment()).commit();
        } else {
            binding.serviceLayout.setVisibility(View.GONE);
        }

        initMenuList();

        binding.topBg.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                // onActivityResult matches request code 100 to refresh user info after the profile
                // screen returns.
                startActivityForResult(intent, 100);
            }
        });


        applyHeaderTheme();
    }

    @NonNull
    @Override
    public QuecPersonalCenterFragmentMyBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // container is not passed on, so the layout root is inflated with no parent.
        return QuecPersonalCenterFragmentMyBinding.inflate(inflater);
    }

    @Override
    public void observeData() {
        //用户信息
        viewModel.userInfo.observe(this, userModel -> {
            if (userModel != null) {
                String url = userModel.getHeadimg();

                int defaultHeadRes;
                if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
                    defaultHeadRes = R.mipmap.quec_personal_center_default_head_dark;
                    // In dark mode, "_dark" is inserted before the last dot, e.g. "a/head.png"
                    // becomes "a/head_dark.png". A URL already containing "dark" anywhere, even in
                    // the host or path, is left as is, and so is one with no dot after the last "/".
                    if (url != null && !url.contains("dark") && url.lastIndexOf(".") > url.lastIndexOf("/")) {
                        int index = url.lastIndexOf(".");
                        url = url.substring(0, index) + "_dark" + url.substring(index);
                    }
                } else {
                    defaultHeadRes = R.mipmap.quec_personal_center_default_head;
                    // In light mode, everything from the last "_dark" up to the last dot is
                    // removed, e.g. "a/head_dark.png" becomes "a/head.png". A URL without "_dark",
                    // or with no dot after it, is left as is.
                    if (url != null && url.contains("_dark") && url.lastIndexOf(".") > url.lastIndexOf("_dark")) {
                        int index = url.lastIndexOf(".");
                        url = url.substring(0, url.lastIndexOf("_dark")) + url.substring(index);
                    }
                }

                // With a null URL Glide is not called, so the header keeps its previous image,
                // such as the default set in applyHeaderTheme.
                if (url != null) {
                    // The same default head serves as the placeholder while loading and as the
                    // fallback on error. circleCrop rounds the image and dontAnimate shows it
                    // without a fade.
                    Glide.with(requireActivity())
                            .load(url)
                            .placeholder(defaultHeadRes)
                            .error(defaultHeadRes)
                            .circleCrop()
                            .dontAnimate()
                            .into(binding.headImage);
                }

                // The nickname is updated even when no avatar URL was loaded.
                binding.nickName.setText(userModel.getNikeName());
            }
        });
    }

    @Override
    public void initViews() {
        // The result arrives through the userInfo observer in observeData, not as a return value.
        viewModel.refreshUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 100 triggers a refresh. Any other result, such as leaving the
        // profile screen without saving, keeps the current header.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            viewModel.refreshUserInfo();
        }
    }

    @NonNull
    @Override
    protected Class<PersonInfoViewModel> getViewModelClass() {
        return PersonInfoViewModel.class;
    }
}
