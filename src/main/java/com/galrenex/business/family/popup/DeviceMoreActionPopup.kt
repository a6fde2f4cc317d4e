/*
 * Shows a menu anchored to the bottom of the screen for one or more family devices, offering
 * rename and share management, and reports taps to a DeviceMenuPopListener. The constructor builds
 * everything once: it sets slide-in and slide-out animations from the bottom, binds the layout,
 * fills the logo and title from the constructor list, and enables each action according to
 * DeviceMenuRules. Callers then set a listener and call showMenu. Both actions report the first
 * entry of currentDevices, which setDevices can replace without redrawing the view.
 */
package com.galrenex.business.family.popup

import android.content.Context
import android.view.Gravity
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.utils.ImageLoader
import com.galrenex.basic.common.utils.LocaleUtils
import com.galrenex.business.family.R
import com.galrenex.business.family.api.model.FamilyDeviceModel
import com.galrenex.business.family.api.model.FamilyModel
import com.galrenex.business.family.databinding.QuecFamilyLayoutMoreMenuBinding
import com.galrenex.business.family.model.EnableDeviceMenuModel
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import rules.DeviceMenuRules
import devicemenu.DeviceMenuPopListener
import devicemenu.DeviceMenuView
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * 底部菜单视图，包括重命名、共享管理
 */
