/*
 * Builds one Retrofit instance lazily, on the first createService call, and creates API interfaces
 * from it. Every request gets the current HeaderManager headers through an OkHttp interceptor, and
 * request and response bodies go through Gson converters on GsonUtil.gson2.
 */
package com.galrenex.sdk.automate.http

import session.AccountSession
import com.galrenex.basic.common.utils.GsonUtil
import network.HeaderManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** The Retrofit client of the automation API: the cloud's base URL, the shared headers (token), JSON through the app's Gson. */
object ApiClientHolder {
    object ServiceFactory {
        private val retrofit: Retrofit by lazy {
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                // Headers are read for each request, so a header changed after the client is built
                // still reaches the next call; header() replaces any header of the same name.
                HeaderManager.getInstance().headers.forEach { (key, value) -> builder.header(key, value) }
                chain.proceed(builder.build())
            }.build()
            // trimEnd plus one slash leaves exactly one trailing slash, which Retrofit's baseUrl
            // needs: a base ending in "api//" ends in "api/".
            Retrofit.Builder()
                .baseUrl(AccountSession.getBaseUrl().trimEnd('/') + "/")
                .addConverterFactory(GsonConverterFactory)
                .client(client)
                .build()
        }

        fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)
    }

    private object GsonConverterFactory : Converter.Factory() {
        /**
         * This never returns null, so it decodes every response type; use closes the body even if
         * parsing throws.
         */
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
            Converter<ResponseBody, Any> { body -> body.use { GsonUtil.gson2.fromJson<Any>(it.charStream(), type) } }

        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>,
                                          retrofit: Retrofit): Converter<*, RequestBody> =
            Converter<Any, RequestBody> { value -> GsonUtil.gson2.toJson(value, type).toRequestBody("application/json; charset=utf-8".toMediaType()) }
    }
}
