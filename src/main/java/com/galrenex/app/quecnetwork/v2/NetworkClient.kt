/*
 * Sends the app's cloud requests through one shared OkHttp client and turns each answer into
 * either a typed value or a QuecHttpError. Every path runs buildRequest, then readBody for the
 * HTTP status, then parseEnvelope for the cloud code, and only then reads data. The suspend
 * methods throw the error to the coroutine. The callback methods go through enqueue or
 * requestPage, catch any throwable into a failed QuecResult and hand it to deliver. An error's
 * code is the HTTP status or the envelope's code, or -1 when neither exists.
 */
package com.galrenex.app.quecnetwork.v2

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.ThreadUtils
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import http.HttpMethod
import network.HeaderManager
import network.HostnameVerifierProvider
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The cloud HTTP client. Every answer is the envelope {code, msg, data}: code 200 is success and
 * data is parsed into the asked type. URL parameters go into the query, a body object is sent as
 * JSON, otherwise the option's form body is sent as a form. The shared headers of HeaderManager
 * (the token) go with every request. Callback results arrive on the main thread.
 */
object NetworkClient : QuecRequestService {

    /**
     * Only this envelope code counts as success; a missing code reads as -1 and so fails.
     */
    private const val SUCCESS = 200

    /**
     * Media type for JSON bodies, so string bodies are sent as UTF-8.
     */
    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /**
     * One client serves all calls, so OkHttp can reuse its connection pool and threads; connect,
     * write and read each give up after 20 seconds.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .hostnameVerifier(HostnameVerifierProvider.get())
        .build()

    /**
     * Code 200 with a missing or JSON-null data is thrown here as DATA_NULL, while the callback
     * request delivers it as success with a null value.
     */
    override suspend fun <T> request(url: String, method: HttpMethod, responseClass: Class<T>, body: Any?, options: QuecRequestOption?): T {
        val envelope = parseEnvelope(execute(url, method, body, options))
        val data = envelope.get("data")
        if (data == null || data.isJsonNull) {
            throw QuecHttpError(QuecHttpError.ErrorType.DATA_NULL, code(envelope), msg(envelope))
        }
        return parseData(data, responseClass)
    }

    /**
     * Only checks the envelope; any data in the answer is ignored.
     */
    override suspend fun requestWithSimpleResult(url: String, method: HttpMethod, body: Any?, option: QuecRequestOption?) {
        parseEnvelope(execute(url, method, body, option))
    }

    override fun <T> request(url: String, method: HttpMethod, responseClass: Class<T>, body: Any?, option: QuecRequestOption?, callback: QuecCallback<T>) {
        enqueue(url, method, body, option, callback) { envelope ->
            val data = envelope.get("data")
            // Missing or JSON-null data is not an error on this path: the result succeeds with
            // value null.
            val value: T? = if (data == null || data.isJsonNull) null else parseData(data, responseClass)
            QuecResult<T>(true, value, code(envelope), msg(envelope))
        }
    }

    override fun requestWithSimpleResult(url: String, method: HttpMethod, body: Any?, option: QuecRequestOption?, callback: QuecCallback<Boolean>) {
        // Success always carries true; failures come from the catch in enqueue.
        enqueue(url, method, body, option, callback) { envelope ->
            QuecResult(true, true, code(envelope), msg(envelope))
        }
    }

