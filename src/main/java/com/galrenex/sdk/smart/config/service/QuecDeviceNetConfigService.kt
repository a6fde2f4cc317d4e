/*
 * Runs Wi-Fi provisioning for a list of devices on a background coroutine, one device at a time,
 * and passes each step to the registered DeviceCallback listeners. Every running job shares the
 * Wi-Fi name and password in two volatile fields. startConfig sets them before launching,
 * setWifiInfo may fill them while a device waits, and cancelAll clears them after cancelling the
 * jobs and stopping any scan. For each device, configDevice picks a connection, then hands the
 * credentials to ConfigFunc and reports the outcome through report. Each startConfig call adds its
 * own job, so two calls run side by side over the same Wi-Fi fields.
 */
package com.galrenex.sdk.smart.config.service

import app.ble.BleDevice
import app.log.Logger
import app.pairing.PairingDeviceInfo
import app.pairing.PairingError
import app.pairing.PairingError.PairingErrorCode
import com.galrenex.app.blesdk.v2.impl.QuecBleManager
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.sdk.iot.channel.kit.IotChannelManager
import com.galrenex.sdk.iot.channel.kit.chanel.QuecBleChannelManagerEx
import com.galrenex.sdk.iot.channel.kit.constaint.QuecIotChannelTypeMask
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode.ErrorCode
import com.galrenex.sdk.smart.config.client.func.QuecNetBindFunc
import com.galrenex.sdk.smart.config.client.func.QuecNetConfigBaseFunc
import com.galrenex.sdk.smart.config.manager.DeviceConfigHolder
import device.command.DeviceCommander
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import smartconfig.DeviceCallback
import kotlin.coroutines.resume

/**
 * Network config of devices known by product and device key: each one is found over BLE and
 * connected (onDeviceFound), asks for the Wi-Fi through onVerify when none was given (setWifiInfo answers), is sent
 * the Wi-Fi name and password (0x7010) and reports how joining the router went (0x7014). Each
 * device's result reaches the listeners on the main thread, a failure with its ConfigErrorCode.
 */
object QuecDeviceNetConfigService {
    private const val TAG = "QuecDeviceNetConfigService"
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so report and the main-thread callbacks can
     * loop over listeners while other threads add or remove them.
     */
    private val listeners = CopyOnWriteArrayList<DeviceCallback>()
    /**
     * Holds each job startConfig launched until cancelAll cancels and clears them all.
     */
    private val jobs = CopyOnWriteArrayList<Job>()

    /**
     * Volatile because setWifiInfo writes from the caller's thread while configDevice polls on an
     * IO thread, so the poll sees the new value.
     */
    @Volatile
    private var ssid: String? = null

    @Volatile
    private var pwd: String? = null

