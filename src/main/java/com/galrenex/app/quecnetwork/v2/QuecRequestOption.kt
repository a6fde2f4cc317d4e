package com.galrenex.app.quecnetwork.v2

import java.util.HashMap

/**
 * Every field defaults to null and is a var, so an option can be filled in after construction.
 */
data class  QuecRequestOption(
        var headers: HashMap<String, String>? = null,  //添加header
        var urlParams: HashMap<String, String>? = null,  //添加url参数
        var formBody: HashMap<String, String>? = null   //添加请求体
)
