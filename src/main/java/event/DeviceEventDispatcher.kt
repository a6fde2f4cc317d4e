/*
 * Forwards each DeviceEventListener event to one replaceable implementation held in impl, so
 * pairing, binding, connection, transfer and loading events are reported through a single object.
 * Until setImpl is given a listener, or after it is given null, each event is dropped, because
 * every override calls impl with a safe call. Java callers reach the object through the instance
 * field or the static setImpl.
 */
package event

import app.ble.BleDevice
import app.pairing.PairingDeviceInfo
import app.pairing.PairingError
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode

object DeviceEventDispatcher : DeviceEventListener
{
    private var impl: DeviceEventListener? = null

    /** The object itself, for Java callers that write DeviceEventDispatcher.instance. */
    @JvmField
    val instance: DeviceEventDispatcher = this

    // @JvmStatic lets Java call DeviceEventDispatcher.setImpl directly. A new listener replaces
    // the previous one rather than being added beside it.
    @JvmStatic
    fun setImpl(impl: DeviceEventListener?)
    {
        this.impl = impl
    }

    override fun onDeviceStateChanged(
        deviceBean: PairingDeviceInfo,
        state: Int,
        errorCode: PairingError?,
        msg: String?
    )
    {
        impl?.onDeviceStateChanged(deviceBean, state, errorCode, msg)
    }

    override fun onDeviceAdded(productKey: String, deviceKey: String)
    {
        impl?.onDeviceAdded(productKey, deviceKey)
    }

    override fun onFlush()
    {
        impl?.onFlush()
    }

    // All ten arguments pass through unchanged and in the same order, and the nullable ones stay
    // null if the caller gave null.
    override fun onBindReport(startTime: Long, endTime: Long, productKey: String, deviceKey: String, isBind: Int?, url: String?, mcc: Int?, deviceInfo: String?, errorCode: String?, errorMsg: String?)
    {
        impl?.onBindReport(startTime, endTime, productKey, deviceKey, isBind, url, mcc, deviceInfo, errorCode, errorMsg)
    }

    override fun onDeviceSeen(device: QuecDeviceModel, time: Long)
    {
        impl?.onDeviceSeen(device, time)
    }

    override fun onTransferRecord(startTime: Long, endTime: Long, productKey: String, deviceKey: String, deviceInfo: String?, errorCode: String?, errorMsg: String?)
    {
        impl?.onTransferRecord(startTime, endTime, productKey, deviceKey, deviceInfo, errorCode, errorMsg)
    }

    // @Synchronized makes calls to init on this object run one at a time. The other forwarding
    // methods here take no lock.
    @Synchronized
    override fun init(controlCheckIntervalMs: Long, controlReportThresholdMs: Long, maxCacheSize: Int, blockingErrorCodes: Set<Int>)
    {
        impl?.init(controlCheckIntervalMs, controlReportThresholdMs, maxCacheSize, blockingErrorCodes)
    }

    override fun onDeviceConnectionChanged(
        device: QuecDeviceModel,
        state: Int,
        bleDevice: BleDevice?,
        errorCode: ConfigErrorCode?,
        msg: String?
    )
    {
        impl?.onDeviceConnectionChanged(device, state, bleDevice, errorCode, msg)
    }

    // Apart from the null check on impl, nothing is filtered here, so a report goes out even if
    // endTime is before startTime.
    override fun onLoadingStarted(
        startTime: Long,
        endTime: Long,
        productKey: String,
        deviceKey: String,
        loadingType: LoadingType,
        panelId: Long,
        debugMode: Boolean
    )
    {
        impl?.onLoadingStarted(startTime, endTime, productKey, deviceKey, loadingType, panelId, debugMode)
    }
}
