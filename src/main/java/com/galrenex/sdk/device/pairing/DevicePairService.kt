/*
 * Exposes the device-pairing network requests to callers through callbacks. Each public method
 * hands its request to launchSafe, which runs it as a coroutine in QuecScope. The QuecResult from
 * the suspend API call then goes to postResult, which moves to the main thread and lets
 * notifyCallback choose onSuccess or onError. An exception thrown while the request runs becomes
 * onError with code -1 on the main thread.
 */
package com.galrenex.sdk.device.pairing

import callback.DeviceCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.sdk.device.pairing.http.PairingHttpClient
import com.galrenex.sdk.device.pairing.http.PairingNetworkApi
import kotlinx.coroutines.CoroutineScope
import model.ConfigResult
import model.ProductGuidanceResponse
import model.PairingSettingResult
import model.GuidanceResponse

/**
 * 设备配网业务实现层
 *
 * 特性：
 * 1. 统一异常捕获，防止协程崩溃
 * 2. 请求结果统一切换线程后回调
 */
internal object DevicePairService {

    /** 网络接口实例，首次使用时创建 */
    private val httpService: PairingNetworkApi by lazy {
        // PairingHttpClient builds the service on the first access of httpService, and every later
        // request shares that instance.
        PairingHttpClient.createService(PairingNetworkApi::class.java)
    }

    /**
     * 安全调用模板：自动捕获异常，防止协程崩溃
     * @param callBack 回调
     * @param block 业务请求逻辑
     */
    private fun launchSafe(
        callBack: DeviceCallback<*>,
        block: suspend CoroutineScope.() -> Unit
    ) {
        QuecScope.launch {
            try {
                // Only exceptions raised while block runs are caught here. The callback runs later
                // in a main-thread task posted by postResult, so an exception from onSuccess or
                // onError falls outside this try.
                block()
            } catch (e: Exception) {
                // 切换到主线程回调
                ThreadUtils.runOnMainThread {
                    // The exception goes in the third argument, while a server failure from
                    // notifyCallback passes a null exception instead.
                    callBack.onError(-1, null, e)
                }
            }
        }
    }

    /**
     * 统一处理返回结果
     */
    private fun <T> postResult(callBack: DeviceCallback<T>, result: QuecResult<T>) {
        // 切换到主线程回调
        ThreadUtils.runOnMainThread {
            // Both result paths reach the caller on the main thread.
            notifyCallback(result, callBack)
        }
    }

    /**
     * 根据业务结果回调成功/失败
     */
    private fun <T> notifyCallback(result: QuecResult<T>, callBack: DeviceCallback<T>) {
        // successCode() alone decides success, so a successful result with null data still goes to
        // onSuccess.
        if (result.successCode()) {
            callBack.onSuccess(result.data)
        } else {
            // The server's code and msg are forwarded as they are, with no exception.
            callBack.onError(result.code, result.msg, null)
        }
    }

    // ---------------------------------------------------------------------
    // 业务接口
    // ---------------------------------------------------------------------

    /**
     * 获取配网产品列表
     */
    fun getPairProducts(
        appId: Long,
        userDomain: String,
        callBack: DeviceCallback<ConfigResult>
    ) {
        launchSafe(callBack) {
            // A thrown network error skips postResult and goes to launchSafe's catch, which
            // reports onError(-1, null, e).
            val result = httpService.getNetworkItemList(appId, userDomain)
            postResult(callBack, result)
        }
    }

    /**
     * 获取手动配网所需配置数据
     */
    fun getManualPairConfig(
        appId: Long,
        userDomain: String,
        callBack: DeviceCallback<PairingSettingResult>
    ) {
        launchSafe(callBack) {
            val result = httpService.getNetworkSetting(appId, userDomain)
            postResult(callBack, result)
        }
    }

    /**
     * 获取指定产品的配网指南（根据产品PK）
     */
    fun getProductNetworkGuidance(
        pk: String,
        callBack: DeviceCallback<ProductGuidanceResponse>
    ) {
        launchSafe(callBack) {
            // Unlike the other requests, only the product key is sent, with no appId or
            // userDomain.
            val result = httpService.getProductNetworkGuidance(pk)
            postResult(callBack, result)
        }
    }

    /**
     * 获取指定指南ID的详情内容
     */
    fun getProductGuideInfo(
        guidanceId: String,
        userDomain: String,
        callBack: DeviceCallback<GuidanceResponse>
    ) {
        launchSafe(callBack) {
            // guidanceId and userDomain are forwarded without any check here, so an empty value
            // reaches the server.
            val result = httpService.getGuidanceDetail(guidanceId, userDomain)
            postResult(callBack, result)
        }
    }
}
