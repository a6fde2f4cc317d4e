/*
 * Drives the screen where a user picks the Wi-Fi network a device should join. It asks the device
 * for the network it is on now and for the networks it can see, adds passwords saved on earlier
 * successful pairings, sorts the list and publishes it through LiveData. init stores the device
 * clients and keys, listens for BLE connection changes and starts loadWifiList. That call queries
 * the current network, then the list, then checkCurrentDeviceWifi splits the current entry from
 * the rest. configWifi registers bleStateCallback and starts pairing; onResult handles the outcome
 * and stopConfigListen tears it down, while release stops listeners and any pending list query.
 */
package com.galrenex.business.smart.config.device.netConfig

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.iot.channel.IotChannel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galrenex.app.blesdk.v2.impl.QuecBleClient
import com.galrenex.app.blesdk.v2.impl.QuecBleManager
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecDisposable
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.business.smart.config.device.bean.SsidBean
import com.galrenex.business.smart.config.utils.DeviceUtil
import wifiutil.WifiListUtils
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode
import com.galrenex.sdk.smart.config.client.func.GetWifiListFunc
import com.galrenex.sdk.smart.config.manager.DevicePairingManager
import com.galrenex.sdk.smart.config.service.QuecDeviceNetConfigService
import device.command.DeviceCommander
import smartconfig.DeviceCallback
import app.log.Logger
import app.pairing.PairingDeviceInfo
import preference.PreferenceStore
import wifi.WifiEntry

/**
 * ClassName: QuecDeviceNetConfigViewModel 绑定Wi-Fi界面，包含了入网密码的输入，获取Wi-Fi列表，刷新Wi-Fi列表
 */
/**
 * 处理：
 * 绑定时获取wifi列表，应该逻辑：先获取当前连接的wifi，然后获取wifi列表，然后显示。
 * 如果手机wifi切换了，就需要切换当前wifi了
 * wifi列表中排除当前wifi
 */
class QuecDeviceNetConfigViewModel : QuecBaseViewModel() {
    /**
     * queryWifiList uses the first of iotChannel, pairDeviceInfo and bleClient that is non-null,
     * in that order; only iotChannel lets loadCurrentWifi ask the device for its current network.
     */
    private var iotChannel: IotChannel? = null
    private var pairDeviceInfo: PairingDeviceInfo? = null
    private var bleClient: DeviceCommander? = null
    /**
     * Set only by init; isBindingMode treats 1 and 2 as binding.
     */
    var mode = 0
        private set
    /**
     * Set by release and checked in the loadWifiList callback, so results that arrive after
     * release are dropped.
     */
    private var released = false
    /**
     * SSID the device reports through loadCurrentWifi; it stays empty when there is no iotChannel,
     * and it decides which entry is split out of the published list.
     */
    private var currentSsid = ""
    private var currentSignal = ""
    /**
     * Phone's SSID, used to skip repeated checks in checkCurrentWifi and to set isCurrent on
     * entries built in loadWifiList.
     */
    private var phoneSsid = ""
    private var wifiListFunc: GetWifiListFunc? = null
    /**
     * Full sorted list with the initial item appended last; it keeps the current entry, which is
     * filtered out only when published.
     */
    private val wifiList = ArrayList<WifiEntry>()
    private var netConfigService = QuecDeviceNetConfigService
    val loadingLiveData = MutableLiveData<Boolean>()
    val wifiListLiveData = MutableLiveData<List<WifiEntry>>()
    /**
     * Credentials of the running attempt, saved to preferences only when the attempt succeeds.
     */
    private var pendingWifi: SsidBean? = null
    val connectErrorLiveData = MutableLiveData<ConfigErrorCode?>()
    val configFinished = MutableLiveData<Boolean>()
    val configLoading = MutableLiveData<Boolean>()
    private var productKey = ""
    private var deviceKey = ""
    private var disposable: QuecDisposable? = null
    private var retryOnFailure = true // When false, a failed config reports finished instead of an error.

    /**
     * 当前正连接的wifi ， 若与当前手机wifi相同，则该wifi为主wifi
     */
    val currentWifi = MutableLiveData<WifiEntry>()

