/*
 * Tracks two kinds of pairing progress: a Wi-Fi input status held in this object, and a
 * configuration state worked out on each read from the device-list LiveData passed in.
 * setWifiStatus lets four statuses overwrite unconditionally, while WAIT_INPUT_WIFI and
 * INPUT_AND_UNSUCCESS apply only from certain prior states. getWifiStatus and configState only
 * read, and every set or get of the Wi-Fi status is logged.
 */
package com.galrenex.business.smart.config.utils

import androidx.lifecycle.MutableLiveData
import app.pairing.SearchedDevice
import app.log.Logger as AppLog

class DeviceAddManager(private val deviceList: MutableLiveData<List<SearchedDevice>?>) {

    enum class ConfigState {
        NOT_IN_CONFIG,
        IN_CONFIG,
        CONFIG_SUCCESS
    }

    companion object {
    }

    /**
     * Starts as NOT_INPUT_WIFI and is changed only through setWifiStatus.
     */
    private var wifiStatus = WifiInputStatus.NOT_INPUT_WIFI

    /**
     * 设置Wifi信息状态，按照优先级进行重新赋值状态；
     * 已配网成功或密码错误时，INPUT_AND_UNSUCCESS 不会覆盖当前状态；
     */
    fun setWifiStatus(status: WifiInputStatus) {
        when (status) {
            WifiInputStatus.NOT_INPUT_WIFI -> {
                wifiStatus = WifiInputStatus.NOT_INPUT_WIFI
            }

            WifiInputStatus.SKIP_INPUT_WIFI -> {
                wifiStatus = WifiInputStatus.SKIP_INPUT_WIFI
            }

            // WAIT_INPUT_WIFI replaces only NOT_INPUT_WIFI or SKIP_INPUT_WIFI; for example, after
            // INPUT_AND_SUCCESS a WAIT_INPUT_WIFI call leaves INPUT_AND_SUCCESS in place.
            WifiInputStatus.WAIT_INPUT_WIFI -> {
                if(wifiStatus == WifiInputStatus.NOT_INPUT_WIFI ||
                    wifiStatus == WifiInputStatus.SKIP_INPUT_WIFI) {
                    wifiStatus = WifiInputStatus.WAIT_INPUT_WIFI
                }
            }

            WifiInputStatus.INPUT_AND_SUCCESS -> {
                wifiStatus = WifiInputStatus.INPUT_AND_SUCCESS
            }

            WifiInputStatus.INPUT_AND_FAIL_PWD_ERROR -> {
                wifiStatus = WifiInputStatus.INPUT_AND_FAIL_PWD_ERROR
            }

            WifiInputStatus.INPUT_AND_UNSUCCESS -> {
                // A generic failure cannot hide an earlier success or password error, but it does
                // overwrite NOT_INPUT, SKIP, WAIT or an earlier generic failure.
                if(wifiStatus != WifiInputStatus.INPUT_AND_SUCCESS &&
                    wifiStatus != WifiInputStatus.INPUT_AND_FAIL_PWD_ERROR) {
                    wifiStatus = WifiInputStatus.INPUT_AND_UNSUCCESS
                }
            }
        }
        // Logs both the requested status and the resulting one, which differ when a request was
        // ignored.
        AppLog.info("DeviceAddManager", "setWifiStatus: " + status + " ,result: " + wifiStatus)
    }

    fun getWifiStatus(): WifiInputStatus {
        AppLog.info("DeviceAddManager", "getWifiStatus: " + wifiStatus)
        return wifiStatus
    }

    val configState: ConfigState
        /**
         * 获取配网状态：有设备正在配网时为IN_CONFIG，否则有设备配网成功时为CONFIG_SUCCESS
         */
        get() {
            // A null list gives NOT_IN_CONFIG, and an empty list reaches the same result through
            // the loop.
            val devices = deviceList.value ?: return ConfigState.NOT_IN_CONFIG
            var hasConfigSuccess = false
            for (deviceEntry in devices) {
                // A device with pairStatus 1 returns IN_CONFIG at once, so a single in-progress
                // device outranks any number of successful ones.
                if (deviceEntry.pairStatus == 1) {
                    return ConfigState.IN_CONFIG
                }
                if (deviceEntry.isNetConfigSuccess) {
                    hasConfigSuccess = true
                }
            }
            return if (hasConfigSuccess) ConfigState.CONFIG_SUCCESS else ConfigState.NOT_IN_CONFIG
        }

    enum class WifiInputStatus {
        NOT_INPUT_WIFI, //未输入过Wifi信息
        SKIP_INPUT_WIFI, //跳过了输入Wifi信息
        WAIT_INPUT_WIFI, //等待输入wifi信息，但是没有提交过
        INPUT_AND_SUCCESS, //输入了wifi信息，配网成功
        INPUT_AND_FAIL_PWD_ERROR, //输入了wifi信息，配网失败，因为密码错误
        INPUT_AND_UNSUCCESS //输入了wifi信息，配网失败，原因不是密码错误
    }
}