    /**
     * For page answers: on success the result's data is the whole answer text, which the caller
     * parses into its page type (GsonUtil.parsePageResult).
     */
    fun requestPage(url: String, method: HttpMethod, body: Any?, option: QuecRequestOption?, callback: QuecCallback<String>) {
        // buildRequest runs outside any try here, so a malformed URL throws to the caller instead
        // of arriving at the callback.
        client.newCall(buildRequest(url, method, body, option)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(callback, QuecResult(networkError(e)))
            }

            override fun onResponse(call: Call, response: Response) {
                val result: QuecResult<String> = try {
                    val text = readBody(response)
                    val envelope = parseEnvelope(text)
                    // The envelope is parsed only to check for code 200 and to read code and msg;
                    // the untouched text is what is delivered.
                    QuecResult(true, text, code(envelope), msg(envelope))
                } catch (e: Throwable) {
                    QuecResult(e)
                }
                deliver(callback, result)
            }
        })
    }

    /**
     * Shared callback path: onSuccess maps a checked envelope to the result, and anything thrown
     * by readBody, parseEnvelope or onSuccess, Gson parse errors included, becomes a failed
     * result.
     */
    private fun <T> enqueue(url: String, method: HttpMethod, body: Any?, option: QuecRequestOption?, callback: QuecCallback<T>,
                            onSuccess: (JsonObject) -> QuecResult<T>) {
        val request = try {
            buildRequest(url, method, body, option)
        } catch (e: IllegalArgumentException) {
            // A malformed URL fails before any call is made, with code -1, and the return keeps
            // the request from being sent.
            deliver(callback, QuecResult(QuecHttpError(QuecHttpError.ErrorType.REQUEST_ILLEGAL, -1, e.message, cause = e)))
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(callback, QuecResult(networkError(e)))
            }

            override fun onResponse(call: Call, response: Response) {
                val result: QuecResult<T> = try {
                    onSuccess(parseEnvelope(readBody(response)))
                } catch (e: Throwable) {
                    QuecResult(e)
                }
                deliver(callback, result)
            }
        })
    }

    private fun <T> deliver(callback: QuecCallback<T>, result: QuecResult<T>) {
        // OkHttp calls back on its own threads, so every result is posted to the main thread
        // before the caller sees it.
        ThreadUtils.runOnMainThread { callback.onResult(result) }
    }

    private suspend fun execute(url: String, method: HttpMethod, body: Any?, option: QuecRequestOption?): String {
        val request = try {
            buildRequest(url, method, body, option)
        } catch (e: IllegalArgumentException) {
            // Same mapping as enqueue, but thrown to the coroutine.
            throw QuecHttpError(QuecHttpError.ErrorType.REQUEST_ILLEGAL, -1, e.message, cause = e)
        }
        val response = try {
            client.awaitResponse(request)
        } catch (e: IOException) {
            // Only an IOException becomes NETWORK_ERROR here; an HTTP error status is handled by
            // readBody.
            throw networkError(e)
        }
        return readBody(response)
    }

    private fun buildRequest(url: String, method: HttpMethod, body: Any?, option: QuecRequestOption?): Request {
        val httpUrl = url.toHttpUrl().newBuilder().apply {
            // Option parameters are appended, encoded, after any query already in the url.
            option?.urlParams?.forEach { (key, value) -> addQueryParameter(key, value) }
        }.build()
        val builder = Request.Builder().url(httpUrl)
        // Shared headers go first because header() replaces an existing value, so an option header
        // with the same name overrides them.
        HeaderManager.getInstance().headers.forEach { (key, value) -> builder.header(key, value) }
        option?.headers?.forEach { (key, value) -> builder.header(key, value) }
        val requestBody: RequestBody? = when {
            // A body wins over formBody; a String is taken as ready JSON, and anything else is
            // serialized with GsonUtil.toJson2.
            body != null -> (body as? String ?: GsonUtil.toJson2(body)).toRequestBody(jsonType)
            option?.formBody != null -> FormBody.Builder().apply {
                option.formBody?.forEach { (key, value) -> add(key, value) }
            }.build()
            // OkHttp rejects POST and PUT without a body, so they get an empty form; this keeps
            // the !! below from failing.
            method == HttpMethod.POST || method == HttpMethod.PUT -> FormBody.Builder().build()
            else -> null
        }
        when (method) {
            // GET drops any body built above.
            HttpMethod.GET -> builder.get()
            HttpMethod.POST -> builder.post(requestBody!!)
            HttpMethod.PUT -> builder.put(requestBody!!)
            // DELETE may be sent with or without a body.
            HttpMethod.DELETE -> builder.delete(requestBody)
        }
        return builder.build()
    }

    /** The answer's text; an HTTP status other than 2xx is a network error with that status. */
    private fun readBody(response: Response): String {
        // use closes the response on every path, including the throw.
        response.use {
            if (!it.isSuccessful) {
                throw QuecHttpError(QuecHttpError.ErrorType.NETWORK_ERROR, it.code, "HTTP ${it.code}")
            }
            // A missing body reads as "", which parseEnvelope then rejects as a bad answer.
            return it.body?.string() ?: ""
        }
    }

    /** The envelope of a successful answer; a code other than 200 is thrown as the cloud's error. */
    private fun parseEnvelope(text: String): JsonObject {
        val envelope = try {
            JsonParser.parseString(text).asJsonObject
        } catch (e: Exception) {
            // Text that is not a JSON object, such as "" or an array, becomes COMMON with code -1
            // and the raw text in the message.
            throw QuecHttpError(QuecHttpError.ErrorType.COMMON, -1, "bad answer: $text", cause = e)
        }
        // For example, an envelope with code 401 throws COMMON carrying 401 and its msg.
        val code = code(envelope)
        if (code != SUCCESS) {
            throw QuecHttpError(QuecHttpError.ErrorType.COMMON, code, msg(envelope))
        }
        return envelope
    }

    private fun <T> parseData(data: JsonElement, responseClass: Class<T>): T {
        // For String, a primitive gives its plain value (5 gives "5"), while an object or array
        // gives its JSON text.
        if (responseClass == String::class.java) {
            @Suppress("UNCHECKED_CAST")
            return (if (data.isJsonPrimitive) data.asString else data.toString()) as T
        }
        return GsonUtil.gson2.fromJson(data, responseClass)
    }

    private fun code(envelope: JsonObject): Int {
        val code = envelope.get("code")
        // A missing or JSON-null code gives -1.
        return if (code == null || code.isJsonNull) -1 else code.asInt
    }

    private fun msg(envelope: JsonObject): String? {
        val msg = envelope.get("msg")
        // msg may be null; callers pass it on as it is.
        return if (msg == null || msg.isJsonNull) null else msg.asString
    }

    /**
     * Falls back to toString when the exception has no message, so the error text is never null.
     */
    private fun networkError(e: IOException) =
        QuecHttpError(QuecHttpError.ErrorType.NETWORK_ERROR, -1, e.message ?: e.toString(), cause = e)
}