    /**
     * 配网流程中状态回调监听
     */
    private val bleStateCallback = object : DeviceCallback {
        override fun onDeviceFound(device: QuecDeviceModel) {

        }

        override fun onResult(device: QuecDeviceModel, result: Boolean, error: ConfigErrorCode?) {
            // A null error tells observers the attempt succeeded.
            if (result) {
                //配网成功，保存wifi到偏好设置
                pendingWifi?.let {
                    DeviceUtil.saveWifi(it)
                }
                // 配网成功。无错误
                connectErrorLiveData.postValue(null)
            } else {
                if (retryOnFailure) {
                    // 配网失败。出现错误，
                    connectErrorLiveData.postValue(error)
                    // Check wifi connection for current device.
                    ThreadUtils.runOnMainThreadDelayed(200) {
                        checkCurrentDeviceWifi()
                    }
                } else {
                    configFinished.postValue(true)
                }
            }
            // Runs for every result, so the listener handles a single outcome and then the service
            // is cancelled and the loading flags cleared.
            stopConfigListen()
        }

        override fun onVerify(device: QuecDeviceModel, client: DeviceCommander) {
            log("onNeedSsid")
        }
    }

    /**
     * 检测当前要绑定的wifi
     */
    private fun checkCurrentDeviceWifi() {
        log("checkCurrentDeviceWifi")
        val wifiEntry = wifiList.firstOrNull { entry -> entry.wifiInfo.ssid == currentSsid }
        // During a config, currentWifi keeps the entry set by updateWifiItem, but the filtered
        // list is still posted.
        if (!isInConfig()) {
            if (wifiEntry != null) {
                log("use data from wifi list")
                currentWifi.postValue(wifiEntry)
            } else if (currentSsid.isNotEmpty()) {
                log("use data from current status")
                // Fallback when the device's SSID is missing from the scan; a signal such as "-55"
                // becomes rssi -55, and a non-numeric one becomes 0.
                val wifiEntry = WifiConfig().let {
                    it.ssid = currentSsid
                    it.rssi = currentSignal.toLongOrNull() ?: 0
                    WifiEntry(it)
                }
                currentWifi.postValue(wifiEntry)
            }
        }
        wifiListLiveData.postValue(wifiList.filter { entry -> entry.wifiInfo.ssid != currentSsid })
    }

    /**
     * 当前wifi有没有变化与更新
     * @param wifiSsid String
     */
    private fun updateWifiItem(wifiSsid: String) {
        // If the chosen SSID is in the list, the list is republished without it; otherwise an
        // entry with rssi 100 is built and the published list is left as is.
        var wifiEntry = wifiList.firstOrNull { entry -> entry.wifiInfo.ssid == wifiSsid }
        if (wifiEntry != null) {
            wifiListLiveData.postValue(wifiList.filter { entry -> entry.wifiInfo.ssid != wifiSsid })
        } else {
            wifiEntry = WifiEntry(WifiConfig().also {
                it.ssid = wifiSsid
                it.rssi = 100
            })
        }
        currentWifi.postValue(wifiEntry)
    }

    /**
     * 从设备查询当前连接的wifi名称和信号强度
     * @param callback: QuecSimpleCallBack
     */
    private fun loadCurrentWifi(callback: QuecSimpleCallBack) {
        // Without iotChannel this reports success at once and leaves currentSsid unchanged.
        if (iotChannel != null) {
            // Query the device's current ssid and signal strength over ble.
            val model = QuecIotDataPointsModel.DataModel().apply {
                id = 3
                dataType = "2"
            }
            val m2 = QuecIotDataPointsModel.DataModel().apply {
                id = 8
                dataType = "2"
            }
            // Both data points go in one BLE query; the reply fills currentSsid and currentSignal,
            // with missing fields becoming "".
            iotChannel!!.queryDataPoints(SendMode.QuecIotDataSendModeBLE, listOf(model, m2)) { it ->
                if (it.isSuccess) {
                    currentSsid = it.data?.ssid ?: ""
                    currentSignal = it.data?.signal_strength ?: ""
                    log("deviceCurrentSsid: $currentSsid - [$currentSignal]")
                    callback.onResult(QuecResult(true, 0))
                } else {
                    // On failure the callback is never called, so loadWifiList stops here with
                    // loading cleared.
                    loadingLiveData.postValue(false)
                    setLoading(false)
                    handleError(it)
                }
            }
        } else {
            callback.onResult(QuecResult(true, 0))
        }
    }