class DeviceMoreActionPopup(
    private val context: Context,
    private val family: FamilyModel,
    private val devices: List<FamilyDeviceModel>
) : BasePopupWindow(context), DeviceMenuView {
    /**
     * Bound once in init from the inflated content view; every later view update goes through it.
     */
    private val binding: QuecFamilyLayoutMoreMenuBinding
    /**
     * Receives rename and share taps; while null, a tap only dismisses the popup.
     */
    private var listener: DeviceMenuPopListener? = null
    /**
     * Starts as the constructor list and is what the enable rules and both click actions read;
     * setDevices swaps it, but the title and logo keep coming from the constructor list.
     */
    private var currentDevices: List<FamilyDeviceModel?> = devices

    init {
        setShowAnimation(
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
        )
        setDismissAnimation(
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
        )
        // The content view must be set before binding, because bind reads contentView.
        setContentView(R.layout.quec_family_layout_more_menu)
        binding = QuecFamilyLayoutMoreMenuBinding.bind(contentView)
        setPopupGravity(Gravity.BOTTOM)
        // This is the only call, so the title, logo and button states reflect the devices as they
        // were at construction.
        updateView()
        setupClickListeners()
    }

    /**
     * Loads the logo from the first device, builds the title and applies the rename and share
     * enable states; the list must be non-empty, because index 0 is read unconditionally.
     */
    private fun updateView() {
        // 图片适配
        if (QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())) {
            binding.ivRename.setImageResource(R.mipmap.quec_home_page_rename_device_dark)
            binding.ivShare.setImageResource(R.mipmap.quec_home_share_device_dark)
        } else {
            binding.ivRename.setImageResource(R.mipmap.quec_home_page_rename_device)
            binding.ivShare.setImageResource(R.mipmap.quec_home_page_shared)
        }
        // 加载头像
        ImageLoader.loadImageWithPlaceholder(
            context,
            binding.ivDeviceLogo,
            devices[0]?.logoImage,
            devices[0]?.defaultLogoResId ?: 0
        )

        // 标题正确展示
        var title = ""
        // Joins all device names with no separator, and a null name is appended as the text null.
        // Both branches append the same value, so a single device ends up titled with just its own
        // name.
        for (i in devices.indices) {
            if (i == devices.size - 1) {
                title += devices[i]?.deviceName
            } else {
                title += devices[i]?.deviceName
            }
        }
        // Only selections of several devices get a formatted title; with one device the joined
        // name is kept as is.
        if (devices.size > 1) {
            // Joined names longer than 8 characters are cut to their first 3 and last 5
            // characters. For example, Lamp plus Heater gives LampHeater (10 characters), so the
            // parts are Lam and eater.
            if (title.length > 8) {
                val firstText = title.substring(0, 3)
                val endText = title.substring(title.length - 5, title.length)
                // An empty or null gdid on the first device selects the device wording; otherwise
                // the group wording is used.
                if (devices[0]?.gdid.isNullOrEmpty()) {
                    title = context.getString(
                        R.string.quec_more_action_device_title,
                        devices.size.toString(),
                        firstText,
                        endText
                    )
                    // For the CN language tag, the title is rebuilt with the arguments ordered as
                    // first part, last part and count, instead of count first.
                    if (LocaleUtils.getLanguageTag() == "CN") {
                        title = context.getString(
                            R.string.quec_more_action_device_title,
                            firstText,
                            endText,
                            devices.size.toString()
                        )
                    }

                } else {
                    title = context.getString(
                        R.string.quec_more_action_group_title,
                        devices.size.toString(),
                        firstText,
                        endText
                    )
                    if (LocaleUtils.getLanguageTag() == "CN") {
                        title = context.getString(
                            R.string.quec_more_action_group_title,
                            firstText,
                            endText,
                            devices.size.toString()
                        )
                    }

                }
            } else {
                // With 8 or fewer joined characters, the first two names are passed whole; any
                // devices beyond the second appear only in the count.
                if (devices[0]?.gdid.isNullOrEmpty()) {
                    title = context.getString(
                        R.string.quec_more_action_device_title,
                        devices.size.toString(),
                        devices[0]?.deviceName,
                        devices[1]?.deviceName
                    )
                    if (LocaleUtils.getLanguageTag() == "CN") {
                        title = context.getString(
                            R.string.quec_more_action_device_title,
                            devices[0]?.deviceName,
                            devices[1]?.deviceName,
                            devices.size.toString()
                        )
                    }

                } else {
                    title = context.getString(
                        R.string.quec_more_action_group_title,
                        devices.size.toString(),
                        devices[0]?.deviceName,
                        devices[1]?.deviceName
                    )
                    if (LocaleUtils.getLanguageTag() == "CN") {
                        title = context.getString(
                            R.string.quec_more_action_group_title,
                            devices[0]?.deviceName,
                            devices[1]?.deviceName,
                            devices.size.toString()
                        )
                    }

                }
            }
        }
        binding.tvTitle.setText(title)

        // Enable state comes from currentDevices, which still equals the constructor list here
        // because setDevices cannot run before init finishes.
        val enableDeviceMenuModel: EnableDeviceMenuModel =
            DeviceMenuRules.buildEnableModel(currentDevices, family);

        updateRenameButton(enableDeviceMenuModel);
        updateShareButton(enableDeviceMenuModel);
    }

    private fun setupClickListeners() {
        // 重命名按钮
        binding.layoutRename.setOnClickListener {
            // The popup is dismissed before the listener is told of the tap.
            dismiss()
            listener?.let {
                // Only the first device is passed, even when several are selected; the share
                // action below does the same.
                it.onRename(currentDevices[0])
            }
        }

        // 共享管理按钮
        binding.layoutShare.setOnClickListener {
            dismiss()
            listener?.let {
                it.onShare(currentDevices[0])
            }
        }
    }

    private fun updateRenameButton(enableDeviceMenuModel: EnableDeviceMenuModel) {
        if (!enableDeviceMenuModel.isEnableRenameDevice) {
            // A disabled action is dimmed to 40% opacity and made unclickable by the isEnabled
            // assignment below.
            binding.layoutRename.setAlpha(0.4f)
        } else {
            binding.layoutRename.setAlpha(1f)
        }
        binding.layoutRename.isEnabled = enableDeviceMenuModel.isEnableRenameDevice
    }

    private fun updateShareButton(enableDeviceMenuModel: EnableDeviceMenuModel) {
        if (!enableDeviceMenuModel.isEnableShareDevice) {
            binding.layoutShare.setAlpha(0.4f)
        } else {
            binding.layoutShare.setAlpha(1f)
        }
        binding.layoutShare.isEnabled = enableDeviceMenuModel.isEnableShareDevice
    }

    /**
     * Changes only which device the clicks report; nothing visible is rebuilt.
     */
    override fun setDevices(devices: List<FamilyDeviceModel>) {
        this.currentDevices = devices
    }

    override fun showMenu() {
        showPopupWindow()
    }

    override fun setOnDeviceMenuPopListener(listener: DeviceMenuPopListener?) {
        this.listener = listener
    }

    override fun closeMenu() {
        dismiss()
    }
}
