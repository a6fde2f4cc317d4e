/*
 * Manages Bluetooth channels to devices keyed by channel id, where the id is built as
 * productKey_deviceKey. startMultiChannel or getOrConnectClient places device models in
 * waitConnectMap, and checkBleScan keeps a scan running while any model waits there. Once a
 * channel id has a scan result, checkConnect creates a commander, and startConnectDevice runs the
 * connect, random and login handshake and moves the channel into connectedClients. Device reports
 * arrive through mDeviceReportListener, which acknowledges some commands and forwards others to
 * callBackListener. setCallBackListener should run before channels are started, or connect and
 * data events are dropped.
 */
package com.galrenex.sdk.iot.channel.kit.chanel

import ack.UnbindReportAck
import ack.TimeSync
import android.util.Base64
import codec.DataCodec
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.sdk.iot.channel.kit.QuecDeviceDataUploadManager
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger
import app.ble.TtlvUtils
import device.command.DeviceCommander
import app.ble.BleDevice
import app.ble.connection.BleConnectionManager as BleScanManager
import callback.QuecCallback as ResultCallback
import com.galrenex.app.blesdk.v2.impl.QuecBleManager as BleManagerImpl
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.scope.QuecScope as AppScope
import com.galrenex.basic.common.utils.HexUtils as ByteUtils
import com.galrenex.basic.common.utils.ThreadUtils as MainThreadUtils
import com.galrenex.basic.common.utils.DurationFormatter as TimeUtils
import com.galrenex.sdk.iot.channel.kit.QuecBleConnectTimeManager as BleConnectRecorder
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType as IotChannelType
import com.galrenex.sdk.iot.channel.kit.model.BleChannelInfo
import com.galrenex.sdk.iot.channel.kit.model.BleVersionInfo
import command.CommandBuilder
import command.LoginCommandBuilder
import command.TimeSyncCommandBuilder
import command.UnbindCommandBuilder
import config.SdkConfig
import datapoint.DataPointsFactory
import kotlinx.coroutines.delay
import parser.LoginResponseParser
import parser.TtlvResponseParser
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

object QuecBleChannelManagerEx : QuecBaseChannelManager() {
    /**
     * Only an error whose message exactly equals the disabled-Bluetooth text stops the scan and
     * its timeout; any other error is only logged, and the scan state is left as it was.
     */
    private val mScanErrorListener: (Throwable) -> Unit = { error ->
        log("scan fail: $error")
        if (error.message == "Bluetooth disabled (code 1)") {
            stopScan()
        }
    }

    /**
     * The id is built the same way as the map keys, so pk "A" and dk "B" give "A_B". A drop is
     * reported only for a channel that is in connectedClients and not in waitConnectMap, so a drop
     * during a reconnect attempt is not reported.
     */
    private val mDeviceChangeListener: (String, String, Boolean) -> Unit = { productKey, deviceKey, isConnected ->
        log("onDeviceConnect change, pk: $productKey ,dk: $deviceKey , isConnect: $isConnected")
        val deviceId = "${productKey}_$deviceKey"
        if (!isConnected && !waitConnectMap.containsKey(deviceId) && connectedClients.containsKey(deviceId)) {
            closeChannel(deviceId)
            callBackListener?.onDisconnected(deviceId, ChannelType.QuecIotChannelTypeBLE)
        }
    }

