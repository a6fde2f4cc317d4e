/*
 * Shows a popup pinned to the top of the screen with the number of selected devices, and reports
 * the user's choice through a Boolean callback. The content view is bound in onViewCreated, which
 * starts the display at zero. Callers then push new counts through updateCount, which also shows
 * or hides the cancel button. Tapping back reports QuecResult(false, false) and tapping cancel
 * reports QuecResult(true, true). The popup never dismisses itself, so whoever owns the callback
 * must close it.
 */
package com.galrenex.business.device.list.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.LocaleUtils
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.business.device.list.R
import com.galrenex.business.device.list.databinding.QuecDeviceListDeviceSelectedPopBinding
import razerdp.basepopup.BasePopupWindow

/**
 * 顶部显示已选设备数量的弹出框
 *
 */
class DeviceSelectedPopup(context: Context, callback: QuecCallback<Boolean>) : BasePopupWindow(context) {
    private lateinit var binding: QuecDeviceListDeviceSelectedPopBinding
    private lateinit var callback: QuecCallback<Boolean>

    init {
        setContentView(R.layout.quec_device_list_device_selected_pop)
        this.callback = callback
        initPopup()
    }

    private fun initPopup() {
        setPopupGravity(Gravity.TOP)
        setBackground(null as android.graphics.drawable.Drawable?)
        setBackPressEnable(true)
        // Outside taps never close the popup, and together with the next line the list underneath
        // keeps receiving touches while devices are being picked.
        setOutSideDismiss(false)
        setOutSideTouchable(true)
        setBackgroundColor(0x20000000)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = QuecDeviceListDeviceSelectedPopBinding.bind(contentView)
        binding.ivBack.setDebouncedClickListener {
            callback.onResult(QuecResult(false, false))
        }

        binding.tvChooseCancel.setDebouncedClickListener {
            callback.onResult(QuecResult(true, true))
        }

        // Starts with the plain label and cancel hidden; calling updateCount before this point
        // would hit the uninitialized binding.
        updateCount(0)
    }

    /**
     * The back key is consumed without dismissing, so leaving selection mode happens only through
     * the callback.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * 更新已选数量
     *
     * @param count
     */
    fun updateCount(count: Int) {
        // Example: a count of 3 formats the selected-count string with 3 and shows cancel, while 0
        // or a negative count falls back to the plain device label and hides cancel.
        binding.tvSelectedCount.text = if (count > 0) {
            LocaleUtils.formatLocale(context.getString(R.string.quec_family_device_selected_count), count)
        } else {
            context.getString(R.string.quec_usercenter_device)
        }
        setCancelVisible(count > 0)
    }

    /**
     * 设置取消按钮是否显示
     *
     * @param isShow
     */
    fun setCancelVisible(isShow: Boolean) {
        if (isShow) {
            binding.tvChooseCancel.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the header does not shift as
            // the count moves to or from zero.
            binding.tvChooseCancel.visibility = View.INVISIBLE
        }
    }
}
