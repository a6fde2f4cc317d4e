/*
 * Collects Wi-Fi scan results for one target network name and turns them into a short diagnostic
 * string. Results pushed in earlier through setScanResult wait in a buffer. requestWifiNetworks
 * stores the target and password, merges that buffer into the per-SSID map, reads the current scan
 * list and triggers a system scan. It then polls once a second for up to ten steps on a coroutine,
 * triggering one more scan at step five. saveScanResults merges by BSSID into scanRecordsBySsid,
 * which getWifiInfo reads later; cancel stops the loop through a shared StopTag, and clear also
 * wipes all stored state.
 */
package com.galrenex.business.smart.config.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.log.Logger as AppLog
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.sdk.smart.config.utils.WifiUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

object WifiRecordUtils {

    private const val TAG = "WifiRecordUtils";
    private var targetSsid: String? = null
    private var password: String? = null
    /**
     * Each request makes its own StopTag that its loop captures, so cancel and clear only flip the
     * tag of the latest request.
     */
    private var stopTag: StopTag? = null
    /**
     * Held weakly so the polling loop does not keep the activity alive; once it is collected, the
     * next poll calls cancel.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Keyed by exact SSID; after a merge into an existing entry, each BSSID appears once.
     */
    private val scanRecordsBySsid = ConcurrentHashMap<String, MutableList<ScanResult>>()
    /**
     * Buffer filled by setScanResult before a request; requestWifiNetworks merges it and then
     * empties it.
     */
    private val scanResults = CopyOnWriteArrayList<ScanResult>()


