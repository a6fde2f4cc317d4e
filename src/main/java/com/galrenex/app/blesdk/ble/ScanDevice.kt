package com.galrenex.app.blesdk.ble

/**
 * A device seen by a scan: name, MAC, the vendor's manufacturer data (company id first) and the
 * service data bytes.
 */
class ScanDevice(
    val name: String?,
    val mac: String?,
    val manufacturer_specific_data: ByteArray?
) {
    var customData: ByteArray? = null
}
