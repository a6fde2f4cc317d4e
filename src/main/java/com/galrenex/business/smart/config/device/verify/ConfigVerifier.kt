/*
 * Runs one network-configuration check for a single device. start asks for Wi-Fi credentials
 * through a WifiInfoHelper, shows a loading dialog and passes the device and credentials to
 * ConfigService, whose outcome arrives in verifyCallback. Success saves the credentials and
 * reports code 0, failure reports -1 and cancelling the helper reports -2. Each path ends in stop,
 * which unregisters the callback and, on the main thread, clears the listener, helper and dialog.
 */
package com.galrenex.business.smart.config.device.verify

import android.app.Activity
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.device.bean.SsidBean
import com.galrenex.business.smart.config.utils.DeviceUtil
import com.galrenex.business.smart.config.utils.WifiInfoHelper
import com.galrenex.sdk.mvvm.QuecLoadingDialog
import com.galrenex.sdk.smart.config.service.ConfigService
import smartconfig.ConfigCallback
import smartconfig.ConfigError

/**
 * 配网验证
 */
class ConfigVerifier {

    private var service = ConfigService
    /**
     * Cleared by stop, so a result after stopping reaches no listener.
     */
    private var callback: QuecSimpleCallBack? = null
    private var ssidBean: SsidBean? = null
    private var wifiHelper: WifiInfoHelper? = null
    private var loadingDialog: QuecLoadingDialog? = null

    fun start(activity: Activity, pk: String, dk: String, listener: QuecSimpleCallBack) {
        // Ends any earlier session first, so its listener, helper and dialog are not carried into
        // this one.
        stop()
        service.register(verifyCallback)
        ThreadUtils.runOnMainThread {
            callback = listener
            val helper = wifiHelper ?: WifiInfoHelper(activity) { ssid, password, securityType ->
                ssidBean = SsidBean(ssid, password)
                showLoading(activity, activity.getString(R.string.quec_smart_config_verifying))
                // The non-null assertions throw if the helper delivers a null ssid or password;
                // securityType is not used.
                service.start(listOf(QuecDeviceModel(pk, dk)), ssid!!, password!!)
            }
            wifiHelper = helper
            helper.setOnCancelCallback {
                listener.onResult(QuecResult(false, null, -2, "cancel"))
                stop()
            }
            helper.show2()
        }
    }

    fun stop() {
        service.unregister(verifyCallback)
        ThreadUtils.runOnMainThread {
            service.stop()

            callback = null
            wifiHelper?.dismissAll()
            wifiHelper = null
            dismissLoading()
        }
    }

    private val verifyCallback = object : ConfigCallback {

        override fun onDeviceReady(device: QuecDeviceModel) {

        }

        override fun onResult(device: QuecDeviceModel, result: Boolean, error: ConfigError?) {
            if (result) {
                ToastUtil.show(R.string.quec_smart_config_verify_success)
                // Saves the credentials last entered through the helper; stop does not clear
                // ssidBean.
                ssidBean?.let {
                    DeviceUtil.saveWifi(it)
                }
                callback?.onResult(QuecResult(true, 0))
            } else {
                ToastUtil.show(R.string.quec_smart_config_verify_failure)
                // The message is the ConfigError name, or null when no error is given.
                callback?.onResult(
                    QuecResult(
                        false, null, -1,
                        error?.name
                    )
                )
            }
            // Every result, success or failure, ends the session.
            stop()
        }
    }

    private fun showLoading(activity: Activity, message: String) {
        if (loadingDialog == null) {
            loadingDialog = QuecLoadingDialog(activity)
        }
        // The message is only set while the dialog is not already showing.
        if(loadingDialog?.isShowing==false){
            loadingDialog?.setMessage(message)
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        // Dropping the reference makes the next showLoading build a new dialog for the activity it
        // is given.
        loadingDialog = null
    }
}
