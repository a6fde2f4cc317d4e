/*
 * Turns OkHttp's asynchronous enqueue into a suspending call that resumes with the Response or the
 * IOException.
 */
package com.galrenex.app.quecnetwork.v2

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * http请求扩展
 * 支持携程的取消
 */
internal suspend fun OkHttpClient.awaitResponse(request: Request): Response {
    return suspendCancellableCoroutine { cont ->
        val call = newCall(request)
        // Registered before enqueue, so cancelling the coroutine also cancels the HTTP call.
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Cancelling the call makes OkHttp report a failure here; the coroutine is already
                // cancelled, so it is not resumed.
                if (cont.isCancelled) return
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // If the coroutine was cancelled meanwhile, the handler closes the response so it
                // is not left open.
                cont.resume(response) { response.close() }
            }
        })
    }
}
