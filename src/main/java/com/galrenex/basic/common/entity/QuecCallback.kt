/*
 * Receives one QuecResult; as a fun interface, it accepts a Kotlin lambda.
 */
package com.galrenex.basic.common.entity

fun interface QuecCallback<T> {
    fun onResult(result: QuecResult<T>)
}
