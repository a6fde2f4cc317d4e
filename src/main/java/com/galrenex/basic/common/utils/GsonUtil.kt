/*
 * Parses and writes JSON through one shared Gson taken from a cache. A Gson stored under
 * "delegateGson" is used if present; otherwise a lenient, non-HTML-escaping default is built on
 * first use and kept. Every convenience method except the ones taking an explicit Gson goes
 * through gson2. The result parsers build a parameterized Type such as
 * QuecResult<QuecPageResponse<T>> so Gson can fill the generic payload. They then turn empty
 * input, a null parse and thrown errors into a QuecResult holding an Exception, and always set
 * success afterwards.
 */
package com.galrenex.basic.common.utils

import android.text.TextUtils
import app.log.Logger as AppLog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.entity.QuecResult
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

object GsonUtil {

    /**
     * Only "defaultGson" is written in this object, lazily through getOrPut; "delegateGson" is
     * only read.
     */
    private val gsonCache: MutableMap<String, Gson> = ConcurrentHashMap()

    /** The object itself, for callers that write GsonUtil.instance. */
    @JvmField
    val instance: GsonUtil = this

    /**
     * Creates the default Gson instance.
     */
    private fun createGson(): Gson = GsonBuilder()
        .disableHtmlEscaping()
        .setLenient()
        .create()

    // 优先使用 delegateGson，否则使用（按需创建的）defaultGson
    val gson2: Gson
        get() = gsonCache["delegateGson"] ?: gsonCache.getOrPut("defaultGson") { createGson() }

    /**
     * 传入类
     */
    fun <T> fromJson2(src: String?, clazz: Class<T>): T? = gson2.fromJson(src, clazz)

    fun <T> fromJson(src: String?, clazz: Class<T>): T? = fromJson2(src, clazz)

    /**
     * Same as parseWithGson: the caller's Gson is used, not gson2.
     */
    fun <T> fromJson(gson: Gson, json: String?, type: Type): T = parseWithGson(gson, json, type)

    /**
     * 传入泛型对象
     *
     * 使用给定的Gson实例解析JSON数据。
     *
     * @param gson 用于解析数据的Gson实例。
     * @param json 要解析的JSON字符串。
     * @param type 解析目标的类型。
     * @return 解析后的对象实例。
     */
    fun <T> parseWithGson(gson: Gson, json: String?, type: Type): T =
        gson.fromJson<T>(json, type)

    /**
     * 参数化类型
     */
    fun parameterizedType(rawType: Type, vararg typeArguments: Type): Type =
        TypeToken.getParameterized(rawType, *typeArguments).type


    /**
     * 解析结果
     */
    fun <T : Any> parseResult(json: String?, type: Class<T>): QuecResult<T> {
        if (TextUtils.isEmpty(json)) return QuecResult(Exception("json empty!"))
        // For type Foo this is QuecResult<Foo>, so Gson builds the payload as Foo rather than
        // leaving its type erased.
        val realType = parameterizedType(QuecResult::class.java, type)
        val result: QuecResult<T> = try {
            // Gson can return null, e.g. for whitespace-only text, which passes isEmpty. That case
            // and any thrown parse error both become the same error result.
            parseWithGson<QuecResult<T>?>(gson2, json, realType)
                ?: QuecResult(Exception("gson parse error"))

        } catch (e: Exception) {
            AppLog.e("QuecGsonUtil", e.message)
            QuecResult(Exception("gson parse error"))

        }
        // Recomputed after parsing, overwriting whatever Gson set, and also applied to the error
        // results built above.
        result.success = result.successCode()
        return result
    }

    /**
     * For String and Foo this gives Map<String, Foo>, which Gson fills from a JSON object's names
     * and values.
     */
    fun mapType(keyType: Type, valueType: Type): Type =
        TypeToken.getParameterized(Map::class.java, keyType, valueType).type

    /**
     * 转成Map的
     */
    fun <T> fromJsonMap(gsonString: String?, keyType: Type, valueType: Type): Map<String, T> =
        gson2.fromJson(gsonString, mapType(keyType, valueType))

    /**
     * 解析分页结果
     */
    fun <T : Any> parsePageResult(
        json: String?, type: Class<T>
    ): QuecResult<QuecPageResponse<T>> {
        if (TextUtils.isEmpty(json)) return QuecResult(Exception("json empty!"))
        // Nests the types: for Foo this is QuecResult<QuecPageResponse<Foo>>. Empty, null and
        // failed parses are handled as in parseResult.
        val realType = parameterizedType(
            QuecResult::class.java, parameterizedType(
                QuecPageResponse::class.java, type
            )
        )
        val result: QuecResult<QuecPageResponse<T>> = try {
            parseWithGson<QuecResult<QuecPageResponse<T>>?>(gson2, json, realType)
                ?: QuecResult(Exception("gson parse error"))

        } catch (e: Exception) {
            AppLog.e("QuecGsonUtil", e.message)
            QuecResult(Exception("gson parse error"))
        }
        result.success = result.successCode()
        return result
    }

    /**
     * 接口请求多个Model,并用list返回
     */
    fun <T : Any> fromJsonList(gsonString: String?, clazz: Class<T>): List<T> {
        val gsonList = mutableListOf<T>()
        if (gsonString.isNullOrBlank()) {
            return gsonList
        }
        // asJsonArray throws IllegalStateException when the top-level value is not an array, e.g.
        // an object. Unlike parseResult, such errors reach the caller.
        val jsonArray: JsonArray? = JsonParser.parseString(gsonString)?.asJsonArray
        jsonArray?.forEach {
            // Each element is converted separately with clazz, which yields typed items without
            // needing a TypeToken for List<T>.
            gsonList.add(gson2.fromJson(it, clazz))
        }
        return gsonList
    }

    /**
     * 转成JSON字符串
     */
    fun toJson2(src: Any?): String = gson2.toJson(src)

    fun toJson(src: Any?): String = toJson2(src)
}
