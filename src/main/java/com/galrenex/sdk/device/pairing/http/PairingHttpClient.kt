/*
 * Builds one shared Retrofit instance for the pairing endpoints and hands out service proxies from
 * it. The base URL comes from AccountSession with a trailing slash forced, and the OkHttp client
 * is the one returned by the HttpService that HeaderManager creates, so pairing requests go
 * through that client.
 */
package com.galrenex.sdk.device.pairing.http

import session.AccountSession
import converter.ApiConverterFactory
import network.HeaderManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import app.http.HttpService

object PairingHttpClient {
    /**
     * Built once, on the first createService call, so AccountSession.baseUrl must be set by then; later
     * changes are not picked up.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(ApiConverterFactory.create())
                .client(buildOkHttpClient())
                .build()
    }

    private fun resolveBaseUrl(): String {
        var baseUrl = AccountSession.getBaseUrl()
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/"
        }
        return baseUrl
    }

    private fun buildOkHttpClient(): OkHttpClient {
        return HeaderManager
                .getInstance().create(HttpService::class.java)
                .getClient()
    }

    fun <T> createService(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }
}
