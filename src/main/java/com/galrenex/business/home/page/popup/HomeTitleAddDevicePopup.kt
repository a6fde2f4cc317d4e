/*
 * Builds a fixed-width popup with two ways to add a device, near find and scan, that fades in and
 * out. The constructor sets the width and layout. Once the content view exists, the binding is
 * created, the icons are picked for light or dark mode, and both entries are wired. The click
 * handlers read the listener at click time, so it may be set before or after the popup is shown.
 */
package com.galrenex.business.home.page.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.utils.DimenUtils
import com.galrenex.business.home.page.R
import com.galrenex.business.home.page.databinding.QuecHomePageHomeTitleAddDevicePopupBinding
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper

class HomeTitleAddDevicePopup(context: Context) : BasePopupWindow(context) {
    /**
     * Callbacks for the two entries. Each click calls its method on the current listener, and a
     * null listener makes clicks do nothing.
     */
    interface AddDeviceListener {
        fun onNearFindClick()
        fun onScanClick()
    }

    private var listener: AddDeviceListener? = null
    fun setAddDeviceListener(listener: AddDeviceListener?) {
        this.listener = listener
    }

    private var binding: QuecHomePageHomeTitleAddDevicePopupBinding? = null

    init {
        // The width comes from a dimension resource and is truncated to whole pixels by toInt.
        setWidth(
            DimenUtils.getDimension2(
                getContext(),
                com.galrenex.ui.config.`R$dimen`.dp_110
            ).toInt()
        )
        setContentView(R.layout.quec_home_page_home_title_add_device_popup)
    }

    override fun onViewCreated(contentView: View) {
        binding = QuecHomePageHomeTitleAddDevicePopupBinding.bind(contentView)
        bindIcons()
    }

    private fun bindIcons() {
        // The mode is checked only once, when the view is created. A theme change while this popup
        // exists leaves the icons as they were.
        if (QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())) {
            binding?.ivNearFind?.setImageResource(R.mipmap.quec_family_icon_near_find_dark)
            binding?.ivScan?.setImageResource(R.mipmap.quec_family_icon_scan_dark)
        } else {
            binding?.ivNearFind?.setImageResource(R.mipmap.quec_family_icon_near_find)
            binding?.ivScan?.setImageResource(R.mipmap.quec_family_icon_scan)
        }
        // The non-null assertion relies on binding having just been assigned in onViewCreated, the
        // only place that sets it.
        binding!!.nearFindItem.setOnClickListener {
            listener?.onNearFindClick()
        }
        binding!!.scanItem.setOnClickListener {
            listener?.onScanClick()
        }
    }

    override fun onCreateShowAnimation(width: Int, height: Int): Animation {
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig.IN)
            .toShow()
    }

    override fun onCreateDismissAnimation(width: Int, height: Int): Animation {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss()
    }
}
