/*
 * Sends a batch of usage event records to a remote API and hands the outcome to a callback. Each
 * call launches a coroutine on a main-dispatcher scope, runs the request on IO, sets the success
 * flag from the result's code, and passes on either that result or one wrapping a caught
 * exception.
 */
package com.galrenex.sdk.data.tracking.service

import app.log.Logger as AppLog
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.automate.http.ApiClientHolder
import com.galrenex.sdk.data.tracking.model.QuecUsageEventData
import api.AppUsageApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object QuecDateTrackingService {

    /**
     * The client is built on the first getApi call, not when the object loads.
     */
    private val apiLazy by lazy { ApiClientHolder.ServiceFactory.createService(AppUsageApi::class.java) }
    private fun getApi(): AppUsageApi = apiLazy
    /**
     * SupervisorJob stops one failed launch from cancelling the scope for later reports.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    fun reportAppUseData(
        params: List<QuecUsageEventData>,
        callBack: QuecCallback<Unit>
    ) {
        AppLog.info("QuecDataTrackingSdk","QuecDateTrackingService appeArappUseData() 发起上报请求, dataList数量=${params.size}")

        scope.launch(Dispatchers.Main) {
            try {
                // The request runs off the calling dispatcher; the callback is delivered back on the scope's one
                val result = withContext(Dispatchers.IO) {
                    getApi().reportAppUseData(params)
                }
                // The flag is set here from successCode() before the callback reads it.
                result.isSuccess = result.successCode()
                AppLog.info("QuecDataTrackingSdk","QuecDateTrackingService appeArappUseData() 请求结果 isSuccess=${result.isSuccess}, code=${result.code}")
                callBack.onResult(result)
            } catch (e: Exception) {
                AppLog.info("QuecDataTrackingSdk","QuecDateTrackingService appeArappUseData() 请求异常: ${e.message}")
                // A thrown request error becomes a result object instead of escaping the
                // coroutine.
                callBack.onResult(QuecResult(e))
            }
        }
    }
}
