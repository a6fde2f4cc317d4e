package com.galrenex.app.quecnetwork.v2

import java.util.HashMap

/**
 * Every field defaults to null and is a var, so an option can be filled in after construction.
 */
data class  QuecRequestOption(
        var headers: HashMap<String, String>? = null,  //添加header
        @set:JvmName("putUrlParams") var urlParams: MutableMap<String, String>? = null,  //添加url参数
        @set:JvmName("putFormBody") var formBody: MutableMap<String, String>? = null   //添加请求体
) {
    // Callers also write the Java-style setters, from Kotlin too.
    fun setUrlParams(params: MutableMap<String, String>?) {
        urlParams = params
    }

    fun setFormBody(params: MutableMap<String, String>?) {
        formBody = params
    }
}
