package com.galrenex.sdk.ota.upgrade.v2

import com.galrenex.app.device.bean.UpgradePlan
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeModel
import com.google.gson.reflect.TypeToken
import ota.QuecOTAStateModel
import api.DeviceApiUrls
import http.HttpMethod
import response.EmptyResponse
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay

/**
 * The devices' OTA upgrade plans on the cloud: which device has a plan, and the user's
 * confirmation that starts it. Listeners hear each device's upgrade state on the main thread.
 */
object QuecOtaManager {
    val listeners: MutableList<UpgradeStateListener> = CopyOnWriteArrayList()

    /** The plan found for each device, by "pk_dk". */
    private val plans = ConcurrentHashMap<String, UpgradePlan>()

    /** Each device's last upgrade state, by "pk_dk". */
    private val states = ConcurrentHashMap<String, QuecOTAStateModel>()

    init {
        // Each reported state becomes the device's last state, which getOtaState answers.
        listeners.add(object : UpgradeStateListener {
            override fun onStateChanged(state: OtaStatus.OtaState) {
                val upgradeState = QuecOTAStateModel.OtaUpgradeState.valueOf(state.state.name)
                states.getOrPut(state.productKey + "_" + state.deviceKey) {
                    QuecOTAStateModel(upgradeState, QuecOTAStateModel.OtaChannel.QuecOTAChannelCloud, null, 0.0,
                        state.productKey ?: "", state.deviceKey ?: "", state.upgradeStatus, state.userConfirmStatus, 0L)
                }.apply { this.state = upgradeState; progress = state.progress }
            }
        })
    }

    /** The devices with a pending upgrade plan, a page of them (items: keys, name, icon, plan id, name and notes). */
    suspend fun getUpgradePlanList(page: Int, size: Int): QuecPageResponse<QuecOtaInfo> {
        val option = QuecRequestOption(urlParams = hashMapOf("page" to page.toString(), "pageSize" to size.toString()))
        val data = NetworkClient.request(DeviceApiUrls.haveUpgradePlanDeviceListUrl(), HttpMethod.GET, String::class.java, null, option)
        return GsonUtil.gson2.fromJson(data, TypeToken.getParameterized(QuecPageResponse::class.java, QuecOtaInfo::class.java).type)
    }

    /** The device's OTA state on the cloud: plan, status and component versions. */
    fun queryOtaInfo(productKey: String, deviceKey: String, callback: QuecCallback<QuecOtaInfo>) {
        NetworkClient.request(DeviceApiUrls.getUpgradeStatusUrl(), HttpMethod.GET, QuecOtaInfo::class.java, null,
            QuecRequestOption(urlParams = hashMapOf("pk" to productKey, "dk" to deviceKey)), callback)
    }

    /** The OTA state of each device asked. */
    suspend fun queryVersions(items: List<VersionQuery.VersionQueryItem.VersionQueryItemKind>): List<QuecOtaInfo> =
        items.map {
            NetworkClient.request(DeviceApiUrls.getUpgradeStatusUrl(), HttpMethod.GET, QuecOtaInfo::class.java, null,
                QuecRequestOption(urlParams = hashMapOf("pk" to it.productKey, "dk" to it.deviceKey)))
        }

    /** The device's last upgrade state, or null. */
    fun getOtaState(productKey: String?, deviceKey: String?): QuecOTAStateModel? = states[productKey + "_" + deviceKey]

    /** Forgets the Bluetooth upgrade states of these devices. */
    suspend fun clearBleUpdateState(list: List<QuecOtaInfo>) {
        list.forEach { info ->
            val key = info.productKey + "_" + info.deviceKey
            if (states[key]?.channelMode == QuecOTAStateModel.OtaChannel.QuecOTAChannelBle) states.remove(key)
        }
    }

    /** Forgets all upgrade states once no device is upgrading any more. */
    fun resetIfFinished() {
        if (states.values.none { it.state == QuecOTAStateModel.OtaUpgradeState.QuecOTAUpgrading }) states.clear()
    }

