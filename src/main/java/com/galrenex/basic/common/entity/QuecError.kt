/*
 * Defines an exception carrying an integer code plus a subCode defaulting to -1; toString prints
 * all four fields.
 */
package com.galrenex.basic.common.entity

/**
 * Desc 通用异常。
 */
open class QuecError @JvmOverloads constructor(
    open val code: Int,
    override val message: String?,
    open val subCode: Int = -1,
    override val cause: Throwable? = null,
) : Exception(message, cause) {

    override fun toString(): String =
        "QuecError{code=$code, message=$message, subCode=$subCode, cause=$cause}"
}
