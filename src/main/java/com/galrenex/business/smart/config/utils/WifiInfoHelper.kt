/*
 * Runs a bottom-sheet Wi-Fi picker: show2 builds a WifiDataBottomDialog, wires its confirm, skip,
 * cancel and dismiss callbacks, then registers a broadcast receiver and fills the dialog from the
 * current connection. Scan results arrive through that receiver. They are reduced to one entry per
 * SSID and band, paired with saved passwords, and pushed into the dialog. dismissAll closes both
 * dialogs and unregisters the receiver, and the confirm, skip, cancel and dismiss paths all reach
 * it. The connecting flag tells a confirmed choice apart from a plain dismissal, which fires the
 * cancel callback.
 */
package com.galrenex.business.smart.config.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import app.log.Logger
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.customView.dialog.WifiDataBottomDialog
import com.galrenex.business.smart.config.customView.dialog.WifiInfoConfirmDialog
import com.galrenex.business.smart.config.device.bean.SsidBean
import com.galrenex.business.smart.config.utils.PermissionUtils.hasLocationPermission
import com.galrenex.sdk.smart.config.utils.WifiUtils

class WifiInfoHelper(
    private val activity: Activity,
    private val listener: WifiDataBottomDialog.ConfirmListener
) {
    private var onCancelCallback: (() -> Unit)? = null
    private var dialog: WifiDataBottomDialog? = null
    private var pwdDialog: WifiInfoConfirmDialog? = null
    private var skipListener: WifiDataBottomDialog.SkipListener? = null
    private var showPasswordField: Boolean = false
    /**
     * Set to true just before a confirmed choice dismisses the dialog. The dismiss listener reads
     * it to decide whether onCancelCallback runs, and show2 resets it to false.
     */
    private var connecting: Boolean = false
    /**
     * Holds the delayed publish posted on each scan broadcast. publishWifiNetworks cancels the
     * task stored here before it reads results.
     */
    private var pendingScanTask: Runnable? = null
    /**
     * Keeps registerReceiver and unregisterReceiver paired, because Android throws when a receiver
     * that is not registered is unregistered.
     */
    private var receiverRegistered: Boolean = false

    private var selectedPosition: Int = 0

    private var keepOnCancel: Boolean = false

    fun setOnCancelCallback(callback: (() -> Unit)?) {
        this.onCancelCallback = callback
    }

    fun show2() {
        // Releases any earlier dialog and receiver before a new dialog is built.
        dismissAll()
        connecting = false
        val dialog = WifiDataBottomDialog(activity).apply {
            setOnConfirmClickListener { ssid, pwd, position ->
                if (encryptType == -1 && pwd.isNullOrEmpty()) {
                    pwdDialog = WifiInfoConfirmDialog(
                        activity,
                        ssid,
                        pwd,
                        R.string.quec_smart_config_guide_input_wifi_pwd_empty,
                        { _, _ ->
                            connectWifi(ssid, pwd, position)
                        },
                        { pwdDialog?.dismiss() })
                    pwdDialog?.show()
                    return@setOnConfirmClickListener
                }
                connectWifi(ssid, pwd, position)
            }
            setSkipVisible(showPasswordField)
            // Every dismissal of the sheet lands here, including the ones the helper triggers
            // itself. A skip leaves connecting false, so the cancel callback runs for a skip as
            // well.
            setOnDismissListener {
                dismissAll()
                if (!connecting) {
                    Logger.d(TAG, "onCancel")
                    onCancelCallback?.invoke()
                }
            }
            setOnSkipClickListener {
                dismissAll()
                skipListener?.onSkip()
            }
            setSelectedPosition(selectedPosition)
            setOnCancelClickListener {
                // With keepOnCancel set, cancel asks first, and only the exit dialog's confirm
                // tears everything down.
                if (keepOnCancel) {
                    showCancelConfirmDialog()
                } else {
                    dismiss()
                }
            }
            setOnWifiListRequestListener {
                requestWifiNetworks()
            }
            // The field is assigned before the receiver is registered and getCurrentWifi runs,
            // because both write to the dialog through this field.
            this@WifiInfoHelper.dialog = this
            show()
            WifiRecordUtils.clear()
            registerScanReceiver()
            getCurrentWifi(true)
        }
    }

    fun dismissAll() {
        dialog?.dismiss()
        dialog = null
        pwdDialog?.dismiss()
        pwdDialog = null
        unregisterScanReceiver()
    }

    private fun showCancelConfirmDialog() {
        ConfigUiUtils.createExitDialog(
            activity,
            isAddOperation = true
        ) {
            dismissAll()
        }.show()
    }

    private fun connectWifi(ssid: String, pwd: String, position: Int) {
        // Set before dismissAll so the dismiss listener sees a confirmed choice and skips
        // onCancelCallback.
        connecting = true
        dismissAll()
        listener.onConfirm(ssid, pwd, position)
        WifiRecordUtils.requestWifiNetworks(activity, ssid, pwd)
    }

    private val wifiScanReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context, intent: Intent) {
            when (intent.action) {
                android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
                    // Waits 1000 ms, then publishes with loading hidden. A new broadcast replaces
                    // the stored reference without cancelling the earlier task.
                    pendingScanTask = ThreadUtils.runOnMainThreadDelayed(1000L) {
                        publishWifiNetworks(true)
                    }
                }

                android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    Logger.d(TAG, "Wi-Fi network state changed")
                    // A connection change refreshes the prefilled network with isInit false.
                    getCurrentWifi(false)
                }
            }
        }
    }

    private fun registerScanReceiver() {
        if (receiverRegistered) {
            return
        }
        val filter = IntentFilter().apply {
            addAction(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)
        }
        // On API 33 and later the receiver is registered with the not-exported flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(
                wifiScanReceiver,
                filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            activity.registerReceiver(wifiScanReceiver, filter)
        }
        receiverRegistered = true
    }

    private fun unregisterScanReceiver() {
        if (!receiverRegistered) {
            return
        }
        activity.unregisterReceiver(wifiScanReceiver)
        receiverRegistered = false
    }

    private fun requestWifiNetworks() {
        Logger.d(TAG, "requestWifiNetworks")
        // Without location permission or a WifiManager, the dialog gets an empty list with loading
        // hidden.
        if (!hasLocationPermission(activity)) {
            Logger.w(TAG, "requestWifiNetworks: no location permission")
            dialog?.updateWifiList(emptyList(), true)
            return
        }
        val manager =
            activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        if (manager == null) {
            Logger.w(TAG, "requestWifiNetworks: wifiManager is null")
            dialog?.updateWifiList(emptyList(), true)
            return
        }
        // Cached results are published at once with loading still shown. The receiver publishes
        // again after startScan delivers fresh results, and a failed startScan is only logged.
        registerScanReceiver()
        publishWifiNetworks(false)
        try {
            manager.startScan()
        } catch (e: Exception) {
            Logger.w(TAG, "Unable to scan nearby Wi-Fi networks: ${e.message}")
        }
    }

    private fun publishWifiNetworks(isHideLoading: Boolean) {
        Logger.d(TAG, "publishWifiNetworks")
        pendingScanTask?.let { ThreadUtils.cancelMainThreadTask(it) }
        pendingScanTask = null
        val manager =
            activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                ?: return
        val networks = try {
            // The raw results are handed to WifiRecordUtils before any filtering.
            val scanResults = manager.scanResults.orEmpty()
            WifiRecordUtils.setScanResult(scanResults)
            scanResults
                .filter { it.ssidOrEmpty().trim().isNotEmpty() }.onEach {
                    Logger.i(TAG, "wifi info: $it")
                }
                .groupBy { result -> result.ssidOrEmpty() + frequencyBand(result.frequency) }
                .mapValues { entry -> entry.value.maxByOrNull { it.level }!! }
                .values
                .map { result ->
                    val scanSsid = result.ssidOrEmpty()
                    // A saved password for the SSID is prefilled, or "" when the bean has none.
                    val bean = DeviceUtil.findSavedWifi(activity, scanSsid)
                    WifiDataBottomDialog.WifiNetwork(
                        scanSsid,
                        bean.pwd ?: "",
                        result.level.toLong(),
                        result.frequency,
                        WifiSecurityUtils.getScanSecurityLevel(result)
                    )
                }
        } catch (e: SecurityException) {
            Logger.e(TAG, "Unable to read nearby Wi-Fi networks: ${e.message}")
            emptyList()
        } catch (e: Exception) {
            Logger.w(TAG, "Unable to read nearby Wi-Fi networks: ${e.message}")
            emptyList()
        }
        Logger.d(TAG, "networks size: ${networks.size}")
        dialog?.updateWifiList(
            networks, isHideLoading
        )
    }

    private fun ScanResult.ssidOrEmpty(): String = SSID ?: ""

    /**
     * Builds the band suffix of the grouping key. Frequencies that match none of the checks all
     * share "Unknown".
     */
    private fun frequencyBand(frequency: Int): String {
        if (WifiUtils.is24GHz(frequency)) {
            return "2.4GHz"
        }
        if (WifiUtils.is5GHz(frequency)) {
            return "5GHz"
        }
        if (WifiUtils.is6GHz(frequency)) {
            return "6GHz"
        }
        return "Unknown"
    }

    private fun getCurrentWifi(isInit: Boolean) {
        Logger.d(TAG, "getCurrentWifi")
        dialog?.apply {
            // While the list is showing, a connection broadcast must not overwrite the user's
            // browsing, so the method returns.
            if (isWifiListShowing) {
                Logger.d(TAG, "getCurrentWifi: isSearchMode is true, skip")
                return
            }
            if (!hasLocationPermission(activity)) {
                setProgressVisible(true)
                return
            } else {
                setProgressVisible(false)
            }
            val connectedWifi = DeviceUtil.getConnectedWifi(activity)
            // With no connected SSID, a name already in the dialog is kept. Otherwise the fields
            // are cleared and the list is opened.
            if (connectedWifi.ssid.isNullOrEmpty()) {
                if (ssid.isNotEmpty()) {
                    return@apply
                }
                fillWifiInfo(SsidBean("", ""))
                showWifiList(isInit)
            } else if (connectedWifi.ssid != ssid) {
                if (!connectedWifi.pwd.isNullOrEmpty()) {
                    fillWifiInfo(connectedWifi)
                    return@apply
                }
                if (WifiUtils.is24GHz(connectedWifi.frequency)) {
                    fillWifiInfo(connectedWifi)
                    return@apply
                }
                fillWifiInfo(SsidBean("", ""))
                showWifiList(isInit)
            }
        }
    }

    /**
     * The stored position is applied by the next show2, and the open dialog, if any, is updated at
     * once.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        dialog?.setConfigMode(position)
    }

    fun setKeepOnCancel(keepOnCancel: Boolean) {
        // Read when cancel is clicked, so it can change while the dialog is open.
        this.keepOnCancel = keepOnCancel
    }

    fun setOnSkipClickListener(listener: WifiDataBottomDialog.SkipListener?) {
        this.skipListener = listener
    }

    companion object {
        private const val TAG = "WifiInfoHelper"
    }

}