    /** Asks the cloud for the device's upgrade plan and keeps it; a device without one is forgotten. */
    fun checkDeviceUpgrade(productKey: String?, deviceKey: String?, silent: Boolean) {
        if (productKey.isNullOrEmpty() || deviceKey.isNullOrEmpty()) return
        val option = QuecRequestOption()
        option.setUrlParams(hashMapOf("pk" to productKey, "dk" to deviceKey))
        NetworkClient.request(DeviceApiUrls.getDeviceUpgradePlanUrl(), HttpMethod.GET,
            UpgradePlan::class.java, null, option, QuecCallback { result ->
                val key = productKey + "_" + deviceKey
                if (result.isSuccess && result.data != null && result.data.planId != 0L) plans[key] = result.data
                else if (!silent || result.isSuccess) plans.remove(key)
            })
    }

    /** The plan the last check found for the device, or null. */
    fun getPlan(productKey: String?, deviceKey: String?): UpgradePlan? = plans[productKey + "_" + deviceKey]

    /** Reports the states the cloud gives and, on a terminal one, forgets the finished states. */
    private val dispatcher = UpgradeStateDispatcher(false)

    /** Sends the user's confirmation of these plans; each confirmed device is reported as upgrading, then as the cloud follows it. */
    fun startUpgrade(models: List<OtaUpgradeModel>) {
        val confirmed = models.filter { it.isConfirm }
        if (confirmed.isEmpty()) return
        val body = confirmed.map { m ->
            UpgradePlan().apply {
                productKey = m.productKey
                deviceKey = m.deviceKey
                planId = m.planId
                operType = m.userDeviceUpgradeSwitch
            }
        }
        NetworkClient.request(DeviceApiUrls.userBatchConfirmUpgradeUrl(), HttpMethod.POST,
            EmptyResponse::class.java, body, null, QuecCallback { result ->
                if (!result.isSuccess) return@QuecCallback
                confirmed.forEach { m ->
                    val state = OtaStatus.OtaState(m.productKey, m.deviceKey, OtaStatus.OtaState.OtaStateCode.QuecOTAUpgrading)
                    states[m.productKey + "_" + m.deviceKey] = QuecOTAStateModel(QuecOTAStateModel.OtaUpgradeState.QuecOTAUpgrading,
                        QuecOTAStateModel.OtaChannel.QuecOTAChannelCloud, null, 0.0, m.productKey, m.deviceKey, 1, 1, m.planId)
                    ThreadUtils.runOnMainThread { listeners.forEach { it.onStateChanged(state) } }
                    followUpgrade(m.productKey, m.deviceKey)
                }
            })
    }

    /** Asks the cloud for the device's upgrade status (getUpgradeStatus) and reports it, again each 300 ms while it upgrades. */
    private fun followUpgrade(productKey: String, deviceKey: String) {
        ProductDeviceAction(productKey, deviceKey, QuecCallback { result ->
            val info = result.data ?: run {
                QuecScope.safeLaunch { delay(300); followUpgrade(productKey, deviceKey) }
                return@QuecCallback
            }
            val code = when (info.deviceStatus) {
                2 -> OtaStatus.OtaState.OtaStateCode.QuecOTAUpgradeSuccess
                3 -> OtaStatus.OtaState.OtaStateCode.QuecOTAUpgradeFailure
                5 -> OtaStatus.OtaState.OtaStateCode.QuecOTAUpgradeExpired
                else -> OtaStatus.OtaState.OtaStateCode.QuecOTAUpgrading
            }
            dispatcher.onStateChanged(OtaStatus.OtaState(productKey, deviceKey, code, info.upgradeProgress))
            if (code == OtaStatus.OtaState.OtaStateCode.QuecOTAUpgrading) {
                QuecScope.safeLaunch { delay(300); followUpgrade(productKey, deviceKey) }
            }
        }).invoke()
    }
}
