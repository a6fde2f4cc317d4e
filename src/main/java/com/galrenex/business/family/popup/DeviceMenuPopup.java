/*
 * Shows a bottom sheet of bulk actions for the selected family devices: add to or remove from
 * common used, move, delete, create group and a More entry. setDevices asks DeviceMenuRules for an
 * EnableDeviceMenuModel built from the devices and the family. updateMenuState then turns that
 * model, the room and the dark-mode setting into icons, visibility, clickability and dimming. Each
 * action click hands the current device list to the DeviceMenuPopListener set by
 * setOnDeviceMenuPopListener, and More opens a DeviceMoreActionPopup that shares the same family,
 * devices and listener. Taps outside the popup do not dismiss it.
 */
package com.galrenex.business.family.popup;

import rules.DeviceMenuRules;

import devicemenu.DeviceMenuPopListener;
import devicemenu.DeviceMenuView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.databinding.QuecFamilyLayoutDeviceMenuBinding;
import com.galrenex.business.family.model.EnableDeviceMenuModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * Device menu popup
 */
public class DeviceMenuPopup extends BasePopupWindow implements DeviceMenuView {
    /**
     * Assigned in onViewCreated; updateMenuState dereferences it, so it must exist before
     * setDevices runs.
     */
    private QuecFamilyLayoutDeviceMenuBinding binding;
    private final FamilyModel family;
    /**
     * The latest list passed to setDevices; click handlers read it at click time, so a later
     * setDevices changes what they send.
     */
    private List<FamilyDeviceModel> devices;
    private DeviceMenuPopListener listener;
    private RoomModel room;

    /**
     * The enable rules read family and room, so both are assigned before setDevices. setDevices
     * also uses binding, which only onViewCreated assigns.
     */
    public DeviceMenuPopup(Context context, @NonNull FamilyModel family, RoomModel room, List<FamilyDeviceModel> devices) {
        super(context);
        setContentView(R.layout.quec_family_layout_device_menu);
        this.family = family;
        setupPopupWindow();
        this.room = room;
        setDevices(devices);
    }

    /**
     * Anchors the popup at the bottom with no background drawable, allows back press and ignores
     * outside taps.
     */
    private void setupPopupWindow() {
        setPopupGravity(Gravity.BOTTOM);
        setBackground(null);
        setBackPressEnable(true);
        setOutSideDismiss(false);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecFamilyLayoutDeviceMenuBinding.bind(contentView);
        bindClickListeners();
    }

