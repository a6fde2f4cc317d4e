package com.galrenex.sdk.data.tracking.model

import android.os.Build

/** The phone's OS version and model, sent with each usage report. */
object DeviceInfo {
    fun osVersion(): String = "Android " + Build.VERSION.RELEASE

    fun phoneVersion(): String = Build.MANUFACTURER + " " + Build.MODEL
}
