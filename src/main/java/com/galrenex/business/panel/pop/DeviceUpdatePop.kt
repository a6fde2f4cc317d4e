/*
 * Shows an upgrade prompt for an OTA plan and reports the user's choice through a callback. The
 * three-argument constructor stores the QuecOtaInfo and the callback, blocks dismissal by outside
 * tap or back press, and sets the layout. onViewCreated then binds the layout and fills it from
 * the stored data. The confirm and cancel buttons each send one QuecResult, whose second value is
 * true or false.
 */
package com.galrenex.business.panel.pop

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.device.panel.R
import com.galrenex.business.device.panel.databinding.QuecDevicePanelDeviceUpdatePopBinding
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo
import razerdp.basepopup.BasePopupWindow

/**
 * 设备升级弹窗
 */
class DeviceUpdatePop(context: Context) : BasePopupWindow(context) {


    private lateinit var mBinding: QuecDevicePanelDeviceUpdatePopBinding

    private lateinit var data: QuecOtaInfo

    private lateinit var callback: QuecCallback<Boolean>

    /**
     * data and callback are assigned before setContentView because bindData reads them once the
     * content view exists; the one-argument constructor alone leaves them unset.
     */
    constructor(context: Context, data: QuecOtaInfo, callback: QuecCallback<Boolean>) : this(context) {
        setPopupGravity(17)
        this.data = data
        this.callback = callback
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setContentView(R.layout.quec_device_panel_device_update_pop)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        mBinding = QuecDevicePanelDeviceUpdatePopBinding.bind(contentView)
        bindData()
    }

    private fun bindData() {
        if (!data.planName.isNullOrEmpty()) {
            mBinding.tvPlanTitle.visibility = View.VISIBLE
            mBinding.tvPlanName.visibility = View.VISIBLE
            mBinding.tvPlanName.text = data.planName
        } else {
            mBinding.tvPlanTitle.visibility = View.GONE
            mBinding.tvPlanName.visibility = View.GONE
        }
        var info = ""
        // A blank value and the literal text "null" both show as an empty description.
        if (!data.upgradeVersionInfo.isNullOrBlank() && data.upgradeVersionInfo != "null") {
            info = data.upgradeVersionInfo
        }
        // Lets a long description scroll inside the TextView.
        mBinding.tvUpdateInfo.movementMethod = ScrollingMovementMethod.getInstance()
        mBinding.tvUpdateInfo.text = info

        mBinding.btnConfirm.setOnClickListener { onConfirmClick() }//确定
        mBinding.btnCancel.setOnClickListener { onCancelClick() }//取消
    }


    //确定按钮
    private fun onConfirmClick() {
        // Neither handler calls dismiss; each only reports the choice through the callback.
        callback.onResult(QuecResult(true, true))
    }

    //取消按钮
    private fun onCancelClick() {
        callback.onResult(QuecResult(true, false))
    }
}
