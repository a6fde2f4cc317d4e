/*
 * Declares the callbacks an implementation receives for device pairing state, additions,
 * connection changes, sightings, bind and transfer reports, panel loading and flushing.
 * DeviceEventDispatcher implements this interface and forwards each call to one registered
 * implementation, dropping calls while none is set. Default arguments on init apply only to Kotlin
 * callers, since there is no @JvmOverloads.
 */
package event

import app.ble.BleDevice
import app.pairing.PairingDeviceInfo
import app.pairing.PairingError
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode

interface DeviceEventListener
{
    // state is a raw Int, and this interface defines no constants for its values.
    fun onDeviceStateChanged(deviceBean: PairingDeviceInfo, state: Int, errorCode: PairingError?, msg: String?)

    fun onDeviceAdded(productKey: String, deviceKey: String)

    fun onFlush()

    // Takes the same parameters as onTransferRecord plus the nullable isBind, url and mcc.
    fun onBindReport(
        startTime: Long,
        endTime: Long,
        productKey: String,
        deviceKey: String,
        isBind: Int?,
        url: String?,
        mcc: Int?,
        deviceInfo: String?,
        errorCode: String?,
        errorMsg: String?
    )

    fun onDeviceSeen(device: QuecDeviceModel, time: Long)

    fun onTransferRecord(
        startTime: Long,
        endTime: Long,
        productKey: String,
        deviceKey: String,
        deviceInfo: String?,
        errorCode: String?,
        errorMsg: String?
    )

    // Defaults: check interval 120000 ms (2 minutes), report threshold 3600000 ms (1 hour), cache
    // size 100, no blocking error codes.
    fun init(controlCheckIntervalMs: Long = 120000, controlReportThresholdMs: Long = 3600000, maxCacheSize: Int = 100, blockingErrorCodes: Set<Int> = emptySet())

    // errorCode here is ConfigErrorCode, not the PairingError used by onDeviceStateChanged.
    fun onDeviceConnectionChanged(
        device: QuecDeviceModel,
        state: Int,
        bleDevice: BleDevice?,
        errorCode: ConfigErrorCode?,
        msg: String?
    )

    // loadingType is either CLOUD or LOCAL.
    fun onLoadingStarted(
        startTime: Long,
        endTime: Long,
        productKey: String,
        deviceKey: String,
        loadingType: LoadingType,
        panelId: Long,
        debugMode: Boolean
    )
}
