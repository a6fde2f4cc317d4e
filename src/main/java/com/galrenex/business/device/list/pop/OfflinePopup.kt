/*
 * Explains in a bottom sheet how to deal with an offline group device. It shows an illustration
 * picked for dark or light mode and a second tip that depends on the device and the viewer's
 * family role. Everything is built in init: animations and layout are set, the content view is
 * bound at once, OK is wired to dismiss, and the tips are filled in. With a share code or member
 * role 3, the second tip is plain text. Otherwise it is assembled from four string parts carrying
 * two clickable spans, one opening this device's group device list and one opening device search,
 * and each link closes the popup after starting navigation.
 */
package com.galrenex.business.device.list.pop

import app.group.GroupDeviceServiceImpl
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.business.device.list.R
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.device.list.databinding.QuecDeviceListGroupOfflineBinding
import com.galrenex.business.family.api.model.FamilyModel
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.ui.config.`R$color`
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig
import smartconfig.route.SmartConfigRouter

class OfflinePopup(
    context: Context,
    familyDeviceModel: DeviceModel,
    familyModel: com.galrenex.business.family.api.model.FamilyModel
) :
    BasePopupWindow(context) {
    private var binding: QuecDeviceListGroupOfflineBinding
    private val familyModel: FamilyModel

    val deviceModel: DeviceModel

    init {
        deviceModel = familyDeviceModel
        this.familyModel = familyModel
        setShowAnimation(
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
        )
        setDismissAnimation(
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
        )
        setContentView(R.layout.quec_device_list_group_offline)
        // Binding right after setContentView lets setupTips fill views from init instead of
        // waiting for onViewCreated.
        binding = QuecDeviceListGroupOfflineBinding.bind(contentView)
        setPopupGravity(Gravity.BOTTOM)
        bindClicks()
        setupTips()
    }

    private fun setupLinkText() {
        val tips2_1 = context.getString(R.string.quec_group_offline_tip_2_1)
        val tips2_2 = context.getString(R.string.quec_group_offline_tip_2_2)
        val tips2_3 = context.getString(R.string.quec_group_offline_tip_2_3)
        val tips2_4 = context.getString(R.string.quec_group_offline_tip_2_4)
        // Span ranges come from part lengths. Example: parts of length 5, 4, 6 and 3 make an
        // 18-character string, so the group link spans 5 until 9, the search link spans 15 until
        // 18, and parts one and three stay plain.
        val spannableString = SpannableString(tips2_1 + tips2_2 + tips2_3 + tips2_4)
        val group = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 群组设备列表
                GroupDeviceServiceImpl
                    .openGroupDeviceList(
                        context,
                        GsonUtil.toJson(deviceModel),
                        true
                    )
                dismiss()
            }

            override fun updateDrawState(ds: TextPaint) {
                val color = context.resources.getColor(`R$color`.M1)
                // linkColor must be set before super, because the base implementation paints the
                // text in linkColor and underlines it; the underline is cleared afterwards.
                ds.linkColor = color
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        val buyPackSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                SmartConfigRouter.getInstance().jumpToDeviceSearch(context, 0)
                dismiss()
            }

            override fun updateDrawState(ds: TextPaint) {
                val color = context.resources.getColor(`R$color`.M1)
                ds.linkColor = color
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(
            group,
            tips2_1.length,
            (tips2_1 + tips2_2).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            buyPackSpan,
            spannableString.length - tips2_4.length,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.tvTip2.text = spannableString
        // Without LinkMovementMethod the spans would render but ignore taps.
        binding.tvTip2.movementMethod =
            LinkMovementMethod.getInstance()
    }

    private fun setupTips() {
        var tips1 = context.getString(R.string.quec_group_offline_tip_1)
        binding.tvTip1.text = tips1
        if (QuecDarkModeUtil.isDarkMode(context)) {
            binding.imgScan.setImageResource(R.mipmap.quec_device_list_group_offline_dark)
        } else {
            binding.imgScan.setImageResource(R.mipmap.quec_device_list_group_offline)
        }

        var tips2 = context.getString(R.string.quec_group_offline_tip_2_share_or_normal)
        // Either condition selects the plain tip; for example, a device with no share code viewed
        // by role 1 gets the linked version.
        if (!deviceModel.shareCode.isNullOrEmpty() || familyModel.memberRole == 3) {
            binding.tvTip2.text = tips2
        } else {
            setupLinkText()
        }
    }

    private fun bindClicks() {
        binding.tvOk.setOnClickListener {
            dismiss()
        }
    }
}
