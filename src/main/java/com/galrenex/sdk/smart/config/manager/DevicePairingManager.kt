/*
 * Runs BLE device discovery and Wi-Fi provisioning as a process-wide singleton that implements
 * SmartConfigController. A scan passes each advertised device through filtering and an
 * asynchronous binding-info lookup, whose results are cached per MAC and announced to the shared
 * listener list. Provisioning turns the chosen devices into RunPairDeviceClient instances keyed by
 * channel id, and one IO coroutine works through that map one client at a time. Cancellation works
 * by clearing pairingInProgress, while a generation counter keeps an old loop's cleanup from
 * touching a newer run. The scan caches are cleared when a scan starts and when it stops.
 */
package com.galrenex.sdk.smart.config.manager

import android.content.Context
import android.text.TextUtils
import app.device.binding.DeviceBindingRepository
import app.ble.BleDevice
import com.galrenex.app.blesdk.v2.impl.QuecBleManager
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.scope.QuecScope
import family.FamilyManager
import com.galrenex.sdk.iot.channel.kit.IotChannelManager
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig
import com.galrenex.sdk.smart.config.R
import com.galrenex.sdk.smart.config.bean.QuecDeviceBindingInfoModel
import com.galrenex.sdk.smart.config.client.RunPairDeviceClient
import com.galrenex.sdk.smart.config.utils.PairingDeviceParams
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import listener.PairingListener
import app.log.Logger
import app.pairing.PairingDeviceInfo
import app.pairing.PairingError
import app.pairing.PairingError.PairingErrorCode
import smartconfig.SmartConfigController

/**
 * 设备配网的核心管理类.
 */
object DevicePairingManager : SmartConfigController {
    /**
     * The same list instance is handed to every RunPairDeviceClient. Copy-on-write lets scan and
     * binding callbacks iterate it while listeners are added or removed.
     */
    private val pairingListeners: CopyOnWriteArrayList<PairingListener> = CopyOnWriteArrayList()
    /**
     * Keyed by bleDevice.channelId. Entries are removed by the pairing loop after each attempt,
     * and the whole map is cleared on cancellation.
     */
    private var pairingClients: ConcurrentMap<String, RunPairDeviceClient> = ConcurrentHashMap()
    private val bindingInfoKeys = HashSet<String>() //不再需要请求绑定信息的设备key，避免重复请求
    /**
     * Keyed by MAC. Only successful binding lookups are stored here, so a MAC that is in
     * bindingInfoKeys after a failed lookup has no entry.
     */
    private val deviceBeans = HashMap<String?, PairingDeviceInfo>() //已获取到绑定信息的设备
    private var pairingInProgress = false
    /**
     * Bumped on each launch of the pairing coroutine. A loop stops, and skips its cleanup, once
     * the counter no longer matches the value it captured.
     */
    @Volatile
    private var pairingGeneration = 0
    private val loggedKeys = HashSet<String?>()

    private fun logDeduplicated(code: String, info: String) {
        // The key is the code followed by the text's hash, for example "AA:BB" and hash 123 give
        // "AA:BB123". Each distinct line is logged once until loggedKeys is cleared.
        val key = code + info.hashCode()
        if (!loggedKeys.contains(key)) {
            loggedKeys.add(key)
            Logger.info(TAG, info)
        }
    }

    /**
     * 蓝牙初始化
     */
    override fun init(context: Context) {
        QuecBleManager.init(context)
    }

    /**
     * 开始扫描待配网的蓝牙设备
     * @param name
     * @param mac
     */
    override fun bindDevice(name: String?, mac: String?) {
        logEvent("scan", "start")
        // The current family id is stored into pendingSsid here, and again in provisionDevices.
        DeviceConfigHolder.pendingSsid = FamilyManager.getCurrentFamilyId()
        // The caches are cleared so that every new scan requests binding info again, and logs
        // again, for each device.
        bindingInfoKeys.clear()
        deviceBeans.clear()
        loggedKeys.clear()
        IotChannelManager.getInstance().setDebugMode(true)
        QuecBleManager.startScan({ bleDevice: BleDevice ->
            try {
                // The handler is wrapped so that a throwing device, for example a non-numeric
                // deviceType, is only logged and does not reach the scanner.
                handleScannedDevice(bleDevice)
            } catch (e: Exception) {
                Logger.error(TAG, "handleScanDevice error")
                Logger.printException(TAG, e)
            }
        }, { error: Throwable ->
            Logger.error(TAG, "扫描异常")
            Logger.printException(TAG, error)
            stopScan()
        }, name, mac, true)
    }

