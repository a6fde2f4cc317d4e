/*
 * Passes the whole app moving to the background to a caller-supplied callback, by registering
 * itself on the process-wide lifecycle between attach() and detach().
 */
package com.galrenex.sdk.data.tracking.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.log.Logger as AppLog

/**
 * 使用 ProcessLifecycleOwner 监听应用是否进入后台
 */
class AppBackgroundObserver(
    private val onBackground: () -> Unit
) : DefaultLifecycleObserver {

    fun attach() {
        AppLog.w(TAG, "AppBackgroundObserver attach() 注册生命周期监听")
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun detach() {
        AppLog.w(TAG, "AppBackgroundObserver detach() 取消生命周期监听")
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    /**
     * The process-wide ON_STOP arrives after the app's last visible activity has stopped, not on
     * each single activity stop.
     */
    override fun onStop(owner: LifecycleOwner) {
        AppLog.w(TAG, "AppBackgroundObserver onStop() 应用进入后台")
        // Any exception from the callback is swallowed, so it cannot break lifecycle dispatch to
        // other observers.
        runCatching { onBackground() }
    }

    private companion object {
        private const val TAG = "QuecDataTrackingSdk"
    }
}