    /**
     * Gets the list of Wi-Fi in the device, which are the surrounding Wi-Fi that the device has searched.
     * 当前手机没有进行wifi扫描
     * @param callback QuecCallback<List<WifiConfig>>
     */
    private fun queryWifiList(callback: QuecCallback<List<WifiConfig>>) {

        when {
            iotChannel != null -> {
                // Using ble to query wifi list from device.
                iotChannel?.querySubDevices(SendMode.QuecIotDataSendModeBLE, callback)
            }
            pairDeviceInfo != null -> {
                DevicePairingManager.queryWifiConfigs(pairDeviceInfo!!, callback)
            }
            bleClient != null -> {
                bleClient?.let {
                    // The callback's result is rewrapped with its code and message; the function
                    // is kept in a field so release can stop it.
                    wifiListFunc = GetWifiListFunc((it as QuecBleClient).getProductKey(), it.getDeviceSecret(), it) { r -> callback.onResult(QuecResult(r.isSuccess, r.data, r.code, r.msg)) }
                    wifiListFunc!!.start()
                }
            }
            else -> {
                // Failed by default.
                callback.onResult(QuecResult(false, null, -1, "no deviceClient"))
            }
        }
    }

    private fun log(message: String) {
        Logger.d("QuecDeviceNetConfigViewModel", message)
    }

    private fun sortKey(
        key: WifiEntry
    ): Long {
        // Lower scores sort first. Negating rssi puts a stronger signal first: -40 scores 40 and
        // -70 scores 70. A current entry at -70 scores 70-10000 = -9930, ahead of a saved-password
        // entry at -40 with 40-1000 = -960, and input items get +20000 so they come last.
        var score = key.wifiInfo.rssi * -1
        if (key.isCurrent)
            score -= 10000 //如果当前连接该wifi,排在首位
        if (key.password.isNotEmpty())
            score -= 1000 //如果该wifi以前用密码配置过某个设备，排在第二
        if (key.wifiInfo.isInput) //其他wifi,排在最后
            score += 20000
        return score
    }

    fun checkCurrentWifi(context: Context) {
        val ret = DeviceUtil.getConnectedWifi(context)
        log("checkCurrentWifi, current phone ssid: ${ret.ssid}")
        if (phoneSsid == ret.ssid) {
            log("currentPhoneWifiData: $phoneSsid not change")
            return
        }
        phoneSsid = ret.ssid ?: ""
        // While configuring, the list is not re-flagged; otherwise the published entries are
        // changed in place and posted again in sorted order.
        if (!isInConfig()) {
            wifiListLiveData.value?.let {
                for (entry in it) {
                    entry.isCurrent = entry.wifiInfo.ssid == ret.ssid
                }
                wifiListLiveData.postValue(it.sortedBy { entry -> sortKey(entry) }) //默认由小到大排列
            }
        }
    }

    private fun isInConfig(): Boolean {
        // configLoading is true from configWifi until stopConfigListen; reading value only sees a
        // postValue once the main thread has applied it.
        return (configLoading.value ?: false).also { log("isInConfig: $it") }
    }

    fun loadWifiList() {
        log("loadWifiList")
        loadingLiveData.postValue(true)
        // The device's current network is fetched before the list so checkCurrentDeviceWifi can
        // split the list by it.
        loadCurrentWifi {
            if (it.isSuccess) {
                queryWifiList { it ->
                    if (released) {
                        log("loadWifiList end")
                        return@queryWifiList
                    }
                    loadingLiveData.postValue(false)
                    setLoading(false)
                    if (it.isSuccess) {
                        // Saved passwords are a JSON list of SsidBean under "wifi_data"; an empty
                        // string parses to null, giving an empty list.
                        val jsonData = PreferenceStore.instance().getString("wifi_data", "")
                        val gson = Gson()
                        val ret = gson.fromJson<List<SsidBean>>(jsonData, object : TypeToken<List<SsidBean>>() {}.type)
                            ?: emptyList()

                        val data = it.data
                        // Drops entries with a blank SSID and keeps only the first entry of each
                        // duplicate SSID.
                        val ssids = data.filter { !it.ssid.isNullOrEmpty() }.distinctBy { it.ssid }
                        //对于有密码的重新赋值
                        val wifiEntityWithPwd = ssids.map {
                            // isCurrent compares with the phone's SSID; the password is the first
                            // saved one for that SSID, else "".
                            WifiEntry(
                                it, phoneSsid == it.ssid, ret.firstOrNull { bean ->
                                    bean.ssid == it.ssid
                                }?.pwd ?: ""
                            )
                        }
                        //给新数据排序
                        val newWifiList = wifiEntityWithPwd.sortedBy { entry -> sortKey(entry) }
                        log("device ret wifi list count: ${data.size} ,final count: ${newWifiList.size}")
                        wifiList.clear()
                        wifiList.addAll(newWifiList)
                        // Appended after sorting, so the initial item always stays last in this
                        // list.
                        wifiList.add(WifiEntry(WifiListUtils.createInitialItem()))
                        checkCurrentDeviceWifi()
                    } else {
                        handleError(it)
                    }
                }
            }
        }
    }