    /**
     * 取消所有配网
     */
    override fun startScan() {
        logEvent("cancelAllDevicePairing", "取消所有配网")
        // A running pairing loop checks this flag before each client, so it exits after the
        // current client finishes. Its onFinally still clears the map, because the generation is
        // unchanged.
        pairingInProgress = false
        stopScan()
        for (client in pairingClients.values) {
            client.stop()
        }
        pairingClients.clear()
        ScannedDeviceHolder.reset()
    }

    /**
     * 停止扫描蓝牙
     */
    override fun stopScan() {
        logEvent("stopScan", "stop")
        QuecBleManager.stopScan()
        bindingInfoKeys.clear()
        deviceBeans.clear()
        loggedKeys.clear()
        IotChannelManager.getInstance().setDebugMode(false)
    }

    /**
     * 开始配网
     * @param devices 需要配网的设备列表
     * @param ssid  WiFi名称
     * @param pw WiFi密码
     */
    override fun provisionDevices(devices: List<PairingDeviceInfo>?, ssid: String?, pw: String?) {
        ScannedDeviceHolder.reset()
        DeviceConfigHolder.pendingSsid = FamilyManager.getCurrentFamilyId()
        logEvent("startPairingByDevices", "开始配网")
        if (devices.isNullOrEmpty()) {
            logEvent("startPairingByDevices", " device list is isNullOrEmpty")
            return
        }
        for (device in devices) {
            // Devices with no productKey or deviceKey are skipped one by one, and the remaining
            // devices still get clients.
            if (device.bleDevice.productKey.length == 0 || device.bleDevice.deviceKey.length == 0) {
                logEvent("startPairingByDevices", "productKey or deviceKey is empty for device: $device")
                continue
            }
            val deviceKey = device.bleDevice.channelId
            // A channel id that already has a client keeps it, so calling this twice does not pair
            // the same device twice.
            if (!pairingClients.containsKey(deviceKey)) {
                val timeout: Int =
                    if (!device.isBindingModeActive()) DeviceConfigHolder.sendTimeout else DeviceConfigHolder
                        .connectTimeout
                val client = RunPairDeviceClient(device, ssid, pw, timeout, 0, pairingListeners)
                pairingClients[deviceKey] = client
            } else {
                logEvent("startPairingByDevices", "device is already added to pair map: $deviceKey")
            }
        }
        // If a loop is already running, it returns early. The clients just added are then picked
        // up by the running loop's next pass over the map.
        launchPairingCoroutine()
    }

    /**
     * 手机蓝牙关闭处理
     */
    override fun release() {
        logEvent("onBleClose", "手机蓝牙关闭")
        // The snapshot is taken first because startScan() clears pairingClients. Only clients
        // whose BLE link is down get the connection-failure error. Connected ones are just
        // stopped.
        val devices = ArrayList(pairingClients.values)
        startScan()
        for (client in devices) {
            if (!client.isBleConnected) {                   //蓝牙未连接
                client.finishWithError(PairingErrorCode.QUEC_PAIRING_BLE_CONNECTED_FAIL)
            }
        }
    }

    /**
     * 获取设备的WiFi列表
     * @param deviceBean 配网设备信息
     * @param callback   结果回调
     */
    fun queryWifiConfigs(deviceBean: PairingDeviceInfo, callback: QuecCallback<List<WifiConfig>>) {
        var foundClient: RunPairDeviceClient? = null
        // The map is searched by value, matching on channelId. A miss reports failure with code
        // -3.
        for (client in pairingClients.values) {
            if (client.deviceInfo.bleDevice.channelId == deviceBean.bleDevice.channelId) {
                foundClient = client
                break
            }
        }
        if (foundClient == null) {
            callback.onResult(QuecResult(false, null, -3, "device not found"))
        } else {
            foundClient.requestWifiConfigs(callback)
        }
    }

    /**
     * 将WiFi名称和密码传给所有配网中的设备
     * @param ssid WiFi名称
     * @param pwd  密码
     */
    fun updateWifiCredentials(ssid: String, pwd: String) {
        // Only clients still in the map are updated. Clients whose attempt has already ended have
        // been removed from it.
        for (pairingClient in pairingClients.entries) {
            pairingClient.value.updateWifi(ssid, pwd)
        }
    }

    override fun addListener(listener: PairingListener?) {
        Logger.info(TAG, "addPairingListener: $listener")
        if (listener == null) {
            return
        }
        // CopyOnWriteArrayList keeps duplicates, so a listener added twice is notified twice, and
        // each remove drops one copy.
        pairingListeners.add(listener)
    }