    private fun saveScanResults(ssid: String, list: List<ScanResult>) {
        // Only exact SSID matches are kept; results for other networks are dropped here.
        val targetList = list.filter { it.SSID == ssid }
        AppLog.i(
            TAG,
            "setScanResult: ssid=${ssid}, list=${list.size}, target size=${targetList.size}"
        )
        targetList.forEach { wifi ->
            AppLog.i(TAG, "wifi info: $wifi")
        }
        val value = scanRecordsBySsid[ssid]
        if (value == null) {
            scanRecordsBySsid[ssid] = targetList.toMutableList()
        } else {
            value.addAll(targetList)
            // 去重，只保留 bssid 唯一的记录
            val seen = mutableSetOf<String>()
            // seen.add returns false for a repeat, so the first occurrence wins, and new results
            // come after the stored ones. Example: stored [A at -60], new [A at -50, B] gives [A
            // at -60, B].
            val deduplicated = value.filter { scanResult ->
                val key = scanResult.BSSID
                seen.add(key)
            }.toMutableList()
            scanRecordsBySsid[ssid] = deduplicated
        }
        // The IE description is only built on API 30 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AppLog.i(
                TAG,
                "wifi network IE: ${WifiIeParser.describeScanResults(scanRecordsBySsid[ssid])}",
            )
        }
    }

    private fun collectScanResults(wifiManager: WifiManager, ssid: String) {
        val activity = activityRef?.get()
        if (activity == null) {
            AppLog.d(TAG, "getRecord: activity is null, stop scanning")
            // Sets the stop flag so the loop ends at its next check.
            cancel()
            return
        }
        val permissionGranted = PermissionUtils.hasLocationPermission(activity)
        if (!permissionGranted) {
            AppLog.e(TAG, "requestWifiNetworks: no location permission")
            return
        }
        try {
            // A second check for fine location specifically; without it nothing is read and this
            // poll stores nothing.
            val finalResult = if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                wifiManager.scanResults
            } else {
                null
            }
            finalResult?.let { realList ->
                saveScanResults(ssid, realList)
            }
        } catch (e: Exception) {
            AppLog.e(TAG, "get record error: ${e.message}")
            AppLog.e(TAG, e)
        }
    }

    /**
     * Yields text such as " ,<band>-<channel>-<capabilities>-(<level>)", starting with a comma so
     * it can be appended straight after the SSID.
     */
    private fun describeScanResult(info: ScanResult): String {
        return " ,${WifiUtils.getBandName(info.frequency)}-${
            WifiUtils.getChannel(
                info.frequency
            )
        }-${info.capabilities}-(${info.level})"
    }

    /**
     * With no argument, this reports on the SSID of the last request.
     */
    fun getWifiInfo(ssid: String = targetSsid ?: ""): String {
        AppLog.d(TAG, "getWifiInfo: ssid=${ssid}")
        val list = scanRecordsBySsid[ssid]
        if (list.isNullOrEmpty()) {
            AppLog.d(TAG, "getWifiInfo, list is empty")
            val currentWifi = WifiUtils.getCurrentWifiInfo()
            AppLog.d(TAG, "current wifi info: $currentWifi")
            // Matches by substring, so any current SSID containing the requested name adds band,
            // channel and RSSI.
            if (currentWifi?.ssid?.contains(ssid) == true) {
                return " [ssid: ${ssid} ,current: ${
                    WifiUtils.getBandName(
                        currentWifi.frequency
                    )
                }-${WifiUtils.getChannel(currentWifi.frequency)}-(${currentWifi.rssi})] "
            }
            return " [ssid: $ssid]"
        }
        AppLog.d(TAG, "wifi info: ${list.joinToString { it.toString() }}")
        val stringBuilder = StringBuilder()
        stringBuilder.append(" [ssid: $ssid")
        // Picks the first record per band in list order, so the output has at most one 2.4, one 5
        // and one 6 GHz section.
        list.firstOrNull { WifiUtils.is24GHz(it.frequency) }?.apply {
            stringBuilder.append(describeScanResult(this))
        }
        list.firstOrNull { WifiUtils.is5GHz(it.frequency) }?.apply {
            stringBuilder.append(describeScanResult(this))
        }
        list.firstOrNull { WifiUtils.is6GHz(it.frequency) }?.apply {
            stringBuilder.append(describeScanResult(this))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            stringBuilder.append(" ,IE: ${WifiIeParser.describeScanResults(list)}")
        }
        return stringBuilder.append("]").toString()
    }


    /**
     * Reveals only the length, so an eight-character password gives "[p-8]"; with no stored
     * password the result is empty.
     */
    fun getMaskedPassword(): String {
        return password?.let {
            "[p-${it.length}]"
        } ?: ""
    }

    /**
     * Mutable holder shared between one request and its polling coroutine.
     */
    private data class StopTag(var isStop: Boolean)

    fun clear() {
        AppLog.d(TAG, "clear")
        scanRecordsBySsid.clear()
        scanResults.clear()
        targetSsid = null
        password = null
        /**
         * The flag is flipped before the reference is dropped so the running loop still sees the
         * stop.
         */
        stopTag?.isStop = true
        stopTag = null
    }

    fun requestWifiNetworks(activity: Activity, ssid: String, pwd: String) {
        AppLog.d(TAG, "requestWifiNetworks: ssid=${ssid}")
        targetSsid = ssid
        password = pwd
        // The buffer is merged and emptied before the permission check, so buffered results are
        // stored even when location permission is missing.
        saveScanResults(ssid, scanResults)
        scanResults.clear()
        val permissionGranted = PermissionUtils.hasLocationPermission(activity)
        if (!permissionGranted) {
            AppLog.e(TAG, "requestWifiNetworks: no location permission")
            return
        }
        val contextThatNeverLeaks = QuecBaseApp.getApplication().applicationContext
        val wifiManager = contextThatNeverLeaks.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        if (null == wifiManager) {
            AppLog.e(TAG, "requestWifiNetworks: wifiManager is null")
            return
        }
        // Stored only after the permission and WifiManager checks pass.
        activityRef = WeakReference(activity)
        collectScanResults(wifiManager, ssid)
        try {
            wifiManager.startScan()
        } catch (e: Throwable) {
            AppLog.e(TAG, "start scan error: ${e.message}")
        }
        val mStopTag = StopTag(false)
        stopTag = mStopTag
        QuecScope.safeLaunch {
            // The stop flag is checked before the delay, so a cancel during a delay still allows
            // one more collect. Ten steps take about ten seconds.
            for (stepCount in 1..10) {
                if (mStopTag.isStop){
                    break
                }
                delay(1000.milliseconds)
                collectScanResults(wifiManager, ssid)
                // Requests a fresh scan halfway through the polling.
                if (stepCount == 5) {
                    try {
                        AppLog.i(TAG, "loop start scan")
                        wifiManager.startScan()
                    } catch (e: Throwable) {
                        AppLog.e(TAG, "loop start scan error: ${e.message}")
                    }
                }
            }
        }
    }

    fun setScanResult(list: List<ScanResult>) {
        AppLog.i(
            TAG,
            "setScanResult: list=${list.size}"
        )
        // The first batch is taken whole. Later batches only add BSSIDs not yet present, so the
        // earliest record for a BSSID is kept.
        if (scanResults.isEmpty()) {
            scanResults.addAll(list)
            return
        }
        for (info in list) {
            val scanResult = scanResults.firstOrNull { it.BSSID == info.BSSID }
            if (scanResult == null) {
                scanResults.add(info)
            }
        }
    }

    /**
     * Only stops polling; stored records stay available to getWifiInfo until clear is called.
     */
    fun cancel() {
        AppLog.d(TAG, "cancel")
        stopTag?.apply {
            isStop = true
        }
    }


}
