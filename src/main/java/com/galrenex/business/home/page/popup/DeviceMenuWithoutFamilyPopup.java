/*
 * Shows a bottom-anchored menu of share, rename and delete actions for the devices selected in a
 * list, and decides which of them are enabled. selectDevices copies the selection into the devices
 * field. buildMenuModel scans each device for flags and collects one EnableDeviceMenuModel per
 * matching case. intersectMenuModels then ANDs those models, so an action stays enabled only if
 * every collected model allows it. applyMenuState greys out and disables the rest, and the click
 * listeners pass the stored devices to the DeviceMenuListener.
 */
package com.galrenex.business.home.page.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.NetworkBindingChecker;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.home.page.R;
import com.galrenex.business.home.page.databinding.QuecHomePageLayoutDeviceWithoutFamilyMenuBinding;
import com.galrenex.business.family.model.EnableDeviceMenuModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

import java.util.ArrayList;
import java.util.List;

import devicemenu.DeviceMenu;
import devicemenu.DeviceMenuListener;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 设备list批量处理弹框
 */
public class DeviceMenuWithoutFamilyPopup extends BasePopupWindow implements DeviceMenu {

    /**
     * May be null until setOnDeviceMenuPopListener is called; every click handler checks it before
     * calling.
     */
    private DeviceMenuListener popListener;
    private QuecHomePageLayoutDeviceWithoutFamilyMenuBinding menuBinding;
    /**
     * The popup's own copy of the current selection, cleared and refilled by selectDevices. The
     * delete handler passes this same list object to the listener.
     */
    private List<DeviceModel> devices = new ArrayList<>();

    /**
     * selectDevices runs after setContentView because applyMenuState writes to the views bound
     * from that content view.
     */
    public DeviceMenuWithoutFamilyPopup(Context context, List<DeviceModel> selectDevices) {
        super(context);
        setContentView(R.layout.quec_home_page_layout_device_without_family_menu);
        initPopup();
        selectDevices(selectDevices);
    }

    private EnableDeviceMenuModel createShareRenameDeleteModel() {
        EnableDeviceMenuModel model = new EnableDeviceMenuModel();
        model.setEnableShareDevice(true);
        model.setEnableRenameDevice(true);
        model.setEnableDeleteDevice(true);
        return model;
    }

    /**
     * Uses the first model as the accumulator and ANDs each of the six flags across all models, so
     * a flag ends true only if it is true in every model. The first model is changed in place;
     * buildMenuModel only passes models it has just built. The loop also visits the first element,
     * which ANDs it with itself and changes nothing. A null or empty list gives a new default
     * model.
     */
    private EnableDeviceMenuModel intersectMenuModels(List<EnableDeviceMenuModel> models) {
        if (models == null || models.isEmpty()) {
            return new EnableDeviceMenuModel();
        }
        EnableDeviceMenuModel result = models.get(0);

        for (EnableDeviceMenuModel model : models) {
            result.setEnableAddCommonUsed(result.isEnableAddCommonUsed() && model.isEnableAddCommonUsed());
            result.setEnableRemoveCommonUsed(result.isEnableRemoveCommonUsed() && model.isEnableRemoveCommonUsed());
            result.setEnableMoveDevice(result.isEnableMoveDevice() && model.isEnableMoveDevice());
            result.setEnableShareDevice(result.isEnableShareDevice() && model.isEnableShareDevice());
            result.setEnableDeleteDevice(result.isEnableDeleteDevice() && model.isEnableDeleteDevice());
            result.setEnableRenameDevice(result.isEnableRenameDevice() && model.isEnableRenameDevice());
        }

        return result;
    }

    /**
     * Only delete is set; every other flag keeps the model's default.
     */
    private EnableDeviceMenuModel createDeleteOnlyModel(int size) {
        EnableDeviceMenuModel model = new EnableDeviceMenuModel();
        model.setEnableDeleteDevice(true);
        return model;
    }

    private EnableDeviceMenuModel createDeleteRenameModel() {
        EnableDeviceMenuModel model = new EnableDeviceMenuModel();
        model.setEnableDeleteDevice(true);
        model.setEnableRenameDevice(true);
        return model;
    }

    /**
     * 判断是否是绑定设备
     */
    private boolean isBoundDevice(DeviceModel device) {
        if (device == null) {
            return false;
        }

        // Only bind mode 1 counts as bound; null and any other mode give false, which sends the
        // device to the unbound branch in buildMenuModel.
        return device.getBindMode() == 1;
    }

