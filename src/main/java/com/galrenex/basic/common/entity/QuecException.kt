package com.galrenex.basic.common.entity

/**
 * A QuecError built from a failed result's message, code and subCode.
 */
class QuecException(msg: String?, code: Int, subCode: Int) : QuecError(code, msg ?: "", subCode)