    /**
     * View.setOnClickListener marks a view clickable, so these listeners must be attached before
     * updateMenuState sets clickability; attached later, they would re-enable entries the model
     * disabled.
     */
    private void bindClickListeners() {
        binding.layoutAddCommonUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled entries are already non-clickable; these checks only guard against a
                // missing listener or list.
                if (listener != null && devices != null) {
                    listener.onAddCommonUsed(devices);
                }
            }
        });

        binding.layoutRemoveCommonUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && devices != null) {
                    listener.onRemoveCommonUsed(devices);
                }
            }
        });

        binding.layoutMoveDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && devices != null) {
                    listener.onMoveDevice(devices);
                }
            }
        });

        binding.layoutDeleteDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete and create group also refuse an empty list.
                if (listener != null && devices != null && devices.size() > 0) {
                    listener.onDeleteDevice(devices);
                }
            }
        });

        binding.layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other entries, More checks neither listener nor devices; it relies on
                // updateMenuState making it non-clickable for an empty list.
                DeviceMoreActionPopup more = new DeviceMoreActionPopup(getContext(), family, devices);
                more.setOnDeviceMenuPopListener(listener);
                more.showMenu();
            }
        });

        binding.layoutCreateGroup.setOnClickListener(v -> {
            if (listener != null && devices != null && !devices.isEmpty()) {
                listener.onCreateGroup(devices);
            }
        });
    }

    /**
     * Can be called again while showing to recompute the enable state for a new selection; devices
     * must be non-null because updateMenuState calls size() on it.
     */
    @Override
    public void setDevices(List<FamilyDeviceModel> devices) {
        this.devices = devices;
        EnableDeviceMenuModel enableDeviceMenuModel = DeviceMenuRules.Companion.buildEnableModel(devices, family);
        updateMenuState(enableDeviceMenuModel);
    }

    private void updateMenuState(EnableDeviceMenuModel model) {

        // Icons for the four fixed actions switch between dark and light resources.
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.ivAddCommonUsed.setImageResource(R.mipmap.quec_home_page_add_common_used_dark);
            binding.ivRemoveCommonUsed.setImageResource(R.mipmap.quec_home_page_remove_common_used_dark);
            binding.ivMoveDevice.setImageResource(R.mipmap.quec_home_page_move_device_dark);
            binding.ivDeleteDevice.setImageResource(R.mipmap.quec_home_page_delete_device_dark);
        } else {
            binding.ivAddCommonUsed.setImageResource(R.mipmap.quec_home_page_add_common_used);
            binding.ivRemoveCommonUsed.setImageResource(R.mipmap.quec_home_page_remove_common_used);
            binding.ivMoveDevice.setImageResource(R.mipmap.quec_home_page_move_device);
            binding.ivDeleteDevice.setImageResource(R.mipmap.quec_home_page_delete_device);
        }

        //There is only one visible state at most
        if (room != null && room.getFrid() != null) {
            binding.layoutRemoveCommonUsed.setVisibility(View.GONE);
            binding.layoutAddCommonUsed.setVisibility(View.VISIBLE);
            binding.layoutAddCommonUsed.setClickable(model.isEnableAddCommonUsed());
            if (model.isEnableAddCommonUsed()) {
                binding.layoutAddCommonUsed.setAlpha(1.0f);
            } else {
                binding.layoutAddCommonUsed.setAlpha(0.4f);
            }
        } else {
            binding.layoutAddCommonUsed.setVisibility(View.GONE);
            binding.layoutRemoveCommonUsed.setVisibility(View.VISIBLE);
            binding.layoutRemoveCommonUsed.setClickable(model.isEnableRemoveCommonUsed());
            if (model.isEnableRemoveCommonUsed()) {
                binding.layoutRemoveCommonUsed.setAlpha(1.0f);
            } else {
                binding.layoutRemoveCommonUsed.setAlpha(0.4f);
            }
        }

        // Disabled entries stay visible but are non-clickable at alpha 0.4.
        binding.layoutMoveDevice.setClickable(model.isEnableMoveDevice());
        if (model.isEnableMoveDevice()) {
            binding.layoutMoveDevice.setAlpha(1.0f);
        } else {
            binding.layoutMoveDevice.setAlpha(0.4f);
        }

        binding.layoutDeleteDevice.setClickable(model.isEnableDeleteDevice());
        if (model.isEnableDeleteDevice()) {
            binding.layoutDeleteDevice.setAlpha(1.0f);
        } else {
            binding.layoutDeleteDevice.setAlpha(0.4f);
        }

        binding.layoutCreateGroup.setClickable(model.isEnableCreateGroup());
        if (model.isEnableCreateGroup()) {
            binding.layoutCreateGroup.setAlpha(1.0f);
        } else {
            binding.layoutCreateGroup.setAlpha(0.4f);
        }

        // Runs last, so an empty list overrides the model: More and both common-used entries
        // become non-clickable and dimmed even if the model enabled them, while move, delete and
        // create group keep the model's state.
        if (devices.size() == 0) {
            binding.layoutMore.setClickable(false);
            binding.layoutMore.setAlpha(0.4f);
            binding.layoutAddCommonUsed.setClickable(false);
            binding.layoutAddCommonUsed.setAlpha(0.4f);
            binding.layoutRemoveCommonUsed.setClickable(false);
            binding.layoutRemoveCommonUsed.setAlpha(0.4f);
        } else {
            binding.layoutMore.setAlpha(1.0f);
            binding.layoutMore.setClickable(true);
        }
    }

    @Override
    protected Animation onCreateShowAnimation(int width, int height) {
        // Slides in from the bottom to match the bottom gravity; the dismiss animation slides it
        // back down.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation(int width, int height) {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * The DeviceMenuView methods let callers show, wire and close the menu without touching
     * BasePopupWindow directly.
     */
    @Override
    public void showMenu() {
        showPopupWindow();
    }

    @Override
    public void setOnDeviceMenuPopListener(DeviceMenuPopListener listener) {
        this.listener = listener;
    }

    @Override
    public void closeMenu() {
        dismiss();
    }
}
