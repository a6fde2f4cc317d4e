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
import razerdp.util.animation.Pz6Bx8VUFf
import razerdp.util.animation.ufTv70vAQt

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
        MObyGHGueS(false)
        afs6nP05MU(true)
        setBackgroundColor(0x10000000)
        LIc7ZNf8F9(Pz6Bx8VUFf.tl8nbNrOse().Pz6Bx8VUFf(ufTv70vAQt.Q5NRl6UAWH).ufTv70vAQt())
        YQfKgAverg(Pz6Bx8VUFf.tl8nbNrOse().Pz6Bx8VUFf(ufTv70vAQt.nfgcTryhMb).ufTv70vAQt())
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // binding is lateinit and only usable after this assignment.
        binding = QuecDeviceListDeviceUnbindTypePopBinding.bind(contentView)

        binding.tvUnbind.setDebouncedClickListener {
            // Unbind sends (true, false) and initialise sends (true, true). Neither one dismisses,
            // so callers must close the popup.
            callback.onResult(QuecResult(true, false))
        }

        binding.tvInit.setDebouncedClickListener {
            callback.onResult(QuecResult(true, true))
        }

        binding.tvCancel.setDebouncedClickListener {
            // Cancel shares the Back path, so both close the popup the same way.
            onBackPressed()
        }
    }

    override fun onBackPressed(): Boolean {
        // Back always dismisses and reports the key as consumed.
        dismiss()
        return true
    }
}
