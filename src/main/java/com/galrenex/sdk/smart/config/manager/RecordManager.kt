/*
 * Tracks one pairing flow as a text trail of step names and reports numeric state codes to a
 * single listener. startRecord clears the old trail, reports the given state and seeds the trail
 * with "start". recordStep then appends later steps. recordSend reports state 10 without a
 * message. recordError reports state 11 with a message built from the prefix, the tag and the
 * trail, then clears everything. All of this state lives in one process-wide singleton.
 */
package com.galrenex.sdk.smart.config.manager

import listener.ConfigListener
import app.log.Logger as AppLog
import app.pairing.PairingDeviceInfo
import app.pairing.PairingError

/**
 * 记录管理类 Record manager class
 */
internal object RecordManager {
    // 状态记录器，用来记录各个状态 State recorder, used to record each state
    private val stateBuilder = StringBuilder()

    // SSID
    private var ssid: String? = null

    // 状态记录前缀 State record prefix
    private var statePrefix: String? = null

    // 状态记录 TAG State record TAG
    private var stateTag: String? = null

    // 关键流程状态
    enum class RecordState(val info: String) {
        PAIRING_ADD_START("start"),
        CONNECT("connect"),
        SCAN("scan"),
        SEND_ORDER("send_order"),
        REFUSE("refuse"),
        BIND("bind"),
        LOGIN("login"),
        LOGIN_FAIL("login_fail"),
        ALREADY_BOUND("already_bound"),
    }

    /**
     * 同步状态的监听器 Synchronize status listener
     */
    var listener: ConfigListener? = null

    /**
     * 设置状态 TAG Set state tag
     * @param state String
     */
    fun setStateTag(state: String) {
        // Rendered in brackets right after the prefix in error messages.
        stateTag = "[$state]"
    }

    /**
     * 设置前缀
     * @param reason String
     */
    fun setStatePrefix(reason: String) {
        statePrefix = "[$reason]"
    }

    /**
     * 设置SSID
     * @param ssid String
     */
    fun setSsid(ssid: String) {
        // Kept until the next clearRecord, which startRecord and recordError both run.
        this.ssid = ssid
    }

    private fun logInfo(deviceBean: PairingDeviceInfo, info: String) {
        AppLog.info(TAG, "[${deviceBean.bleDeviceName}] ${info}")
    }

    /**
     * 记录状态
     */
    private fun recordState(
        deviceBean: PairingDeviceInfo,
        state: Int,
        errorCode: PairingError? = null,
        isHaveMsg: Boolean? = false,
    ) {
        // Exceptions from the listener or from logging are caught and logged, so they never reach
        // the caller.
        runCatching {
            // With no listener set, nothing is reported or logged.
            listener?.let {
                // Example: prefix "[timeout]", tag "[ble]" and trail "start -> connect" give
                // "[timeout][ble] start -> connect". Null parts become empty strings.
                val msg =
                    if (isHaveMsg == true) "${statePrefix ?: ""}${stateTag ?: ""} $stateBuilder" else null
                it.onState(deviceBean, state, errorCode, msg)
                logInfo(deviceBean, "state: $state ,errorCode: $errorCode ,msg: $msg")
            }
        }.onFailure {
            AppLog.error(TAG, "record fail: ${it.message}")
            AppLog.error(TAG, it)
        }
    }

    /**
     * 记录错误
     * @param deviceBean PairingDeviceInfo
     * @param errorCode PairingError
     */
    fun recordError(
        deviceBean: PairingDeviceInfo,
        errorCode: PairingError,
    ) {
        // 错误记录
        recordState(deviceBean, 11, errorCode, true)
        // Clearing happens after reporting, so the error message still holds the trail and the
        // next flow starts empty.
        clearRecord()
    }

    private fun clearRecord() {
        stateBuilder.clear()
        statePrefix = null
        ssid = null
        stateTag = null
    }

    /**
     * 记录状态
     * @param state RecordState
     */
    internal fun recordStep(
        deviceBean: PairingDeviceInfo,
        state: RecordState,
    ) {
        logInfo(deviceBean, "state: ${state.info}")
        // The first step is added without an arrow, so the trail never starts with " -> ".
        if (stateBuilder.isEmpty()) {
            stateBuilder.append(state.info)
        } else {
            stateBuilder.append(" -> ${state.info}")
        }
    }

    fun startRecord(
        deviceBean: PairingDeviceInfo,
        state: Int,
    ) {
        // Reset happens before reporting, so no leftovers from a prior flow carry over.
        clearRecord()
        recordState(deviceBean, state)
        recordStep(deviceBean, RecordState.PAIRING_ADD_START)
    }

    /**
     * Reports state 10 with a null message and leaves the trail intact.
     */
    internal fun recordSend(deviceBean: PairingDeviceInfo) {
        // 发送记录
        recordState(deviceBean, 10)
    }

    private const val TAG = "QuecRecordManager"
}