    private void bindClickListeners() {

        // 点击【共享设备】
        menuBinding.shareDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share acts on the first selected device only, even when several are selected.
                if (null != popListener && null != devices && devices.size() > 0) {
                    popListener.onShareDevice(devices.get(0));
                }
            }
        });
        // 点击【删除设备】
        menuBinding.deleteDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != popListener && null != devices && devices.size() > 0) {
                    // Delete is the one action that receives the whole selection.
                    popListener.onDeleteDevices(devices);
                }
            }
        });
        // 点击【重命名设备】
        menuBinding.renameDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != popListener && null != devices && devices.size() > 0) {
                    // Rename, like share, uses only the first selected device.
                    popListener.onRenameDevice(devices.get(0));
                }
            }
        });
    }

    /**
     * Delete follows the argument. buildMenuModel passes whether any owned device was seen, so a
     * selection needing upgrade or confirmation, with no owned device, ends with delete disabled
     * after the intersection.
     */
    private EnableDeviceMenuModel createRenameShareModel(boolean disAllow) {
        EnableDeviceMenuModel model = new EnableDeviceMenuModel();
        model.setEnableRenameDevice(true);
        model.setEnableShareDevice(true);
        model.setEnableDeleteDevice(disAllow);
        return model;
    }

    /**
     * 可点击的UI效果显示
     */
    private void applyMenuState(EnableDeviceMenuModel muneModel) {

        // 根据菜单状态设置是否可点击
        menuBinding.renameDeviceLayout.setClickable(muneModel.isEnableRenameDevice());
        // Clickable state is set after bindClickListeners has run, because setOnClickListener
        // makes a view clickable again. In the reverse order, disabled items would still respond
        // to taps.
        menuBinding.shareDeviceLayout.setClickable(muneModel.isEnableShareDevice());
        menuBinding.deleteDeviceLayout.setClickable(muneModel.isEnableDeleteDevice());

        // Icons are chosen again on every call from the app-wide dark-mode check, then dimmed
        // below if their action is disabled.
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            menuBinding.renameDeviceIcon.setImageResource(R.mipmap.quec_home_page_rename_device_dark);
            menuBinding.shareDeviceIcon.setImageResource(R.mipmap.quec_home_share_device_dark);
            menuBinding.deleteDeviceIcon.setImageResource(R.mipmap.quec_home_page_delete_device_dark);
        } else {
            menuBinding.renameDeviceIcon.setImageResource(R.mipmap.quec_home_page_rename_device);
            menuBinding.shareDeviceIcon.setImageResource(R.mipmap.quec_home_share_device);
            menuBinding.deleteDeviceIcon.setImageResource(R.mipmap.quec_home_page_delete_device);
        }
        // Enabled items get full opacity and text color W1; disabled ones get 0.3 opacity and W3.
        if (muneModel.isEnableRenameDevice()) {
            menuBinding.renameDeviceIcon.setAlpha(1.0f);
            menuBinding.renameDeviceText.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.W1));
        } else {
            menuBinding.renameDeviceIcon.setAlpha(0.3f);
            menuBinding.renameDeviceText.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.W3));
        }
        if (muneModel.isEnableShareDevice()) {
            menuBinding.shareDeviceIcon.setAlpha(1.0f);
            menuBinding.shareDeviceText.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.W1));
        } else {
            menuBinding.shareDeviceIcon.setAlpha(0.3f);
            menuBinding.shareDeviceText.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.W3));
        }
        if (muneModel.isEnableDeleteDevice()) {
            menuBinding.deleteDeviceIcon.setAlpha(1.0f);
            menuBinding.deleteDeviceText.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.W1));
        } else {
            menuBinding.deleteDeviceIcon.setAlpha(0.3f);
            menuBinding.deleteDeviceText.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.W3));
        }
    }

    /**
     * Delete follows disAllow. Share and rename are switched on only when exactly one device is
     * selected; otherwise they keep the model's default. Because this model is always added last,
     * it limits every result.
     */
    private EnableDeviceMenuModel createSelectionModel(List<DeviceModel> selectDevices, boolean disAllow) {
        EnableDeviceMenuModel model = new EnableDeviceMenuModel();
        model.setEnableDeleteDevice(disAllow);

        if (selectDevices.size() == 1) {
            model.setEnableShareDevice(true);
            model.setEnableRenameDevice(true);
        }

        return model;
    }

    /**
     * 创建支持重命名和删除的菜单
     */
    private EnableDeviceMenuModel createRenameDeleteModel() {
        EnableDeviceMenuModel model = new EnableDeviceMenuModel();
        model.setEnableRenameDevice(true);
        model.setEnableDeleteDevice(true);
        return model;
    }

    /**
     * Anchored to the bottom with no background; back press is enabled, but touches outside do not
     * dismiss it.
     */
    private void initPopup() {
        setPopupGravity(Gravity.BOTTOM);
        setBackground(null);
        setBackPressEnable(true);
        setOutSideDismiss(false);
    }

    private EnableDeviceMenuModel createAllEnabledModel() {
        EnableDeviceMenuModel model = new EnableDeviceMenuModel();
        model.setEnableShareDevice(true);
        model.setEnableRenameDevice(true);
        model.setEnableDeleteDevice(true);
        return model;
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        // Binding is created here, before the listeners are attached and before selectDevices
        // applies the menu state.
        menuBinding = QuecHomePageLayoutDeviceWithoutFamilyMenuBinding.bind(contentView);

        bindClickListeners();
    }

    @Override
    public void selectDevices(List<DeviceModel> devices) {
        // The list is copied rather than kept, so later changes to the caller's list do not reach
        // the handlers. A null argument fails at addAll, before buildMenuModel's own null check.
        this.devices.clear();
        this.devices.addAll(devices);
        applyMenuState(buildMenuModel(devices));
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press.
        return true;
    }

    @Override
    protected Animation onCreateShowAnimation(int width, int height) {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation(int width, int height) {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    public void showMenu() {
        showPopupWindow();
    }

    @Override
    public void setOnDeviceMenuPopListener(DeviceMenuListener listener) {
        this.popListener = listener;
    }

    /**
     * 构建设备菜单的显示状态模型。
     *
     * <p>根据所选设备的各项状态进行多条件判断，
     * 生成若干“可用菜单”（如是否可共享、重命名、删除等），并返回合并后的结果模型。</p>
     *
     * @param devices 用户选中的设备列表
     * @return 聚合后的 {@link EnableDeviceMenuModel}，表示与这些设备状态兼容的操作权限
     */
    public EnableDeviceMenuModel buildMenuModel(List<DeviceModel> devices) {
        // A null or empty selection skips all per-device checks.
        if (devices == null || devices.isEmpty()) {
            return new EnableDeviceMenuModel();  // 无设备时返回默认空菜单模型
        }

        int totalCount = devices.size();
        boolean containGateway = false;             // 是否包含锁定设备
        boolean containSelfDevice = false;          // 是否包含自己拥有的设备
        boolean containOtherDevice = false;         // 是否包含非自己拥有的设备
        boolean containBackbone = false;            // 是否包含非绑定设备
        boolean containBLE = false;                 // 是否包含无需验证的设备
        boolean containSubDevice = false;           // 是否包含绑定设备
        boolean needsUpgradeOrConfirm = false;      // 是否包含需要升级或需要用户确认的设备

        // 遍历所有设备，设置标志位
        for (DeviceModel device : devices) {
            // The loop stops at the first device for which isLockedDevice is true. That device and
            // any after it set no other flags, while flags set by earlier devices stay. A device
            // that is not locked sets exactly one of containSelfDevice or containOtherDevice.
            if (devicestate.DeviceStateUtils.isLockedDevice(device)) {
                containGateway = true;
                break;  // 识别到锁定设备后不再检查后续设备
            } else if (devicestate.DeviceStateUtils.isOwnedDevice(device)) {
                containSelfDevice = true;
            } else {
                containOtherDevice = true;
            }

            if (isBoundDevice(device)) {
                containSubDevice = true;
            } else {
                containBackbone = true;
            }

            // Set when NetworkBindingChecker reports, from the device's capability bitmask and
            // verified value, that no verification is required.
            if (NetworkBindingChecker.isNoVerifyRequired(device.getCapabilitiesBitmask(), device.getVerified())) {
                containBLE = true;
            }

            // Either status equal to 1 is enough to set the flag.
            if (device.getUpgradeStatus() == 1 || device.getUserConfirmStatus() == 1) {
                needsUpgradeOrConfirm = true;
            }
        }

        // Each matching case adds one model. Order does not matter to the result, since the
        // intersection is an AND.
        List<EnableDeviceMenuModel> combinedModels = new ArrayList<>();

        if (containGateway) {
            // 仅支持删除设备
            combinedModels.add(createDeleteOnlyModel(totalCount));
        }
        // 自己的设备，支持删除和重命名
        if (containSelfDevice) {
            combinedModels.add(createDeleteRenameModel());
        }
        // 绑定设备支持删除，重命名，共享设备
        if (containSubDevice) {
            combinedModels.add(createAllEnabledModel());
        }

        // 非绑定设备支持共享、重命名和删除
        if (containBackbone) {
            combinedModels.add(createShareRenameDeleteModel());
        }
        // 仅支持重命名和删除操作，阻止共享
        if (containBLE) {
            combinedModels.add(createRenameDeleteModel());
        }

        // 需要升级或需要用户确认的设备：支持共享重命名，仅在包含自己的设备时支持删除
        if (needsUpgradeOrConfirm) {
            // Delete stays allowed here only if at least one owned device was found before any
            // locked one.
            combinedModels.add(createRenameShareModel(containSelfDevice));
        }

        // 同时包含自己的设备与他人的设备时阻止删除，单选支持共享和重命名
        combinedModels.add(createSelectionModel(devices, !(containOtherDevice && containSelfDevice)));

        // Example: one owned device and one that is neither locked nor owned set both
        // containSelfDevice and containOtherDevice. The selection model is then built with delete
        // false, and the AND keeps delete disabled whatever the other models allow.
        return intersectMenuModels(combinedModels);  // 交集所有设备的菜单状态
    }

    @Override
    public void dismissMenu() {
        dismiss();
    }
}
