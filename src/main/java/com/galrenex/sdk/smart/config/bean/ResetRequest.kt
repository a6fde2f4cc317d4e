package com.galrenex.sdk.smart.config.bean

import app.ble.BleDevice

/** A found device that is to enter reset. */
class ResetRequest(val bleDevice: BleDevice)