    /**
     * 配对模式下停止配网请求。
     */
    fun stopConfigListen() {
        // The listener is removed at once; cancelling and clearing the flags run on the main
        // thread.
        netConfigService.removeListener(bleStateCallback)
        ThreadUtils.runOnMainThread {
            netConfigService.cancelAll()
            configLoading.postValue(false)
            setLoading(false)
        }
    }

    /**
     * 释放model 资源。停止扫描wifi
     */
    fun release() {
        // The flag makes any later list result be ignored; removing the disposable stops the BLE
        // connection listener registered in init.
        released = true
        disposable?.remove()
        wifiListFunc?.stop()
        netConfigService.removeListener(bleStateCallback)
    }

    /**
     * 发起请求，保存pwd，设置为正在配网状态 ，开启配网监听listener，开始配网
     * @param ssid String
     * @param pwd String
     */
    fun configWifi(ssid: String, pwd: String) {
        log("configWifi ssid: $ssid ,pwd length: ${pwd.length}")
        // Posted before updateWifiItem, so isInConfig may still read false there; it is set again
        // to false by stopConfigListen after a result.
        configLoading.postValue(true)
        updateWifiItem(ssid)
        pendingWifi = SsidBean(ssid, pwd)
        netConfigService.addListener(bleStateCallback)
        // Pairs the single device named by productKey and deviceKey, which init may have filled
        // from a fallback.
        netConfigService.startConfig(listOf(QuecDeviceModel(productKey, deviceKey)), ssid, pwd)
    }

    fun isBindingMode(): Boolean {
        return mode == 1 || mode == 2
    }

    fun init(
        pk: String,
        dk: String,
        deviceClient: IotChannel?,
        pairDeviceBean: PairingDeviceInfo?,
        bleDeviceClient: DeviceCommander?,
        mode: Int
    ) {
        log("init, pk: $pk, dk: $dk, mode: $mode")
        iotChannel = deviceClient
        productKey = pk
        deviceKey = dk
        pairDeviceInfo = pairDeviceBean
        bleClient = bleDeviceClient
        this.mode = mode
        // With no product key given, the keys come from the pairing bean or, for a QuecBleClient,
        // from its product key and getDeviceSecret.
        if (productKey.isEmpty()) {
            // Fall back to the keys of the pairing bean or the ble client.
            if (pairDeviceInfo != null) {
                productKey = pairDeviceInfo!!.bleDevice.productKey
                deviceKey = pairDeviceInfo!!.bleDevice.deviceKey
            } else if (bleClient != null && bleClient is QuecBleClient) {
                productKey = (bleClient as QuecBleClient).getProductKey()
                deviceKey = (bleClient as QuecBleClient).getDeviceSecret()
            }
            log("init2, pk: $pk, dk: $dk, mode: $mode")
        }
        // For this device, any connection change turns off retrying, and if no config is running
        // the screen is told it has finished at once.
        disposable = QuecBleManager.addConnectionListener { _pk, _dk, state ->
            if (productKey == _pk && deviceKey == _dk) {
                log("ble connect state change: $state")
                log("wifiConfigLoadingData.value: ${configLoading.value}")
                retryOnFailure = false
                if (configLoading.value != true) {
                    configFinished.postValue(true)
                }
            }
        }
        // loadWifiList answers asynchronously, so the two lines below run first and show the
        // initial item before the device replies; loadWifiList later clears the list and appends
        // the item again.
        loadWifiList()
        wifiList.add(WifiEntry(WifiListUtils.createInitialItem()))
        checkCurrentDeviceWifi()
    }

    companion object
}
