/*
 * Asks a device for its Wi-Fi list over a command channel, then waits for the device to push the
 * list back. start() first clears any earlier run, then sends command 0x7051. Only if that send
 * succeeds does it register a listener for this pk/dk and start a 20-second timeout. The first
 * 0x7053 notification is acknowledged, then stop() ends the run and the callback gets the result.
 */
package com.galrenex.sdk.smart.config.client.func

import codec.DataCodec
import com.galrenex.app.blesdk.v2.impl.QuecBleManager
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDisposable
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel
import device.command.DeviceCommander
import app.log.Logger
import app.ble.TtlvUtils

/**
 * 配网客户端模块-获取Wifi列表
 */
class GetWifiListFunc(
    val pk: String,
    val dk: String,
    private val client: DeviceCommander,
    private val callback: QuecCallback<MutableList<WifiConfig>>) {

    companion object

    private var timeoutTask: Runnable? = null
    private var disposable: QuecDisposable? = null
    /**
     * Run counter: start() saves the value, and stop() increments it, so a send callback from an
     * older run sees a mismatch and returns.
     */
    @Volatile
    private var requestId = 0

    private fun log(info: String) {
        Logger.d("QuecGetWifiListFunc", info)
    }

    private fun stopTimeout() {
        log("stopTimeout")
        timeoutTask?.let {
            ThreadUtils.cancelMainThreadTask(it)
        }
        timeoutTask = null
    }

    private fun handleDeviceStatus(data: QuecTtlvCommandModel) {
        log("handleDeviceStatus: ${TtlvUtils.formatHex(data.cmd)}")
        // device notification carrying the wifi list
        if (data.cmd == 0x7053) {
            val dataPoints = DataCodec.decode(data.payloads)
            if (dataPoints.isNullOrEmpty()){
                return
            }
            var result :MutableList<WifiConfig>? = null
            for (item in dataPoints){
                item?.let {
                    // data point 4 holds the wifi list as a struct
                    if (it.id == 4 && it.dataType == "8"){
                        // If several points match, each overwrites result and the last one wins;
                        // if none match, result stays null and a failure is reported.
                        result = WifiConfig.buildData(it.value as MutableList<QuecIotDataPointsModel.DataModel?>)
                    }
                }
            }

            //send ack to device
            val ttlv = QuecTtlvCommandModel()
            ttlv.cmd = 0x7054
            // The acknowledgement reuses the notification's packetID so the device can pair it
            // with that notification.
            ttlv.packetID = data.packetID
            client.sendModel(ttlv){
                log("send wifi list ack")
            }

            // Stopping before reporting removes the listener and the timeout, so a run cannot
            // report a second result.
            stop()

            result?.let {
                callback.onResult(QuecResult(true, it))
            }?:kotlin.run {
                callback.onResult(QuecResult(false, null, -1, "data is null!"))
            }
        }
    }

    private fun startTimeout() {
        log("startTimeout")
        stopTimeout()
        timeoutTask = ThreadUtils.runOnMainThreadDelayed(20 * 1000L) {
            log("timeout")
            // stop() removes the listener, so a notification that arrives after the timeout is
            // ignored.
            stop()
            callback.onResult(QuecResult(false, null, -1, "timeout"))
        }
    }

    /**
     * 启动
     */
    fun start() {
        log("start")
        stop()

        // request the device to report its wifi list
        val id = requestId
        client.sendDataCallback(0x7051, listOf()){
            // Example: start() saves 3, and stop() then raises it to 4, so a late success starts
            // no listener and no timeout.
            if (id != requestId) return@sendDataCallback
            if (it.isSuccess){
                disposable = QuecBleManager.addCommandListener { pk, dk, data ->
                    if (pk == this.pk && dk == this.dk){
                        handleDeviceStatus(data)
                    }
                }

                startTimeout()
            }else{
                callback.onResult(it.newErrorInstance())
            }
        }
    }

    /**
     * 停止
     */
    fun stop() {
        log("stop")
        stopTimeout()
        requestId++
        disposable?.remove()
        disposable = null
    }

}
