/*
 * Supplies personal-center settings data: a count of devices with pending upgrades, and the
 * family-mode read and write, which go straight to the family ApiService. The count runs in a
 * coroutine started by QuecScope.safeLaunch, which requests a single page and reports its list
 * length. Any exception goes to onFail, which logs it and forwards it to the callback as a failed
 * QuecResult.
 */
package com.galrenex.business.personal.center.repo

import app.log.Logger
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyModeConfigModel
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.entity.QuecPageResponse
import api.DeviceApiUrls
import http.HttpMethod
import family.ApiService as FamilyService
import kotlinx.coroutines.Dispatchers
import response.EmptyResponse
import kotlinx.coroutines.withContext

/**
 * 个人中心，数据仓库（负责数据的获取）
 */
class SystemSettingRepository {

    companion object {
        private const val TAG = "SystemSettingRepository"
    }

    fun getUpgradeDeviceCount(callback: QuecCallback<Int>) {
        QuecScope.safeLaunch(onFail = {
            Logger.e(TAG, "fail: $it")
            callback.onResult(QuecResult(it))
        }) {
            // Only page 1 with pageSize 999 is requested, so the count is the size of that one
            // page. More upgradable devices than the server returns in a page are not counted.
            val queryPage = NetworkClient.request(DeviceApiUrls.getUpgradeDeviceListUrl(), HttpMethod.GET, QuecPageResponse::class.java, null, QuecRequestOption().apply { setUrlParams(hashMapOf("page" to "1", "pageSize" to "999")) })
            val count = queryPage.list.size
            Logger.i(TAG, "total count: $count")
            // The success callback runs on Dispatchers.IO, so callers that update UI must switch
            // threads themselves.
            withContext(Dispatchers.IO) {
                callback.onResult(QuecResult(true, count))
            }
        }
    }

    fun setFamilyModeEnabled(enable: Boolean, callback: QuecCallback<EmptyResponse>) {
        FamilyService.setFamilyMode(enable, callback)
    }

    fun getFamilyModeConfig(callback: QuecCallback<QuecFamilyModeConfigModel>) {
        FamilyService.getFamilyModeConfig(callback)
    }

}
