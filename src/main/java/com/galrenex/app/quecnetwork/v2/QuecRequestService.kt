/*
 * Declares the request API in two forms: suspending functions that return the result directly, and
 * callback variants that report it through QuecCallback. Every function takes a URL, an
 * HttpMethod, an optional body and an optional QuecRequestOption.
 */
package com.galrenex.app.quecnetwork.v2

import com.galrenex.basic.common.entity.QuecCallback
import http.HttpMethod

interface QuecRequestService {


    /**
     * [url] URL路径
     * [method] http方法传入
     * [responseClass] 返回类型class
     * [body] 请求体数据
     * [option] url header以及可内部拼接其他参乐
     */
    suspend fun <T> request(url: String, method: HttpMethod, responseClass: Class<T>, body: Any? = null, option: QuecRequestOption? = null): T

    /**
     * 协程方法
     * 用于成功失败的问答返回
     */
    suspend fun requestWithSimpleResult(url: String, method: HttpMethod, body: Any? = null, option: QuecRequestOption? = null)


    fun <T> request(url: String, method: HttpMethod, responseClass: Class<T>, body: Any? = null,  option: QuecRequestOption? = null, callback: QuecCallback<T>)

    /**
     * The callback form of the simple request receives a Boolean in place of a parsed response
     * class.
     */
    fun requestWithSimpleResult(url: String, method: HttpMethod, body: Any? = null, option: QuecRequestOption? = null, callback: QuecCallback<Boolean>)
}
