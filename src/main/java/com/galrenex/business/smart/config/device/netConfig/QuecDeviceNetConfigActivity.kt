/*
 * Lets the user choose a Wi-Fi network for a device, then either returns the SSID and password to
 * a caller or passes them to the view model to configure the device. Callers must set the static
 * clients and callbacks through the companion before launching, because initData finishes at once
 * if none of the three clients is set. The view model's LiveData, observed in observeData, drives
 * the Wi-Fi list, the current network, the loading states and the configuration result. A tap on a
 * list item goes through showWifiInputPop to submitWifi. onDestroy reports the outcome and clears
 * all static state.
 */
package com.galrenex.business.smart.config.device.netConfig

import popup.PopupCallback
import notifier.ErrorNotifier
import android.app.Activity
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.iot.channel.IotChannel
import app.log.Logger
import app.pairing.PairingDeviceInfo
import app.ble.TtlvUtils
import wifi.WifiEntry
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivityNetConfigBinding
import com.galrenex.business.smart.config.device.netConfig.dialog.QuecWifiChangeFailurePop
import com.galrenex.business.smart.config.device.netConfig.dialog.QuecWifiInputNamePop
import com.galrenex.business.smart.config.device.netConfig.dialog.QuecWifiInputPop
import com.galrenex.business.smart.config.utils.ConfigUiUtils
import wifiutil.WifiListUtils
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig
import com.galrenex.sdk.mvvm.QuecLoadingDialog
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode
import device.command.DeviceCommander
import razerdp.basepopup.BasePopupWindow

