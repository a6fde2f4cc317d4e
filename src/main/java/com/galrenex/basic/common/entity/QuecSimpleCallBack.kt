package com.galrenex.basic.common.entity

/**
 * Callback for operations without a data payload; success carries 0 as data.
 */
fun interface QuecSimpleCallBack {
    fun onResult(result: QuecResult<Int>)
}
