/*
 * Holds one shared coroutine scope on the main dispatcher, and both launch functions start their
 * coroutines in it. safeLaunch wraps a block so its exceptions go to onFail or, when none is
 * given, to the app log, and then runs onFinally on the main thread.
 */
package com.galrenex.basic.common.scope

import app.log.Logger as AppLog
import function.Supplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Desc 通用协程作用域，全局访问点。
 */
object QuecScope {

    private var scope = CoroutineScope(Dispatchers.Main)

    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        return scope.launch(context, start, block)
    }

    /**
     * 安全执行协程块，不需要考虑异常问题。
     * @param context 协程类型（除非需要在后台等非UI线程，该参数不用单独指定）。
     * @param start 协程启动方式（除非需要手动启动，该参数不用单独指定）。
     * @param onFail 异常回调，仅在必要时指定。
     * @param onFinally on-finally 操作（在主线程执行），仅在必要时指定。
     * @param block 协程代码块。
     */
    fun safeLaunch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        onFail: ((Exception) -> Unit)? = null,
        onFinally: Supplier<Unit>? = null,
        block: suspend CoroutineScope.() -> Unit
    ) {
        launch(context, start) {
            try {
                block()
            } catch (e: Exception) {
                // The elvis falls back to logging only when onFail is null, because a non-null
                // invoke returns Unit.
                onFail?.invoke(e) ?: AppLog.e("QuecScope", e)
            }
            // Runs after the try completes, whether the block succeeded or its Exception was
            // handled.
            withContext(Dispatchers.Main) { onFinally?.invoke() }
        }
    }
}
