/*
 * Routes BLE SDK log messages to the app logger at debug level under one fixed tag.
 */
package com.galrenex.app.blesdk.v2.impl

import app.log.Logger

internal object BleLog {
    private fun write(info: String) {
        Logger.d(TAG, info)
    }

    fun log(info: String) {
        write(info)
    }

    private const val TAG = "QuecBleManager"
}
