/*
 * Wraps an HTTP request failure as a QuecError and adds an ErrorType category; subCode defaults to
 * -1, and message and cause default to null.
 */
package com.galrenex.app.quecnetwork.v2

import com.galrenex.basic.common.entity.QuecError

data class QuecHttpError(val type: ErrorType, override val code: Int, override val message: String? = null, override val subCode: Int = -1, override val cause: Throwable? = null) : QuecError(code, message, subCode, cause) {
    enum class ErrorType {
        COMMON,
        DATA_NULL,
        NETWORK_ERROR,
        REQUEST_ILLEGAL
    }
}
