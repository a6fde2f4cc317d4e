/*
 * Slides up a bottom sheet that offers two unbind choices and a cancel, and reports the choice
 * through a Boolean callback. The layout is set in init and bound in onViewCreated. The unbind
 * option reports QuecResult(true, false) and the init option reports QuecResult(true, true).
 * Neither option dismisses the sheet, which is left to the callback owner. Cancel and the back key
 * both close it without sending any result.
 */
package com.galrenex.business.device.list.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.business.device.list.R
import com.galrenex.business.device.list.databinding.QuecDeviceListDeviceUnbindTypePopBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * 底部解绑方式弹出框
 *
 */

class DeviceUnbindTypePopup(context: Context, callback: QuecCallback<Boolean>) : BasePopupWindow(context) {
    private lateinit var binding: QuecDeviceListDeviceUnbindTypePopBinding
    private lateinit var callback: QuecCallback<Boolean>

    init {
        setContentView(R.layout.quec_device_list_device_unbind_type_pop)
        this.callback = callback
        initPopup()
    }

    private fun initPopup() {
        setPopupGravity(Gravity.BOTTOM)
        // Outside taps do not close the sheet, so it goes away only through cancel, back, or the
        // caller.
        setOutSideDismiss(false)
        setAlignBackground(true)
        setBackgroundColor(0x10000000)
        setShowAnimation(AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow())
        setDismissAnimation(AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss())
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = QuecDeviceListDeviceUnbindTypePopBinding.bind(contentView)

        binding.tvUnbind.setDebouncedClickListener {
            callback.onResult(QuecResult(true, false))
        }

        binding.tvInit.setDebouncedClickListener {
            callback.onResult(QuecResult(true, true))
        }

        binding.tvCancel.setDebouncedClickListener {
            // Routes cancel through the back handler so that both close the sheet the same way.
            onBackPressed()
        }
    }

    override fun onBackPressed(): Boolean {
        dismiss()
        // Returning true marks the back press as handled once the sheet is dismissed.
        return true
    }
}