    /**
     * Each report is handled on a background thread. Any exception inside a branch is logged and
     * not rethrown, so one malformed report does not break later reports.
     */
    private val mDeviceReportListener: (String, String, QuecTtlvCommandModel) -> Unit = { pk, dk, data ->
        ThreadUtils.runInBackground {
            val deviceId = "${pk}_$dk"
            logChannel(deviceId, "onDeviceReport: ${TtlvUtils.formatHex(data.cmd)}")
            try {
                when (data.cmd) {
                    28773 -> {
                        val ackModel = QuecTtlvCommandModel().apply {
                            cmd = 28774
                            payloads = emptyList()
                        }
                        // The empty-payload reply 28774 is sent before the payloads are read, so
                        // the device gets its reply even if parsing later throws.
                        sendData(deviceId, ackModel)
                        val payloads = data.payloads
                        if (!payloads.isNullOrEmpty()) {
                            val deviceDataList = ArrayList<QuecDeviceDataUploadManager.QuecDeviceData2>(payloads.size)
                            for (payload in payloads) {
                                // Missing fields fall back to timestamp 0, count 1 and an empty
                                // content string. Content bytes are Base64-encoded without line
                                // breaks, so the bytes 01 02 03 become "AQID".
                                val timestamp = TtlvUtils.getDataValue(payload, 1) as Long? ?: 0L
                                val count = (TtlvUtils.getDataValue(payload, 2) as Long? ?: 1L).toInt()
                                val content = (TtlvUtils.getDataValue(payload, 3) as ByteArray?)
                                    ?.let { Base64.encodeToString(it, Base64.NO_WRAP) } ?: ""
                                val deviceData = QuecDeviceDataUploadManager.QuecDeviceData2(pk, dk, timestamp, count, content)
                                deviceDataList.add(deviceData)
                            }
                            // The whole batch goes out in one upload call. A null or empty payload
                            // list skips the upload, but the reply has already been sent.
                            QuecDeviceDataUploadManager.uploadData(deviceDataList)
                        }
                    }
                    28771 -> {
                        log("==收到设备解绑上报==")
                        val ackModel = UnbindReportAck.ackBuild()
                        sendData(deviceId, ackModel)
                        // The bind flag is true only when payload id 1 holds the Long 2. Payload
                        // id 3 is passed before payload id 2, which matches the parameter order
                        // that buildBindResult expects.
                        val bindParams = DataCodec.buildBindResult(
                            deviceId,
                            ChannelType.QuecIotChannelTypeBLE,
                            TtlvUtils.findDataById(data.payloads, 1) as Long? == 2L,
                            TtlvUtils.getStringFromList(data.payloads, 3),
                            TtlvUtils.getStringFromList(data.payloads, 2)
                        )
                        val listener = callBackListener
                        listener?.onDataReceived(deviceId, ChannelType.QuecIotChannelTypeBLE, bindParams)
                    }
                    28768 -> {
                        log("==收到设备时间同步上报==")
                        val timeSyncAck = TimeSync.ackBuild()
                        sendData(deviceId, timeSyncAck)
                    }
                    // These commands need no handling
                    28692, 28739, 28740 -> {
                    }
                    28726 -> {
                        log("==ble message CMD_TLS_WRITE_RES ")
                        // The status, TLS write and wifi-list commands are forwarded through
                        // buildRawModel. Commands not named in this when go through buildDataModel
                        // instead.
                        val dataModel = DataCodec.buildRawModel(deviceId, ChannelType.QuecIotChannelTypeBLE, data)
                        val listener = callBackListener
                        listener?.onDataReceived(deviceId, ChannelType.QuecIotChannelTypeBLE, dataModel)
                    }
                    50 -> {
                        log("==收到设备状态信息回复==${GsonUtil.toJson2(data)}")
                        val dataModel = DataCodec.buildRawModel(deviceId, ChannelType.QuecIotChannelTypeBLE, data)
                        val listener = callBackListener
                        listener?.onDataReceived(deviceId, ChannelType.QuecIotChannelTypeBLE, dataModel)
                    }
                    // These two replies are only logged. No reply is sent and nothing is forwarded
                    // to the listener.
                    28758 -> {
                        log("==收到设备wifi切换回复==")
                    }
                    28754 -> {
                        log("==收到设备wifi列表信息回复（不做处理，处理上报）==")
                    }
                    28755 -> {
                        log("==收到设备wifi列表上报==")
                        log("==发送app收到设备wifi列表上报回复==")
                        val dataModel = DataCodec.buildRawModel(deviceId, ChannelType.QuecIotChannelTypeBLE, data)
                        val listener = callBackListener
                        listener?.onDataReceived(deviceId, ChannelType.QuecIotChannelTypeBLE, dataModel)
                    }
                    else -> {
                        // Every command without its own branch ends up here, so a new device
                        // command reaches the listener as a parsed data model unless it is given a
                        // branch above.
                        val dataModel = DataCodec.buildDataModel(deviceId, ChannelType.QuecIotChannelTypeBLE, data)
                        val listener = callBackListener
                        listener?.onDataReceived(deviceId, ChannelType.QuecIotChannelTypeBLE, dataModel)
                    }
                }
            } catch (e: Exception) {
                logChannel(deviceId, "onDeviceReport fail: $e")
                Logger.error("QuecBleChannelManagerEx", e)
            }
        }
    }

