/*
 * Keeps two process-wide maps keyed by pk_dk: the OTA info cached by fetchOtaInfo, and the latest
 * status built from QuecOtaManager state events. Each instance registers its own listener at
 * construction. On every event the listener builds an OtaUpgradeStatusModel, takes the plan id
 * from the cached info, stores the status and passes it to that instance's callbacks. The query
 * methods only read these maps. upgrade looks up the device's plan on the cloud before handing it
 * to the manager.
 */
package com.galrenex.business.ota.upgrade.repo

import app.log.Logger as AppLog
import com.galrenex.app.device.bean.UpgradePlan
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.business.ota.upgrade.bean.DeviceUpgradeSwitchModel
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeModel
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeStatusModel
import com.galrenex.sdk.ota.upgrade.v2.OtaStatus
import com.galrenex.sdk.ota.upgrade.v2.QuecOtaManager
import com.galrenex.sdk.ota.upgrade.v2.UpgradeStateListener
import api.DeviceApiUrls
import http.HttpMethod
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import ota.QuecOTAStateModel

/**
 * The upgrade screens' view of OTA: each device's upgrade status (heard from QuecOtaManager, shared
 * by all screens), its OTA info and versions from the cloud, and starting an upgrade (the device's
 * plan is confirmed on the cloud). Status callbacks run on the main thread.
 */
open class OtaUpgradeRepository(private val tag: String) {

    companion object {
        /**
         * Shared by every instance through the companion, so clearCache on one screen empties both
         * maps for all.
         */
        private val statuses = ConcurrentHashMap<String, OtaUpgradeStatusModel>()
        private val infos = ConcurrentHashMap<String, QuecOtaInfo>()

        /**
         * Nulls become the text null, for example key("p1", null) is "p1_null".
         */
        private fun key(pk: String?, dk: String?) = pk + "_" + dk

        /**
         * Gives the numeric deviceStatus that the list rows switch on: upgrading 1, success 2,
         * failure 3, expired 5.
         */
        private fun codeOf(state: OtaStatus.OtaState.OtaStateCode) = when (state) {
            OtaStatus.OtaState.OtaStateCode.QuecOTAUpgrading -> 1
            OtaStatus.OtaState.OtaStateCode.QuecOTAUpgradeSuccess -> 2
            OtaStatus.OtaState.OtaStateCode.QuecOTAUpgradeFailure -> 3
            OtaStatus.OtaState.OtaStateCode.QuecOTAUpgradeExpired -> 5
        }
    }

    private val callbacks = CopyOnWriteArrayList<QuecCallback<OtaUpgradeStatusModel>>()

    private val listener = object : UpgradeStateListener {
        override fun onStateChanged(state: OtaStatus.OtaState) {
            val code = codeOf(state.state)
            // Progress is forced to 1.0 on success. The plan id comes from the cached info, or is
            // 0 if fetchOtaInfo has stored none for the device.
            val model = QuecOTAStateModel(QuecOTAStateModel.OtaUpgradeState.valueOf(state.state.name),
                QuecOTAStateModel.OtaChannel.QuecOTAChannelCloud, null, if (code == 2) 1.0 else state.progress,
                state.productKey ?: "", state.deviceKey ?: "", code, 1, infos[key(state.productKey, state.deviceKey)]?.planId ?: 0L)
            val status = OtaUpgradeStatusModel(model)
            statuses[key(state.productKey, state.deviceKey)] = status
            // The loop iterates a snapshot, so a callback added or cleared during delivery does
            // not disturb it.
            callbacks.forEach { it.onResult(QuecResult(true, status)) }
        }
    }

    init {
        QuecOtaManager.listeners.add(listener)
    }

    fun addStatusCallback(callback: QuecCallback<OtaUpgradeStatusModel>) {
        callbacks.add(callback)
    }

    /** Stops telling this repository's callbacks and forgets the device's status. */
    fun removeStatusCallback(pk: String?, dk: String?) {
        callbacks.clear()
        statuses.remove(key(pk, dk))
    }

