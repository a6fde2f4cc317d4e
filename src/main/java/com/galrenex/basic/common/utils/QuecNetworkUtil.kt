/*
 * Checks network reachability through NetworkUtils.checkNetwork and logs a warning when it fails.
 * The result goes either to a callback or back from a suspend call. The callback form runs the
 * check on the IO dispatcher inside QuecScope.safeLaunch and then switches to Main to deliver the
 * result.
 */
package com.galrenex.basic.common.utils

import android.content.Context
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.scope.QuecScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.Logger

/**
 * 网络状态检测工具类
 * 
 * 异步检测网络连通性，避免阻塞主线程
 */
object QuecNetworkUtil {

    /**
     * 异步检测网络状态
     * 在后台线程执行，通过回调返回结果
     * 
     * @param callback 网络状态回调
     * @param context 上下文
     */
    @JvmStatic
    fun checkNetworkStatusAsync(
        callback: NetworkStatusCallback,
        context: Context
    ) {
        // Dispatchers.IO keeps the check off the main thread.
        QuecScope.safeLaunch(Dispatchers.IO) {
            val isConnected = NetworkUtils.checkNetwork();
            
            if (!isConnected) {
                Logger.warn("NetworkUtil", "The network is not accessible, please check the network environment")
            }
            
            // 回调到主线程
            withContext(Dispatchers.Main) {
                // The result is delivered on Dispatchers.Main, so the callback may touch views.
                callback.onResult(isConnected)
            }
        }
    }

    /**
     * 异步检测当前应用的网络状态（便捷方法）
     * 
     * @param callback 网络状态回调
     */
    @JvmStatic
    fun checkCurrentNetworkStatus(callback: NetworkStatusCallback) {
        // The application instance serves as the context.
        checkNetworkStatusAsync(callback, QuecBaseApp.getInstance())
    }

    /**
     * 检测网络状态（挂起函数）
     * 
     * @param context 上下文
     * @return 是否网络通畅
     */
    suspend fun getCurrentNetworkStatus(context: Context): Boolean {
        // No dispatcher switch happens here, unlike checkNetworkStatusAsync, so the check runs in
        // whatever context the caller uses.
        val isConnected = NetworkUtils.checkNetwork();
        
        if (!isConnected) {
            Logger.warn("NetworkUtil", "The network is not accessible, please check the network environment")
        }
        
        return isConnected;
    }

    /**
     * 网络状态回调接口
     */
    interface NetworkStatusCallback {
        /**
         * 检测结果回调
         * @param isConnected true=网络通畅, false=网络不可用
         */
        fun onResult(isConnected: Boolean)
    }
}