  // 扫描结果 , String 是 channelId
  internal val scanResultMap = ConcurrentHashMap<String, BleDevice>()
  // 待连接的 channel , String 是 channelId
  internal val waitConnectMap = ConcurrentHashMap<String, QuecDeviceModel>()
  // 已连接的 channel
  internal val connectedClients = ConcurrentHashMap<String, ConnectDevice>()

  // 连中间状态
  private val connectDeviceMap = ConcurrentHashMap<String, QuecDeviceModel>()
  /**
   * Keeps the scanned BleDevice of each channel that got a commander. getBleDevice falls back to
   * it after startScan clears scanResultMap.
   */
  private val connectBleDeviceMap = ConcurrentHashMap<String, BleDevice>()
  /**
   * There is only one pending callback for all channels, so a second getOrConnectClient call
   * replaces the first caller's callback.
   */
  private var connectCallback: QuecCallback<DeviceCommander>? = null
  /**
   * This is the 40-second timer for connectCallback. cacheConnectedDevice cancels it, and so does
   * its own firing.
   */
  private var connectTimeoutTask: Runnable? = null
  internal var callBackListener: ChannelListener? = null

  // 过滤已打印的日志
  private val loggedMessages: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

  // 产品信息
  internal val channelInfoMap = ConcurrentHashMap<String, BleChannelInfo>()

  // 中间时间
  private val initTimeMap = mutableMapOf<String, Long>()
  /**
   * Holds the time of the last logUseTime mark for each channel, so each step logs the time since
   * the step before it.
   */
  private val lastUseTimeMap = mutableMapOf<String, Long>()

  // 外部正在使用的产品
  internal var outerUserDevices = mutableSetOf<String>()

  // 产品添加中，过滤切换
  private var deviceAddMode = false

  // 连接检查中
  internal var connectChecking = false

  // 扫描超时任务
  private var scanTimeoutTask: Runnable? = null

  /**
   * Listeners are registered once, when the object is first used. Every Bluetooth state change
   * runs checkBleScan again to decide whether a scan is needed.
   */
  init {
    BleScanManager.getInstance().init(QuecBaseApp.getInstance())
    SdkConfig.debug = true
    BleManagerImpl.apply {
      addConnectionListener(mDeviceChangeListener)
      addBleStateListener { checkBleScan() }
      addCommandListener(mDeviceReportListener)
      addTransparentListener(TransparentDataHandler)
    }
  }
  /**
   * Returns the manager's fixed name string.
   */
  override fun name(): String {
    return "QuecBleChannelManagerEx"
  }

  /**
   * Pairs a device model with the commander that logged into it. Equality and hashCode use both
   * fields.
   */
  internal class ConnectDevice(
    private var device: QuecDeviceModel,
    private var client: DeviceCommander
  ) {

    fun getDevice(): QuecDeviceModel {
      return device
    }


    fun getClient(): DeviceCommander {
      return client
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ConnectDevice) return false

      if (device != other.device) return false
      if (client != other.client) return false

      return true
    }