    fun unregisterCallbacks() {
        callbacks.clear()
        // Unlike release, this also drops the callbacks; after either call, this instance hears no
        // more state events.
        QuecOtaManager.listeners.remove(listener)
    }

    fun release() {
        QuecOtaManager.listeners.remove(listener)
    }

    fun clearCache() {
        statuses.clear()
        infos.clear()
    }

    fun clear() = clearCache()

    fun getUpgradeStatus(pk: String?, dk: String?): OtaUpgradeStatusModel? = statuses[key(pk, dk)]

    fun getOtaInfo(pk: String?, dk: String?): QuecOtaInfo? = infos[key(pk, dk)]

    /** The device has a plan the last look found. */
    fun isUpgradable(pk: String?, dk: String?): Boolean = (infos[key(pk, dk)]?.planId ?: 0L) != 0L

    fun checkUpgrading(pk: String?, dk: String?): Boolean = statuses[key(pk, dk)]?.deviceStatus == 1

    /** The user confirmed the upgrade and the device has not started it yet. */
    fun isConfirming(pk: String?, dk: String?): Boolean =
        statuses[key(pk, dk)]?.let { it.userConfirmStatus == 1 && it.deviceStatus == 0 } ?: false

    /**
     * Takes dk before pk, unlike the getters.
     */
    fun fetchOtaInfo(dk: String?, pk: String?, callback: QuecCallback<QuecOtaInfo>) {
        // A missing pk or dk returns an IllegalArgumentException result at once and queries
        // nothing.
        if (pk == null || dk == null) return callback.onResult(QuecResult(IllegalArgumentException("pk or dk missing")))
        // Only data that arrived is cached, so a failed query keeps the older entry; the callback
        // gets the result either way.
        QuecOtaManager.queryOtaInfo(pk, dk) { result ->
            result.data?.let { infos[key(pk, dk)] = it }
            callback.onResult(result)
        }
    }

    /** The user's automatic-upgrade switch on the cloud. */
    fun getUserDeviceUpgradeSwitch(callback: QuecCallback<DeviceUpgradeSwitchModel>) =
        NetworkClient.request(DeviceApiUrls.getUserDeviceUpgradeSwitchUrl(), HttpMethod.GET, DeviceUpgradeSwitchModel::class.java, null, null, callback)

    fun fetchVersions(pk: String?, dk: String?, callback: QuecCallback<List<QuecOtaInfo.ComVer>>) {
        // A success with no data or no comVerList still succeeds, with an empty list; a failure is
        // passed on as a new error instance.
        fetchOtaInfo(dk, pk) { result ->
            callback.onResult(if (result.isSuccess) QuecResult(true, result.data?.comVerList ?: emptyList(), result.code, result.msg)
            else result.newErrorInstance())
        }
    }

    /** Confirms the device's current plan on the cloud, which starts the upgrade. */
    fun addUpgradeDevice(dk: String?, pk: String?) = upgrade(0, dk, pk) { result ->
        if (!result.isSuccess) AppLog.e(tag, "addUpgradeDevice fail: ${result.msg}")
    }

    /**
     * Failures are only logged under this repository's tag; the caller gets no result.
     */
    fun startUpgrade(dk: String?, pk: String?) = addUpgradeDevice(dk, pk)

    fun upgrade(moduleIdx: Int, dk: String?, pk: String?, callback: QuecCallback<Unit>) {
        // Any exception in the block, including a failed plan request, reaches the callback as an
        // error result.
        QuecScope.safeLaunch(onFail = { callback.onResult(QuecResult(it)) }) {
            // A null pk or dk is sent as an empty string.
            val plan = NetworkClient.request(DeviceApiUrls.getDeviceUpgradePlanUrl(), HttpMethod.GET, UpgradePlan::class.java, null,
                QuecRequestOption(urlParams = hashMapOf("pk" to (pk ?: ""), "dk" to (dk ?: ""))))
            // Passes a one-device list with the plan id just fetched. Success is reported once
            // this call returns, not when the device finishes.
            QuecOtaManager.startUpgrade(listOf(OtaUpgradeModel(pk, dk, plan.planId, true, -1)))
            callback.onResult(QuecResult(true, Unit))
        }
    }
}