    /**
     * A listener already present is not added again, so it hears each event once.
     */
    fun addListener(listener: DeviceCallback) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: DeviceCallback) {
        listeners.remove(listener)
    }

    /** The Wi-Fi for the devices still waiting in onVerify (and for those configured after). */
    fun setWifiInfo(ssid: String?, pwd: String?) {
        // A non-empty ssid is what ends the 200 ms poll in configDevice; null or empty leaves a
        // waiting device waiting until its timeout.
        this.ssid = ssid
        this.pwd = pwd
    }

    /** Configures the devices one after another with the Wi-Fi given (empty: each asks through onVerify). */
    fun startConfig(devices: List<QuecDeviceModel>, ssid: String?, pwd: String?) {
        // Overwrites the Wi-Fi seen by any job already running, since the fields are shared.
        setWifiInfo(ssid, pwd)
        // Dispatchers.IO keeps scanning, connecting and sending off the caller's thread. One job
        // walks the whole list, so a device starts only after the previous one has reported.
        jobs.add(QuecScope.launch(Dispatchers.IO) {
            for (device in devices) configDevice(device)
        })
    }

    fun cancelAll() {
        // Cancelling throws CancellationException at the job's current suspension point.
        // configDevice rethrows it, and its finally still releases a commander it created.
        for (job in jobs) job.cancel()
        jobs.clear()
        // Stops a scan findDevice may have running; its own cancellation handler stops it too.
        QuecBleManager.stopScan()
        // Clears the Wi-Fi so that after a later startConfig with no ssid, each device asks
        // through onVerify again.
        setWifiInfo(null, null)
    }

    private fun log(msg: String) = Logger.info(TAG, msg)

    /**
     * The outcomes are DeviceNotFound, ConnectFail, WiFiSsidNotSet, success, a mapped
     * PairingError, or Common for any other exception inside the try. Cancellation is rethrown and
     * reports nothing.
     */
    private suspend fun configDevice(device: QuecDeviceModel) {
        log("config [${device.channelId}]")
        // In seconds, multiplied by 1000 for withTimeoutOrNull; the Wi-Fi wait, the send and the
        // join wait each get the full value.
        val timeout = DeviceConfigHolder.sendTimeout
        // A device whose BLE channel is up (a bound device) is configured over the channel's session.
        val channel = channelClient(device)
        // With a live channel, the BLE device comes from the channel manager. If that lookup gives
        // null, or there is no channel, it falls back to scanning for up to connectTimeout
        // seconds.
        val ble = (if (channel != null) QuecBleChannelManagerEx.getBleDevice(device.channelId) else null)
            ?: findDevice(device, DeviceConfigHolder.connectTimeout)
        if (ble == null) {
            report(device, false, ConfigErrorCode(ErrorCode.DeviceNotFound))
            return
        }
        // The channel's client is reused as is; otherwise a new commander is made for the found
        // device, and only that one is released in the finally below.
        val client = channel ?: QuecBleManager.createCommander(ble)
        try {
            // A channel client counts as already connected, while a new commander must finish
            // establishConnect within connectTimeout seconds. A thrown error gives false and a
            // timeout gives null, and both fail the == true test.
            val connected = channel != null || withTimeoutOrNull(DeviceConfigHolder.connectTimeout * 1000L) {
                runCatching { client.establishConnect() }.isSuccess
            } == true
            if (!connected) {
                report(device, false, ConfigErrorCode(ErrorCode.ConnectFail))
                return
            }
            // Posted from this IO thread to the main thread and not awaited, so onDeviceFound can
            // arrive after the steps below have begun.
            ThreadUtils.runOnMainThread { for (listener in listeners) listener.onDeviceFound(device) }
            // With no Wi-Fi yet, listeners get the device and its client through onVerify, and
            // configuration waits for setWifiInfo.
            if (ssid.isNullOrEmpty()) {
                for (listener in listeners) listener.onVerify(device, client)
                // Polls every 200 ms; with a timeout of 30 that is up to about 150 checks before
                // WiFiSsidNotSet is reported.
                val given = withTimeoutOrNull(timeout * 1000L) {
                    while (ssid.isNullOrEmpty()) delay(200)
                    true
                }
                if (given == null) {
                    report(device, false, ConfigErrorCode(ErrorCode.WiFiSsidNotSet))
                    return
                }
            }
            val func = ConfigFunc(PairingDeviceInfo(ble, device.deviceName, null, null), client)
            try {
                // The fields are read again and may have changed since the wait (another
                // startConfig or cancelAll), so a null becomes an empty string rather than an
                // exception.
                func.startConfig(ssid ?: "", pwd ?: "", timeout)
                // Sending and joining each get the full timeout, so this step can take about twice
                // timeout seconds.
                func.awaitJoined(timeout)
                report(device, true, null)
            } catch (e: PairingError) {
                // A PairingError keeps its specific code; any other exception falls through to the
                // outer catch as Common.
                report(device, false, toConfigError(e))
            } finally {
                // Runs on every outcome of the send and join, cancellation included.
                func.cancelListener()
            }
        } catch (e: CancellationException) {
            // Rethrown before the generic catch, so cancelling stops the loop instead of being
            // reported as a Common failure and moving on to the next device.
            throw e
        } catch (e: Exception) {
            Logger.error(TAG, e)
            report(device, false, ConfigErrorCode(ErrorCode.Common, e.message))
        } finally {
            // The channel's own client is left open. Errors while releasing a commander are
            // swallowed so they cannot replace the outcome already reported.
            if (channel == null) runCatching { client.release() }
        }
    }

    /** The logged-in client of the device's BLE channel, or null when that channel is not up. */
    private suspend fun channelClient(device: QuecDeviceModel): DeviceCommander? {
        val manager = IotChannelManager.getInstance()
        // Only the BLE bit of the channel's type mask counts; a device without it goes straight to
        // scanning.
        if (!manager.hasChannelType(device.channelId, QuecIotChannelTypeMask.getChannelTypeBle())) return null
        // Suspends until getDeviceInfo's callback resumes with its data, which configDevice treats
        // like a missing channel when null.
        return suspendCancellableCoroutine { cont -> manager.getDeviceInfo(device.channelId) { cont.resume(it.data) } }
    }

    private fun report(device: QuecDeviceModel, result: Boolean, error: ConfigErrorCode?) {
        log("result [${device.channelId}]: $result $error")
        // Logged on the calling thread, then delivered to each listener on the main thread.
        ThreadUtils.runOnMainThread { for (listener in listeners) listener.onResult(device, result, error) }
    }

    /** The device advertising this product and device key, or null when none is heard in time. */
    private suspend fun findDevice(device: QuecDeviceModel, timeout: Int): BleDevice? =
        withTimeoutOrNull(timeout * 1000L) {
            // The cont.isActive check resumes only once, dropping matches heard after the first or
            // after the timeout.
            suspendCancellableCoroutine { cont ->
                QuecBleManager.startScan({ ble ->
                    if (ble.productKey == device.productKey && ble.deviceKey == device.deviceKey && cont.isActive) {
                        // The scan is stopped before resuming, so no further results are delivered
                        // to this continuation.
                        QuecBleManager.stopScan()
                        cont.resume(ble)
                    }
                }, null, null, null, true)
                // A timeout cancels this coroutine, which stops the scan, and withTimeoutOrNull
                // then returns null to configDevice.
                cont.invokeOnCancellation { QuecBleManager.stopScan() }
            }
        }

    /**
     * Pairing codes map one to one, except that refusal and BLE code auth failure both become
     * NetConfigRefused; unlisted codes become Common, and the message and subCode are kept.
     */
    private fun toConfigError(e: PairingError): ConfigErrorCode {
        val type = when (e.type) {
            PairingErrorCode.QUEC_PAIRING_WI_FI_PASSWORD_ERROR -> ErrorCode.WiFiPasswordError
            PairingErrorCode.QUEC_PAIRING_WI_FI_CONNECT_FAIL -> ErrorCode.WiFiConnectFail
            PairingErrorCode.QUEC_PAIRING_WI_FI_AUTH_FAIL -> ErrorCode.WiFiAuthFail
            PairingErrorCode.QUEC_PAIRING_WI_FI_AP_NOT_FOUND -> ErrorCode.WiFiAPNotFound
            PairingErrorCode.QUEC_PAIRING_WI_FI_DHCP_FAIL -> ErrorCode.WiFiDHCPFail
            PairingErrorCode.QUEC_PAIRING_WI_FI_BEACON_LOST -> ErrorCode.WiFiBeaconLost
            PairingErrorCode.QUEC_PAIRING_ROUTER_NOT_FOUND -> ErrorCode.RouterNotFound
            PairingErrorCode.QUEC_PAIRING_CLOUD_CONNECT_FAIL -> ErrorCode.CloudConnectFail
            PairingErrorCode.QUEC_PAIRING_DEVICE_BIND_FAIL -> ErrorCode.DeviceBindFail
            PairingErrorCode.QUEC_PAIRING_WI_WFI_AP_IS_FULL -> ErrorCode.WiFiAPIsFull
            PairingErrorCode.QUEC_PAIRING_WI_WFI_BLACK_LISTED -> ErrorCode.WiFiBlacklisted
            PairingErrorCode.QUEC_PAIRING_WI_WFI_NO_INTERNET -> ErrorCode.WiFiNoInternet
            PairingErrorCode.QUEC_PAIRING_BLE_CONNECTED_FAIL -> ErrorCode.ConnectFail
            PairingErrorCode.QUEC_PAIRING_NO_SSID -> ErrorCode.WiFiSsidNotSet
            PairingErrorCode.QUEC_PAIRING_NET_CONFIG_REFUSED,
            PairingErrorCode.QUEC_PAIRING_BLE_CODE_AUTH_FAIL -> ErrorCode.NetConfigRefused
            else -> ErrorCode.Common
        }
        return ConfigErrorCode(type, e.message, e.subCode)
    }

    /** Sends the Wi-Fi (0x7010) and waits until the device reports it joined (0x7014) or failed. */
    private class ConfigFunc(device: PairingDeviceInfo, client: DeviceCommander) :
        QuecNetConfigBaseFunc(device, client) {
        /**
         * Delegates the send to QuecNetBindFunc over the same device and client and hands its
         * String result back to the base class.
         */
        override suspend fun configureNetwork(ssid: String, pwd: String, timeout: Int, mqttUrl: String, mcc: Int): String =
            QuecNetBindFunc(getDevice(), getClient()).sendOrder(ssid, pwd, timeout, mqttUrl, mcc)

        /**
         * Exposes the base class's waitForOnline to configDevice.
         */
        suspend fun awaitJoined(timeout: Int) = waitForOnline(timeout)
    }
}
