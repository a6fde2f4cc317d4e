package com.galrenex.sdk.ota.upgrade.v2

import com.galrenex.app.device.bean.UpgradePlan
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeModel
import elveRen.DeviceApiUrls
import http.HttpMethod
import response.EmptyResponse
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The devices' OTA upgrade plans on the cloud: which device has a plan, and the user's
 * confirmation that starts it. Listeners hear each device's upgrade state on the main thread.
 */
object QuecOtaManager {
    val listeners: MutableList<UpgradeStateListener> = CopyOnWriteArrayList()

    /** The plan found for each device, by "pk_dk". */
    private val plans = ConcurrentHashMap<String, UpgradePlan>()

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

    /** Sends the user's confirmation of these plans; each confirmed device is reported as upgrading. */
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
                    ThreadUtils.runOnMainThread { listeners.forEach { it.onStateChanged(state) } }
                }
            })
    }
}
