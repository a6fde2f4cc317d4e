package com.galrenex.sdk.smart.config.manager

import app.ble.BleDevice
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode
import listener.NetConfigListener
import app.log.Logger as AppLog

/**
 * 记录管理类 Record manager class
 */
internal object NetConfigRecordManager {

    // 状态记录器，用来记录各个状态 State recorder, used to record each state
    private val stateBuilder = StringBuilder()

    // 开始时间 Start time
    private var startTime = 0L

    // 状态记录前缀 State record prefix
    private var statePrefix: String? = null

    // 状态记录 TAG State record TAG
    private var stateTag: String? = null

    /**
     * Each info string becomes one step in the arrow-joined trail that recordStep builds.
     */
    enum class NetConfigState(val info: String) {
        PAIRING_ADD_START("start"),
        CONNECT("connect"),
        SCAN("scan"),
        SEND_ORDER("send_order"),
        REFUSE("refuse"),
        LOGIN("login"),
    }

    /**
     * 同步状态的监听器 Synchronize status listener
     */
    var listener: NetConfigListener? = null

    /**
     * 设置状态 TAG Set state tag
     * @param state String
     */
    fun setStateTag(state: String) {
        stateTag = "[$state]"
    }

    private fun logInfo(deviceBean: QuecDeviceModel, info: String) {
        AppLog.info(TAG, "[${deviceBean.channelId}] ${info}")
    }

    /**
     * 记录状态
     */
    private fun recordState(
        deviceBean: QuecDeviceModel,
        state: Int,
        bleDevice: BleDevice? = null,
        errorCode: ConfigErrorCode? = null,
        isHaveMsg: Boolean? = false,
    ) {
        // A listener that throws is only logged, so recording never interrupts pairing.
        runCatching {
            listener?.let {
                // 构建回调信息 Build callback information
                val msg =
                    if (isHaveMsg == true) "${statePrefix ?: ""}${stateTag ?: ""} [${stateBuilder}]" else null
                it.onState(deviceBean, state, bleDevice, errorCode, msg)
                // Runs only after onState returns; if the listener throws, this log line is
                // skipped.
                logInfo(
                    deviceBean,
                    "state: $state ,errorCode: ${errorCode?.type} ,msg: $msg",
                )
            }
        }.onFailure {
            AppLog.error(TAG, "record fail: ${it.message}")
            AppLog.error(TAG, it)
        }
    }

    fun recordError(
        deviceBean: QuecDeviceModel,
        bleDevice: BleDevice?,
        errorCode: ConfigErrorCode,
    ) {
        // 错误记录
        recordState(deviceBean, 11, bleDevice, errorCode, true)
    }

    /**
     * 记时 Timekeeping
     * @param isStart Boolean 控制开始停止 Control start and stop
     */
    internal fun recordTiming(deviceBean: QuecDeviceModel, isStart: Boolean) {
        if (isStart) {
            // 起始状态下，记录当前时间作为开始时间 In the initial state, record the current time as the start time
            startTime = System.currentTimeMillis()
            return
        }
        // 毫秒
        val duration: Long = System.currentTimeMillis() - startTime
        listener?.onTiming(deviceBean, duration)
    }

    private fun clearRecord() {
        stateBuilder.clear()
        statePrefix = null
        stateTag = null
    }

    /**
     * 记录状态
     * @param state NetConfigState
     */
    internal fun recordStep(deviceBean: QuecDeviceModel, state: NetConfigState) {
        logInfo(deviceBean, "state: ${state.info}")
        // The first step gets no separator, so the trail reads "start -> connect -> scan".
        if (stateBuilder.isEmpty()) {
            stateBuilder.append(state.info)
        } else {
            stateBuilder.append(" -> ${state.info}")
        }
    }

    fun startPairing(deviceBean: QuecDeviceModel) {
        // Cleared first so that a later error reports a trail beginning at "start".
        clearRecord()
        recordState(deviceBean, 1)
        recordStep(deviceBean, NetConfigState.PAIRING_ADD_START)
    }

    internal fun recordSend(deviceBean: QuecDeviceModel) {
        // 发送记录
        recordState(deviceBean, 10)
    }

    private const val TAG = "QuecNetConfigRecordManager"
}