    override fun removeListener(listener: PairingListener?) {
        Logger.info(TAG, "removePairingListener: $listener")
        if (listener == null) {
            return
        }
        pairingListeners.remove(listener)
    }

    /**
     * 处理扫描到的蓝牙设备，如果尚未获取过该设备的绑定信息，则发起异步网络请求获取
     */
    private fun handleScannedDevice(bleDevice: BleDevice) {
        // The key includes the scan record, so a changed advertisement from the same MAC counts as
        // new for log de-duplication.
        val scanKey = bleDevice.mac + bleDevice.scanRecord.contentToString()
        if (bleDevice.productKey.isEmpty() || bleDevice.deviceKey.isEmpty()) {
            logDeduplicated(scanKey, "Incomplete device information: $bleDevice")
            return
        }
        logDeduplicated(scanKey, "Pairing Find device: [" + bleDevice.name + "] " + bleDevice)
        // The device is recorded before the bind-permission filtering below, so devices that are
        // later rejected are still marked as scanned.
        ScannedDeviceHolder.markScanned(bleDevice)
        val deviceBean = PairingDeviceInfo(bleDevice, null, null, null, 0)
        //这类设备不查询绑定信息，直接回调
        if (bleDevice.isDirectReport) {
            deviceBean.deviceName = bleDevice.name
            for (listener in pairingListeners) listener.onDeviceFound(deviceBean)
            return
        }
        val deviceType = bleDevice.deviceType.toInt()
        var isAllowAdd = true
        // Types above 2 are always allowed. For type 2 or lower, protocolType 4 uses
        // isBindEnabled. Otherwise type "1" needs !isBound and other types use isBindEnabled. For
        // example, type "1" with protocolType 3 and isBound true is rejected. The string check
        // means "01" parses to 1 but still takes the isBindEnabled branch.
        if (deviceType <= 2) {
            isAllowAdd = if (bleDevice.protocolType == 4) {
                bleDevice.isBindEnabled
            } else {
                if (bleDevice.deviceType == "1") {
                    !bleDevice.isBound
                } else {
                    bleDevice.isBindEnabled
                }
            }
        }
        if (!isAllowAdd) {
            // The "no" suffix keeps the rejection log separate from the earlier find log for the
            // same scanKey.
            logDeduplicated("${scanKey}no", "Not allow add device: " + bleDevice.name)
            return
        } else {
            // This placeholder name is replaced by productName plus the same suffix once binding
            // info arrives with a product name.
            deviceBean.deviceName = (QuecBaseApp.getInstance().getString(R.string.quec_new_device) + PairingDeviceParams.getDeviceSuffix(bleDevice.deviceKey))
        }
        val bleKey = bleDevice.mac
        // A known MAC replays the cached bean, built from an earlier scan hit, when the lookup
        // succeeded. It reports nothing when the key was recorded after a failed lookup.
        if (bindingInfoKeys.contains(bleKey)) {
            deviceBeans[bleKey]?.let {
                for (listener in pairingListeners) listener.onDeviceFound(it)
            }
            return
        } else {
            // Until a response marks the MAC, each further scan hit for it starts another lookup.
            DeviceBindingRepository.getDeviceBindingInfo(
                bleDevice.productKey,
                bleDevice.deviceKey
            ) { result ->
                handleBindingInfo(bleKey, bleDevice, deviceBean, result)
            }
        }
    }

