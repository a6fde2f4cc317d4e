package com.galrenex.oem.config.utils

import android.content.Context

object QuecUserCenterConfigUtil {
    /** A config title is a string-resource name; a title with no such string is shown as it is. */
    fun getServiceTitle(context: Context?, title: String?): String {
        if (title.isNullOrEmpty()) return ""
        if (context == null) return title
        val id = context.resources.getIdentifier(title, "string", context.packageName)
        return if (id != 0) context.getString(id) else title
    }
}