    override fun hashCode(): Int {
      var result = device.hashCode()
      result = 31 * result + client.hashCode()
      return result
    }

    override fun toString() = "ConnectDevice(device=$device, client=$client)"
  }

  /**
   * Runs under the object's lock, the same lock startMultiChannel holds, so cancelling the timeout
   * and stopping the scan are not interleaved with a channel being added.
   */
  override fun stopScan() {
    log("stop scan")
    synchronized(this) {
      scanTimeoutTask?.let { MainThreadUtils.cancelMainThreadTask(it) }
      scanTimeoutTask = null
      BleManagerImpl.stopScan()
    }
  }

  /**
   * Clearing loggedMessages lets logOnce messages print again for the new scan. Clearing
   * scanResultMap stops devices found by an older scan from matching waiting channels. The start
   * time is held in a LongRef so ScanResultHandler can read and update it.
   */
  private fun startScan() {
    log("startScan")
    loggedMessages.clear()
    scanResultMap.clear()
    val scanTime = Ref.LongRef()
    scanTime.element = System.currentTimeMillis()
    BleManagerImpl.startScan(ScanResultHandler(scanTime), mScanErrorListener)
  }

  /**
   * While any channel waits, a scan is started if none is running, and the 38-second timeout is
   * restarted on every call. When none waits, the scan stops unless device add mode is on.
   */
  private fun checkBleScan() {
    val waitSize = waitConnectMap.size
    log("checkBleScan , wait connect size: $waitSize , scan result size: ${scanResultMap.size} , connected size: ${connectedClients.size}")
    if (waitSize > 0) {
      log("ensure ble scan")
      if (!BleScanManager.getInstance().isScanning()) {
        startScan()
      }
      scanTimeoutTask?.let { MainThreadUtils.cancelMainThreadTask(it) }
      scanTimeoutTask = MainThreadUtils.runOnMainThreadDelayed(38000L) {
        log("scan timeout")
        stopScan()
      }
    } else {
      log("not need scan")
      if (deviceAddMode) {
        log("in device adding... filter")
      } else {
        scanTimeoutTask?.let { MainThreadUtils.cancelMainThreadTask(it) }
        scanTimeoutTask = null
        stopScan()
      }
    }
  }

  /**
   * connectChecking stays true until the coroutine finishes, and continueStartConnectDevice relies
   * on that flag. Waiting channels without a scan result are skipped. Matched channels connect one
   * after another, because startConnectDevice suspends. A failure on one channel is logged once
   * and the loop moves on.
   */
  internal fun checkConnect() {
    log("checkConnect , wait connect size: ${waitConnectMap.size} , scan result size: ${scanResultMap.size} , connected size: ${connectedClients.size}")
    if (waitConnectMap.isEmpty()) {
      return
    }
    connectChecking = true
    AppScope.safeLaunch(Dispatchers.IO, onFinally = {
      connectChecking = false
    }) {
      for (it in waitConnectMap) {
        val model: QuecDeviceModel = it.value
        val channelId: String = it.key
        val bleDevice = scanResultMap[channelId] ?: continue
        // The scan stops before each connect attempt, even when other channels still wait without
        // a scan result.
        stopScan()
        try {
          logOnce(channelId, "ble is matched , try connect")
          val client = BleManagerImpl.createCommander(bleDevice)
          // This runs before the handshake, so a pending getOrConnectClient callback receives the
          // commander before login has finished.
          cacheConnectedDevice(channelId, model, client, bleDevice)
          startConnectDevice(model, client, channelId)
        } catch (e: Exception) {
          logOnce(channelId, "connectDevice fail: $e")
        }
      }
    }
  }

  /**
   * Connects, asks for a random value, then logs in with the random and the auth key. Each step's
   * duration is logged. An exception thrown here is caught and logged by checkConnect.
   */
  private suspend fun startConnectDevice(
    model: QuecDeviceModel,
    client: DeviceCommander,
    channelId: String
  ) {
    logChannel(channelId, "startConnectDevice")
    logUseTime(channelId, "scan")
    client.establishConnect()
    logUseTime(channelId, "connect")
    val randomCommand = CommandBuilder.build()
    val random = client.sendCommand(randomCommand).let {
      TtlvResponseParser.parseRandom(it)
    } ?: throw Exception("random is null")
    logUseTime(channelId, "random")
    logChannel(channelId, "random: $random")
    // The model is read again from waitConnectMap. If closeChannel removed the channel during the
    // handshake, the attempt ends before login. Otherwise the latest model from updateDeviceInfo
    // is used.
    val currentModel = waitConnectMap[channelId] ?: run {
      logChannel(channelId, "model is null, stop connect")
      return
    }
    currentModel.setRandom(random)
    // Base64 编码的秘钥数据
    val authKey = getPages(currentModel)
    // For shared devices the share and permission codes are added to the login, and a missing code
    // becomes an empty string.
    val loginCommand = if (currentModel.isShared()) {
      val shareCode = currentModel.getShareCode() ?: ""
      val permCode = currentModel.getPermCode() ?: ""
      LoginCommandBuilder.buildShared(authKey, random, shareCode, permCode)
    } else {
      LoginCommandBuilder.build(authKey, random)
    }
    val loginResult = client.sendCommand(loginCommand!!).let {
      LoginResponseParser.parseResult(it)
    }
    logChannel(channelId, "login ret: $loginResult")
    logUseTime(channelId, "login")
    logTotalUseTime(channelId)
    // Result 0 means success and 2 means the device is unbound. Any other value throws, and the
    // channel then stays in waitConnectMap.
    when (loginResult) {
      0L ->
      {
        // The same Base64 key sent in the login is decoded and, together with the random, set as
        // the commander's encryption info for later traffic.
        val key = Base64.decode(authKey, Base64.DEFAULT)
        client.setEncryptInfo(key, random)
        // The channel moves from waiting to connected before the listener is told. From then on
        // mDeviceChangeListener treats a drop as a disconnect.
        waitConnectMap.remove(channelId)
        connectedClients[channelId] = ConnectDevice(model, client)
        callBackListener?.onConnectStateChanged(
          channelId,
          IotChannelType.QuecIotChannelTypeBLE,
          true,
          ""
        )
        launchSessionTask(channelId, client)
        AppScope.safeLaunch { GetVersionCoroutine.run(client, channelId) }
        client.setLoggedIn(true)
        BleConnectRecorder.updateBleConnectTs(model.getPk(), model.getDk())
      }
      // An unbound device is reported to the listener as a model built with false and null values.
      // The channel is then closed and the attempt fails.
      2L ->
      {
        DataPointsFactory.create(
          channelId,
          IotChannelType.QuecIotChannelTypeBLE,
          false,
          null,
          null
        ).let {
          callBackListener?.onDataReceived(channelId, IotChannelType.QuecIotChannelTypeBLE, it)
        }
        closeChannel(channelId)
        throw Exception("login fail , device unbind!")
      }
      else ->
      {
        throw Exception("login fail")
      }
    }
  }

  /**
   * Sends a time sync event every 50 seconds, in a loop with no exit condition. The keep-alive log
   * line is printed only once per channel between scans.
   */
  private fun launchSessionTask(channelId: String, client: DeviceCommander) {
    AppScope.safeLaunch {
      while (true) {
        delay(50000)
        client.sendCommand(TimeSyncCommandBuilder.eventBuild())
        logOnce(channelId, "session keep alive")
      }
    }
  }

  /**
   * The key is the code followed by the hash of the message, so a message for "A_B" prints once
   * until startScan clears the set.
   */
  internal fun logOnce(code: String, info: String) {
    val key = "$code${info.hashCode()}"
    if (!loggedMessages.contains(key)) {
      loggedMessages.add(key)
      log(info)
    }
  }

  /**
   * Logs the time since the previous mark and then moves the mark forward. A mark at 1000 ms and a
   * call at 1450 ms log 450 ms. With no mark, the elapsed time is measured from 0.
   */
  private fun logUseTime(channelId: String, tag: String) {
    val current = System.currentTimeMillis()
    logChannel(
      channelId,
      "use time: [$tag] ${TimeUtils.formatDuration(current - (lastUseTimeMap[channelId] ?: 0))}"
    )
    lastUseTimeMap[channelId] = current
  }

  /**
   * Logs the time since recordInitTime and leaves both time maps unchanged.
   */
  private fun logTotalUseTime(channelId: String) {
    logChannel(
      channelId,
      "use time: [total] ${
        TimeUtils
          .formatDuration(System.currentTimeMillis() - (initTimeMap[channelId] ?: 0))
      }"
    )
  }

  /**
   * Both maps are set, so the first step, "scan", measures from when the channel was started.
   */
  private fun recordInitTime(channelId: String) {
    logChannel(channelId, "initTime")
    initTimeMap[channelId] = System.currentTimeMillis()
    lastUseTimeMap[channelId] = System.currentTimeMillis()
  }

  /**
   * Resolves the pending callback with this commander and cancels its timeout, whichever channel
   * the callback was registered for.
   */
  private fun cacheConnectedDevice(
    channelId: String,
    model: QuecDeviceModel,
    client: DeviceCommander,
    bleDevice: BleDevice
  ) {
    connectDeviceMap[channelId] = model
    connectBleDeviceMap[channelId] = bleDevice
    connectCallback?.onResult(
      QuecResult(
        true,
        client
      )
    )
    connectCallback = null
    connectTimeoutTask?.let {
      MainThreadUtils.cancelMainThreadTask(it)
    }
    connectTimeoutTask = null
  }

  /**
   * The connected entries are copied before the maps are cleared, so the maps are empty at once
   * while the copies are closed in a coroutine. Any exception is logged.
   */
  override fun closeAllChannels() {
    log("closeChannelAll")
    try {
      waitConnectMap.clear()
      val toClose = HashMap(connectedClients).entries
      connectedClients.clear()
      connectDeviceMap.clear()
      connectBleDeviceMap.clear()
      AppScope.safeLaunch {
        CloseAllChannelsCoroutine.run(toClose)
      }
      stopScan()
    } catch (e: Exception) {
      log("closeChannelAll fail: $e")
    }
  }

  /**
   * Returns null when the channel has no BleChannelInfo.
   */
  fun getChannelModels(channelId: String): MutableList<BleVersionInfo>? {
    val channelInfo = getChannelInfo(channelId)
    return channelInfo?.versionInfos
  }

  fun getChannelInfo(channelId: String): BleChannelInfo? {
    return channelInfoMap[channelId]
  }

  /**
   * Does nothing when the channel has no BleChannelInfo yet.
   */
  fun updateBleVersionInfo(channelId: String, versionInfo: MutableList<BleVersionInfo>) {
    logChannel(channelId, "updateBleVersionInfo: $versionInfo")
    channelInfoMap[channelId]?.versionInfos = versionInfo
  }

  fun setCallBackListener(callBackListener: ChannelListener) {
    this.callBackListener = callBackListener
  }

  /**
   * Adds or removes the channel id in the set of devices marked as used by the caller.
   */
  fun setOuterUserDevice(channelId: String, isUse: Boolean) {
    log("setOuterUserDevice: $channelId, $isUse")
    if (isUse) {
      outerUserDevices.add(channelId)
    } else {
      outerUserDevices.remove(channelId)
    }
  }

  /**
   * A null or empty map returns at once. An entry with an existing channel id replaces the waiting
   * model. For each device the last-use time is recorded, the timers are started, and an immediate
   * connect is tried if the device was already scanned. The scan is checked once at the end.
   */
  override fun startMultiChannel(pkDkModels: Map<String, QuecDeviceModel>?) {
    synchronized(this) {
      if (pkDkModels.isNullOrEmpty()) {
        return
      }
      log("startMultiChannel: ${pkDkModels.keys}")
      waitConnectMap.putAll(pkDkModels)
      for (item in pkDkModels) {
        BleConnectRecorder.setBleConnectTs(
          item.value.getPk(),
          item.value.getDk(),
          item.value.getBtLastUseTime()
        )
        BleConnectRecorder.onStartConnectBle(item.value.getChannelId())
        recordInitTime(item.value.getChannelId())
        continueStartConnectDevice(item.value)
      }
      checkBleScan()
    }
  }

  /**
   * 管理产品通道
   */
  fun getOrConnectClient(
    channelId: String,
    callback: QuecCallback<DeviceCommander>
  ) {
    // A connected channel gets its commander at once. A channel known from an earlier connect
    // restarts the connect, with code -1 after 40 seconds if it fails. An unknown channel fails at
    // once with code -2.
    val connectedClient = connectedClients[channelId]
    if (connectedClient != null) {
      callback.onResult(QuecResult(true, connectedClient.getClient()))
      return
    }
    val model = connectDeviceMap[channelId]
    if (model != null) {
      logChannel(channelId, "find cache")
      connectCallback = callback
      connectTimeoutTask?.let {
        MainThreadUtils.cancelMainThreadTask(it)
      }
      // The timer captures this call's callback. cacheConnectedDevice cancels it when a commander
      // is created first.
      connectTimeoutTask =
        MainThreadUtils.runOnMainThreadDelayed(40000L) {
          logChannel(channelId, "connectCallbackTimeout")
          connectTimeoutTask = null
          connectCallback = null
          callback.onResult(QuecResult(false, null, -1, "ble has not been connected"))
        }
      startMultiChannel(mapOf(channelId to model))
      return
    }

    logChannel(channelId, "not found cache")
    callback.onResult(
      QuecResult(
        false,
        null,
        -2,
        "ble has not been connected"
      )
    )
  }

  // ble 通道接口
  override fun closeChannel(channelId: String) {
    // Removing the channel from waitConnectMap before checkBleScan lets the scan stop when no
    // other channel waits. It also makes an in-progress startConnectDevice end before login. Any
    // exception is logged.
    logChannel(channelId, "closeChannel")
    try {
      waitConnectMap.remove(channelId)
      scanResultMap.remove(channelId)
      BleConnectRecorder.onBleDisconnect(channelId)
      checkBleScan()
      AppScope.safeLaunch {
        CloseChannelCoroutine.run(channelId)
      }
    } catch (e: Exception) {
      logChannel(channelId, "closeChannel fail: $e")
    }
  }

  /**
   * Only logs; no data is removed here.
   */
  override fun cleanChannelData(channelId: String) {
    logChannel(channelId, "cleanChannelData")
  }

  /**
   * Replaces only models already present in waitConnectMap or connectDeviceMap and never adds a
   * channel.
   */
  override fun updateDeviceInfo(deviceModel: QuecDeviceModel) {
    if (waitConnectMap[deviceModel.getChannelId()] != null) {
      log("update wait connect device info")
      waitConnectMap[deviceModel.getChannelId()] = deviceModel
    }
    if (connectDeviceMap[deviceModel.getChannelId()] != null) {
      log("update connect device info")
      connectDeviceMap[deviceModel.getChannelId()] = deviceModel
    }
  }

  /**
   * Returns the models of connected channels as a new list.
   */
  fun getConnectedDevices(): List<QuecDeviceModel> {
    return connectedClients.values.map { connectDevice ->
      connectDevice.getDevice()
    }
  }

  /**
   * Looks in the current scan results first, then in the commander cache, and returns null when
   * neither has the channel.
   */
  fun getBleDevice(channelId: String): BleDevice? {
    log("getBleDevice: $channelId")
    var bleDevice = scanResultMap[channelId]
    if (bleDevice != null) {
      logChannel(channelId, "getBleDevice: find cache in scanResultMap")
      return bleDevice
    }
    bleDevice = connectBleDeviceMap[channelId]
    if (bleDevice != null) {
      logChannel(channelId, "getBleDevice: find cache in connectBleDeviceMap")
      return bleDevice
    }
    logChannel(channelId, "getBleDevice: not find cache")
    return bleDevice
  }

  /**
   * Sent through sendData, so the command is dropped with a log line when the channel is not
   * connected.
   */
  override fun unbindDevice(channelId: String, isInit: Boolean) {
    logChannel(channelId, "unbindDevice: isInit: $isInit")
    val commandModel = UnbindCommandBuilder.build(isInit)
    sendData(channelId, commandModel)
  }

  /**
   * Sends the same time sync event that the keep-alive loop uses.
   */
  override fun updateTimeSync(channelId: String) {
    logChannel(channelId, "updateTimeSync")
    val commandModel = TimeSyncCommandBuilder.eventBuild()
    sendData(channelId, commandModel)
  }

  /**
   * With no connected client the data is dropped. Otherwise the send result is only logged and is
   * not returned to the caller.
   */
  override fun sendData(channelId: String, data: QuecTtlvCommandModel) {
    logChannel(channelId, "sendData: ${TtlvUtils.describeCommand(data)}")
    val client = connectedClients[channelId]?.getClient()
    if (client == null) {
      logChannel(channelId, "sendData fail: client is null")
      return
    }
    client.sendModel(data) {
      logChannel(channelId, "sendData [${TtlvUtils.formatHex(data.cmd)}] ret: $it")
    }
  }

  /**
   * A missing client is turned into an exception inside safeLaunch, so both failure paths reach
   * the caller through SendTransparentDataFailureHandler. On success the callback gets 0 after the
   * write returns.
   */
  override fun sendTransparentData(
    channelId: String,
    data: ByteArray,
    callback: ResultCallback<Int>
  ) {
    logChannel(channelId, "sendTransparentData: ${ByteUtils.bytesToHexString(data)}")
    val client = connectedClients[channelId]?.getClient()
    if (client == null) {
      logChannel(channelId, "sendTransparentData fail: client is null")
      AppScope.safeLaunch(onFail = SendTransparentDataFailureHandler(channelId, callback)) {
        throw Exception("client is null")
      }
      return
    }
    AppScope.safeLaunch(onFail = SendTransparentDataFailureHandler(channelId, callback)) {
      client.sendTransparentData(data)
      callback.onSuccess(0)
    }
  }

  /**
   * A channel whose device is found by a scan before the scan check runs connects at once.
   */
  private fun continueStartConnectDevice(model: QuecDeviceModel) {
    // The connectChecking guard keeps a second check from starting while one is already walking
    // waitConnectMap.
    if (scanResultMap.containsKey(model.getChannelId()) && !connectChecking) {
      checkConnect()
    }
  }


  /**
   * While device add mode is on, checkBleScan does not stop the scan when no channel waits.
   */
  fun setDeviceAddMode(isAdd: Boolean) {
    log("setDeviceAddMode: $isAdd")
    this.deviceAddMode = isAdd
  }

    /**
     * Writes the raw bytes on the IO dispatcher and then reports 0 on the main thread.
     */
    private fun DeviceCommander.sendTransparentData(data: ByteArray, timeout: Int, callback: ResultCallback<Int>) {
        val client = this
        CoroutineScope(Dispatchers.IO).launch {
            client.writeRaw(data)
            withContext(Dispatchers.Main) {
                callback.onSuccess(0)
            }
        }
    }
}