    private fun handleBindingInfo(
        bleKey: String,
        bleDevice: BleDevice,
        deviceBean: PairingDeviceInfo,
        result: QuecResult<QuecDeviceBindingInfoModel>
    ) {
        //设备信息已经获取成功，记录key
        if (result.isSuccess) {
            bindingInfoKeys.add(bleKey)
            // The !! throws if a successful result carries no data.
            val info = result.data!!
            // isBindingAllowed returns true for every model, so this branch currently never
            // returns.
            if (!isBindingAllowed(info)) {
                logEvent("handleScanDevice", bleDevice.name + " not allow add, bindingInfo: " + info.bindingInfo)
                return
            }
            deviceBean.productLogo = info.productLogo
            deviceBean.productName = info.productName
            deviceBean.bindingMode = (info.bindingMode)
            deviceBean.activeBluetooth = info.activeBluetooth ?: false
            deviceBean.bindingInfo = (info.bindingInfo)
            // V1 devices ignore the server value and get 1 for protocolType 4, otherwise 3. Other
            // versions take activateBindingMode, defaulting to 3 when it is null.
            if (deviceBean.bleDevice.protocolVersion == BleDevice.ProtocolVersion.V1) {
                if (deviceBean.bleDevice.protocolType != 4) {
                    deviceBean.activeBindingMode = 3
                } else {
                    deviceBean.activeBindingMode = 1
                }
            } else {
                deviceBean.activeBindingMode = info.activateBindingMode ?: 3
            }
            if (!TextUtils.isEmpty(info.productName)) { //设置设备名称
                deviceBean.deviceName = (info.productName + PairingDeviceParams.getDeviceSuffix(bleDevice.deviceKey))
            } else {
                Logger.error(
                    TAG,
                    "pk:${deviceBean.bleDevice.productKey} The product name is empty! Check whether the configuration is successful！"
                )
            }
            deviceBeans[bleKey] = deviceBean
            for (listener in pairingListeners) listener.onDeviceFound(deviceBean)
        } else {
            logEvent("handleScanDevice", "Failed to obtain device information")
            val msg = result.msg
            val code = result.code
            //错误信息含有关键字或错误码为5041时，不再请求该设备的绑定信息
            if ((msg != null && msg.contains("No address associated")) || (code == 5041)) {
                bindingInfoKeys.add(bleKey)
            }
        }
    }

    //目前所有设备都允许添加
    private fun isBindingAllowed(info: QuecDeviceBindingInfoModel): Boolean {
        return true
    }

    /**
     * 带通道id前缀的日志
     */
    private fun logChannelEvent(funName: String, deviceKey: String, msg: String) {
        // This prefixes the log line with the channel id. logEvent below writes under the same tag
        // string as TAG.
        Logger.info(TAG, "$funName::[$deviceKey]::$msg")
    }

    /**
     * 带方法名前缀的日志
     */
    private fun logEvent(funName: String, msg: String) {
        Logger.info("QuecDevicePairingService", "$funName::$msg")
    }

    private val TAG = "QuecDevicePairingService"

    private fun launchPairingCoroutine() {
        if (pairingClients.isEmpty()) {
            logEvent("startPairing", "runPairDeviceMap 为空, 不开启配网")
            return
        }
        if (pairingInProgress) {
            logEvent("startPairing", "配网任务正在执行中，请勿重复调用")
            return
        }
        pairingInProgress = true
        // For example, the first run captures 1. If the run is cancelled and a new one is
        // launched, it captures 2. The old loop then fails its generation check and leaves the new
        // run's flag and map alone.
        val generation = ++pairingGeneration
        QuecScope.safeLaunch(
            context = Dispatchers.IO,
            onFinally = {
                if (generation == pairingGeneration) {
                    pairingInProgress = false
                    pairingClients.clear()
                }
                logEvent("startPairing", "配网任务已经全部结束")
            },
        ) {
            // This starts as null. After a client fails with the Wi-Fi password error, its
            // non-empty wifiPassword is passed to every later client through setPassword.
            var wifiPass1: String? = null
            // The outer loop opens a fresh iterator each pass. Clients added mid-run may be missed
            // by ConcurrentHashMap's weakly consistent iterator, but they are caught on the next
            // pass.
            while (pairingInProgress && generation == pairingGeneration && pairingClients.isNotEmpty()) {
                val iterator = pairingClients.entries.iterator()
                while (pairingInProgress && generation == pairingGeneration && iterator.hasNext()) {
                    val entry = iterator.next()
                    try {
                        entry.value.setPassword(wifiPass1)
                        // Each client gets exactly one attempt. Any exception is logged, and only
                        // the password error is acted on.
                        entry.value.fetchChannelConfig()
                    } catch (e: Exception) {
                        logChannelEvent("startPairing", entry.value.deviceInfo.bleDevice.channelId, "配网失败: $e")
                        if (e is PairingError && e.type == PairingErrorCode.QUEC_PAIRING_WI_FI_PASSWORD_ERROR) {
                            logEvent("startPairing", "配网失败, 密码错误")
                            val wifiPassword = entry.value.wifiPassword
                            if (wifiPassword != null && wifiPassword.isNotEmpty()) {
                                wifiPass1 = wifiPassword
                            }
                        }
                    } finally {
                        // The two-argument remove deletes the entry only if it still maps to this
                        // client, so a client re-added under the same key is kept.
                        pairingClients.remove(entry.key, entry.value)
                    }
                    // This waits 500 ms between clients. Because delay is cancellable, cancelling
                    // the coroutine ends the loop here and runs onFinally.
                    delay(500)
                }
            }
        }
    }
}
