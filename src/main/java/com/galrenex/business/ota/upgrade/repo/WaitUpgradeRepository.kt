/*
 * Fetches one page of devices that have a pending upgrade plan and hands it to a callback as a
 * page of WaitUpgradeDevice entries. The fetch runs inside QuecScope.safeLaunch. Mapping and the
 * success callback run on the main dispatcher. Any failure reaches the same callback through
 * onFail as a failed QuecResult, so callers get exactly one result per call.
 */
package com.galrenex.business.ota.upgrade.repo

import app.log.Logger as AppLog
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.business.ota.upgrade.bean.WaitUpgradeDevice
import com.galrenex.sdk.ota.upgrade.v2.QuecOtaManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WaitUpgradeRepository : OtaUpgradeRepository("WaitUpgradeRepository") {

    companion object {
        private const val TAG = "WaitUpgradeRepository"
    }

    fun getUpgradePlanDeviceList(page: Int, size: Int, callback: QuecCallback<QuecPageResponse<WaitUpgradeDevice>>) {
        QuecScope.safeLaunch(
            onFail = {
                AppLog.e(TAG, "getUpgradePlanDeviceList fail: $it")
                callback.onResult(QuecResult(it))
            }) {
            // Page and size are passed through unchecked, so paging rules are whatever
            // getUpgradePlanList applies.
            val response = QuecOtaManager.getUpgradePlanList(page, size)
            // Switching to Main before calling back lets onResult update views directly.
            withContext(Dispatchers.Main) {
                val result = QuecPageResponse<WaitUpgradeDevice>()
                val deviceList = response.list.map {
                    WaitUpgradeDevice().also { device ->
                        device.productKey = it.productKey
                        device.deviceKey = it.deviceKey
                        // desc carries the plan's upgrade version text, not a device description.
                        device.desc = it.upgradeVersionInfo
                        device.planId = it.planId
                        // version is filled from planName rather than from a firmware version
                        // field.
                        device.version = it.planName
                        device.deviceName = it.deviceName
                        device.productIcon = it.productIcon
                    }
                }
                result.list = deviceList
                // Paging metadata is copied verbatim, so total and pages describe the server's
                // full set, not just this page's list size.
                result.total = response.total
                result.pageSize = response.pageSize
                result.pageNum = response.pageNum
                result.pages = response.pages
                callback.onResult(QuecResult(true, result))
            }
        }
    }
}
