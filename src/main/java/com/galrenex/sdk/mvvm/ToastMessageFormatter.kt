package com.galrenex.sdk.mvvm

import android.annotation.SuppressLint
import com.galrenex.basic.common.base.QuecBaseApp

/**
 * Text for a cloud error code: the app's string "quec_error_code_<code>" when there is one, else
 * the server message, else the default error text.
 */
object ToastMessageFormatter {

    @SuppressLint("DiscouragedApi")
    @JvmStatic
    fun getErrorMessage(code: Int, msg: String?): String {
        val context = QuecBaseApp.getInstance()
        val res = context.resources
        val id = res.getIdentifier("quec_error_code_$code", "string", context.packageName)
        if (id != 0) return res.getString(id)
        if (!msg.isNullOrEmpty()) return msg
        val defaultId = res.getIdentifier("quec_error_code_default", "string", context.packageName)
        return if (defaultId != 0) res.getString(defaultId) else code.toString()
    }
}