class QuecDeviceNetConfigActivity :
    QuecBaseVMActivity<QuecSmartConfigActivityNetConfigBinding, QuecDeviceNetConfigViewModel>() {
    /**
     * Only the most recently shown popup is tracked, so configFinished can dismiss just that one.
     */
    private var currentPopup: BasePopupWindow? = null
    /**
     * Read from the intent and only passed to the exit dialog in handleExit.
     */
    private var addMode = false
    private lateinit var networkCallback: NetworkCallback
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Set only after registerNetworkCallback succeeds, so onDestroy unregisters only a callback
     * that was registered. When no client is set, the callback is never registered.
     */
    private var networkCallbackRegistered = false
    /**
     * Becomes true after a binding-mode submit or a null error (success). onDestroy reads it for
     * the close result and to decide whether to send the empty fallback result.
     */
    private var configSuccess = false

    /**
     * Both buttons only dismiss the failure popup, so after an error the user stays on the list
     * and can pick a network again.
     */
    private class WifiChangeFailureCallback : PopupCallback<QuecWifiChangeFailurePop> {
        override fun onCancel(dialog: QuecWifiChangeFailurePop) {
            dialog.dismiss()
        }

        override fun onConfirm(dialog: QuecWifiChangeFailurePop) {
            dialog.dismiss()
        }
    }

    companion object {
        private const val TAG = "QuecDeviceNetConfigActivity"

        /**
         * Companion fields are shared by every instance and outlive the activity. onDestroy sets
         * each one to null so a later launch cannot reuse a stale client or callback.
         */
        private var wifiClient: IotChannel? = null

        private var bleClient: DeviceCommander? = null
        private var closeCallback: QuecSimpleCallBack? = null
        private var resultCallback: QuecCallback<WifiConfig>? = null

        private var softApClient: PairingDeviceInfo? = null

        fun setListener(back: QuecSimpleCallBack?) {
            QuecDeviceNetConfigActivity.closeCallback = back
        }

        fun setDeviceClient(client: IotChannel?) {
            QuecDeviceNetConfigActivity.wifiClient = client
        }

        /**
         * This overload differs from the one above only by parameter type. A bare null argument
         * would be ambiguous in Kotlin, so callers must pass a typed reference.
         */
        fun setDeviceClient(client: DeviceCommander?) {
            QuecDeviceNetConfigActivity.bleClient = client
        }

        fun setResultCallback(callback: QuecCallback<WifiConfig>?) {
            QuecDeviceNetConfigActivity.resultCallback = callback
        }

        fun setPairInfo(client: PairingDeviceInfo?) {
            QuecDeviceNetConfigActivity.softApClient = client
        }

        /**
         * Alias that stores into the same softApClient field as setPairInfo.
         */
        fun setPairingInfo(client: PairingDeviceInfo?) = setPairInfo(client)
    }

    private var loadingDialog: QuecLoadingDialog? = null

    /**
     * The dialog is created once and reused until dismissLoadingDialog sets it to null. The
     * message is only set while the dialog does not report itself as showing, so repeated calls
     * leave an open dialog's text unchanged.
     */
    private fun showLoading(activity: Activity, message: String) {
        if (loadingDialog == null) {
            loadingDialog = QuecLoadingDialog(activity)
        }
        if (loadingDialog?.isShowing != true) {
            loadingDialog?.setMessage(message)
        }
    }

    /**
     * Holds the last submitted network so that a WiFiPasswordError result can reopen the input
     * popup for it. It stays null until the user submits a network.
     */
    private var selectedWifi: WifiEntry? = null

    private fun showWifiInputPop(wifi: WifiEntry, pwdErr: Boolean) {
        Logger.i(
            TAG,
            "showWifiInputPop ssid: ${wifi.wifiInfo.ssid} ,encryptType: ${wifi.wifiInfo.encryptType}"
        )
        // An entry with encryptType 0 is submitted at once with an empty password, and no popup is
        // shown.
        if (wifi.wifiInfo.encryptType == 0) {
            selectedWifi = wifi.copy()
            submitWifi(wifi.wifiInfo.ssid ?: "", "")
            return
        }
        // For entries flagged isInput, the user types both the SSID and the password.
        if (wifi.wifiInfo.isInput) {
            val pop = QuecWifiInputNamePop(this, object : PopupCallback<QuecWifiInputNamePop> {
                override fun onCancel(dialog: QuecWifiInputNamePop) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: QuecWifiInputNamePop) {
                    dialog.dismiss()
                    // The copy's wifiInfo is replaced by a fresh WifiConfig that carries only the
                    // typed SSID, so the other fields of the tapped entry are not kept in
                    // selectedWifi.
                    selectedWifi = wifi.copy().apply {
                        password = dialog.wifiConfig?.pwd ?: ""
                        wifiInfo = WifiConfig().apply {
                            ssid = dialog.wifiConfig?.ssid ?: ""
                        }
                    }
                    submitWifi(dialog.wifiConfig?.ssid ?: "", dialog.wifiConfig?.pwd ?: "")
                }
            })
            pop.showPopupWindow()
            currentPopup = pop
        } else {
            // Password-only popup: titled with the SSID and prefilled with the entry's stored
            // password. On a retry, that stored password is the one the user typed last, because
            // selectedWifi keeps it.
            val pop = QuecWifiInputPop(this, object : PopupCallback<QuecWifiInputPop> {
                override fun onCancel(dialog: QuecWifiInputPop) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: QuecWifiInputPop) {
                    dialog.dismiss()
                    selectedWifi = wifi.copy().apply {
                        password = dialog.password
                    }
                    submitWifi(wifi.wifiInfo.ssid ?: "", dialog.password)
                }
            })
            pop.setTitle(wifi.wifiInfo.ssid)
            pop.setPasswordText(wifi.password)
            // pwdErr is true only on the retry path from connectErrorLiveData, where the clear
            // icon lets the user wipe the rejected password.
            pop.setClearIconVisible(pwdErr)
            pop.setType(wifi.wifiInfo.encryptType)
            pop.showPopupWindow()
            currentPopup = pop
        }
    }

    /**
     * Maps each error type to a message. This when is an expression with no else branch, so any
     * new ErrorCode value needs a branch here before the code compiles.
     */
    private fun showConfigErrorDialog(error: ConfigErrorCode) {
        val msg = when (error.type) {
            ConfigErrorCode.ErrorCode.WiFiPasswordError ->
                getString(R.string.quec_wifi_password_error)

            ConfigErrorCode.ErrorCode.WiFiConnectFail -> getString(R.string.quec_wifi_connection_failed)
            ConfigErrorCode.ErrorCode.WiFiAuthFail -> getString(R.string.quec_wifi_authentication_failed)
            ConfigErrorCode.ErrorCode.WiFiAPNotFound -> getString(R.string.quec_wifi_ap_not_found)
            ConfigErrorCode.ErrorCode.WiFiDHCPFail -> getString(R.string.quec_wifi_dhcp_failed)
            // Cloud and bind failures append the device's subCode, formatted by
            // TtlvUtils.formatHex, in square brackets after the message.
            ConfigErrorCode.ErrorCode.CloudConnectFail -> "${getString(R.string.quec_pairing_cloud_connection_failed)} [${
                TtlvUtils.formatHex(
                    error.subCode
                )
            }]"

            ConfigErrorCode.ErrorCode.DeviceBindFail -> "${getString(R.string.quec_pairing_device_bind_failed)} [${
                TtlvUtils.formatHex(
                    error.subCode
                )
            }]"

            ConfigErrorCode.ErrorCode.WiFiAPIsFull -> getString(R.string.quec_smart_config_wifi_full)
            ConfigErrorCode.ErrorCode.WiFiBlacklisted -> getString(R.string.quec_smart_config_black_list)
            ConfigErrorCode.ErrorCode.WiFiNoInternet -> getString(R.string.quec_smart_config_wifi_net_error)
            ConfigErrorCode.ErrorCode.RouterNotFound -> getString(R.string.quec_wifi_router_not_found)
            ConfigErrorCode.ErrorCode.WiFiBeaconLost -> getString(R.string.quec_wifi_beacon_lost)
            // Common, ConnectFail, DeviceNotFound and WiFiSsidNotSet all share the generic switch
            // alert text.
            ConfigErrorCode.ErrorCode.Common -> getString(R.string.quec_wifi_switch_alert_message)

            ConfigErrorCode.ErrorCode.NetConfigRefused -> getString(R.string.quec_device_config_fail)
            ConfigErrorCode.ErrorCode.ConnectFail -> getString(R.string.quec_wifi_switch_alert_message)
            ConfigErrorCode.ErrorCode.DeviceNotFound -> getString(R.string.quec_wifi_switch_alert_message)
            ConfigErrorCode.ErrorCode.WiFiSsidNotSet -> getString(R.string.quec_wifi_switch_alert_message)
        }

        // A new popup is built on every call, and currentPopup is pointed at it.
        val pop = QuecWifiChangeFailurePop(this, WifiChangeFailureCallback())
        pop.setFailureMessage(msg)
        pop.showPopupWindow()
        currentPopup = pop
    }

    /**
     * In binding mode, nothing is sent to the device: the credentials go to resultCallback and the
     * activity closes. Setting configSuccess first stops onDestroy from sending the empty fallback
     * result.
     */
    private fun submitWifi(ssid: String, pwd: String) {
        if (viewModel.isBindingMode()) {
            resultCallback?.onResult(QuecResult(true, WifiConfig().apply {
                this.ssid = ssid
                this.pwd = pwd
            }))
            configSuccess = true
            finish()
            return
        }
        // Outside binding mode, the outcome comes back later through connectErrorLiveData and
        // configLoading.
        viewModel.configWifi(ssid, pwd)
    }

    /**
     * Setting the field to null forces the next showLoading call to build a new dialog.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun observeData() {
        viewModel.wifiListLiveData.observe(this) { dataList ->
            adapter.setData(dataList)
        }
        // While the list loads, the spinner replaces both refresh controls, so the user cannot
        // trigger a second load.
        viewModel.loadingLiveData.observe(this) { loading ->
            binding.wifiListLoadingIcon.visibility = if (loading) VISIBLE else GONE
            binding.ivRefresh.visibility = if (loading) GONE else VISIBLE
            binding.tvRefresh.visibility = if (loading) GONE else VISIBLE
        }
        // A null current network hides the whole current-network section.
        viewModel.currentWifi.observe(this) { wifi ->
            if (wifi == null) {
                binding.tvCurrentNetwork.visibility = GONE
                binding.currentNetworkLayout.visibility = GONE
            } else {
                binding.tvCurrentNetwork.visibility = VISIBLE
                binding.currentNetworkLayout.visibility = VISIBLE
                binding.tvName.text = wifi.wifiInfo.ssid
                WifiListUtils.setSignalIcon(wifi.wifiInfo.rssi, binding.ivWifiStrength)
            }
        }
        // A null error means the configuration succeeded. In that case success is shown,
        // configSuccess is set and the activity finishes.
        viewModel.connectErrorLiveData.observe(this) { error ->
            if (error == null) {
                ErrorNotifier.showSuccess(
                    R.string.quec_device_config_success,
                    QuecDarkModeUtil.isDarkMode(context)
                )
                configSuccess = true
                dismissLoadingDialog()
                finish()
                return@observe
            }
            // A password error reopens the input popup for the last submitted network with the
            // clear icon shown. If selectedWifi is still null, nothing is shown.
            if (error.type == ConfigErrorCode.ErrorCode.WiFiPasswordError) {
                selectedWifi?.let { wifi -> showWifiInputPop(wifi, true) }
                return@observe
            }
            showConfigErrorDialog(error)
        }
        // This flag drives the inline spinner and the blocking dialog. handleExit also reads its
        // current value.
        viewModel.configLoading.observe(this) { loading ->
            binding.currentWifiLoadingIcon.visibility = if (loading) VISIBLE else GONE
            binding.ivIcon.visibility = if (loading) GONE else VISIBLE
            if (loading) {
                showLoading(this, getString(R.string.quec_smart_config_net_setting))
            } else {
                dismissLoadingDialog()
            }
        }
        // Any emission closes the screen: the open popup and the loading dialog are dismissed and
        // the ble_disconnectd text is shown as a toast.
        viewModel.configFinished.observe(this) {
            currentPopup?.dismiss()
            ConfigUiUtils.showToast(this, getString(R.string.ble_disconnectd))
            dismissLoadingDialog()
            finish()
        }
    }

    /**
     * Assigned only in initData's branch where a client exists.
     */
    private lateinit var adapter: QuecDeviceNetConfigAdapter

    override fun initData() {
        // 获取 ConnectivityManager
        connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // 创建 NetworkCallback
        networkCallback = object : NetworkCallback() {

            // Re-checks the current Wi-Fi only when the new network reports Wi-Fi transport.
            override fun onAvailable(network: Network) {
                val caps = connectivityManager?.getNetworkCapabilities(network)
                if (caps?.hasTransport(TRANSPORT_WIFI) == true) {
                    Logger.d(TAG, "onAvailable")
                    viewModel.checkCurrentWifi(this@QuecDeviceNetConfigActivity)
                }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                if (networkCapabilities.hasTransport(TRANSPORT_WIFI)) {
                    Logger.d(TAG, "onCapabilitiesChanged")
                    viewModel.checkCurrentWifi(this@QuecDeviceNetConfigActivity)
                }
            }

            // Unlike the two callbacks above, a loss triggers a re-check without any transport
            // check.
            override fun onLost(network: Network) {
                Logger.d(TAG, "onLost")
                viewModel.checkCurrentWifi(this@QuecDeviceNetConfigActivity)
            }
        }

        // When the intent has no mode extra, the mode defaults to 0 and is passed unchanged to
        // viewModel.init.
        val mode = intent.getIntExtra("key_mode", 0)
        addMode = intent.getBooleanExtra("key_add_mode", false)
        // At least one of the three static clients must be set. Otherwise the activity logs an
        // error and finishes without setting up the list, the listeners or the network callback.
        if (wifiClient != null || softApClient != null || bleClient != null) {
            adapter = QuecDeviceNetConfigAdapter { wifi -> showWifiInputPop(wifi, false) }
            binding.recycler.adapter = adapter
            binding.recycler.layoutManager = LinearLayoutManager(context)
            (binding.recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            binding.titleBar.setOnBackClickListener { handleExit() }
            binding.titleBar.initView()
            binding.tvRefresh.setDebouncedClickListener {
                viewModel.loadWifiList()
            }
            binding.ivRefresh.setDebouncedClickListener {
                viewModel.loadWifiList()
            }

            // Registration happens only if the system returned a ConnectivityManager. The flag
            // records it for onDestroy.
            connectivityManager?.let { manager ->
                val request = NetworkRequest.Builder()
                    .addTransportType(TRANSPORT_WIFI)
                    .build()
                manager.registerNetworkCallback(request, networkCallback)
                networkCallbackRegistered = true
            }

            // 系统返回键
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleExit()
                }
            })




            // Missing pk and dk extras become empty strings. All three clients are passed,
            // whichever ones are null.
            viewModel.init(
                intent.getStringExtra("key_pk") ?: "",
                intent.getStringExtra("key_dk") ?: "",
                wifiClient,
                softApClient,
                bleClient,
                mode
            )
        } else {
            Logger.e(TAG, "client is null!")
            finish()
        }
    }

    private fun handleExit() {
        // step 2: network configuration is in progress
        if (viewModel.configLoading.value == true) {
            ConfigUiUtils.createExitDialog(this, addMode) {
                finish()
            }.show()
        } else {
            finish()
        }
    }

    override fun createBinding(): QuecSmartConfigActivityNetConfigBinding {
        return QuecSmartConfigActivityNetConfigBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<QuecDeviceNetConfigViewModel> {
        return QuecDeviceNetConfigViewModel::class.java
    }

    /**
     * Releases the view model, then reports configSuccess to closeCallback, then clears the static
     * clients and unregisters the network callback if it was registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
        closeCallback?.onResult(QuecResult(configSuccess, 0))
        closeCallback = null
        wifiClient = null
        bleClient = null
        if (networkCallbackRegistered) {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
            networkCallbackRegistered = false
        }
        softApClient = null
        // If no success was recorded, resultCallback still receives a result flagged true but with
        // an empty SSID and password. This happens, for example, when the user backs out without
        // choosing a network.
        if (!configSuccess) {
            resultCallback?.onResult(QuecResult(true, WifiConfig().apply {
                this.ssid = ""
                this.pwd = ""
            }))
        }
        resultCallback = null
    }


    /**
     * 监听WIFI连接状态
     */
    override fun onResume() {
        super.onResume()
        // Re-checks the current Wi-Fi each time the screen returns to the foreground, alongside
        // the network callback.
        viewModel.checkCurrentWifi(this)
    }
}
