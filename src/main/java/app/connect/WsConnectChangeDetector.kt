/*
 * Watches for network loss and return: start schedules registration of a callback with
 * NetworkMonitor, 30 s later on the main looper. The callback reports the first disconnect to the
 * listener and asks IotChannelManager to restart channels on the first connect after a loss. After
 * every event it schedules the delayed registration again.
 */
package app.connect

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.iot.MqttCallback
import app.log.Logger as AppLog
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.sdk.iot.channel.kit.IotChannelManager
import java.util.concurrent.atomic.AtomicBoolean
import network.NetworkMonitor
import network.NetworkMonitor.NetworkCallback

/**
 * 网络检测器用于检测连接状态变化
 */
internal class WsConnectChangeDetector(private val listener: MqttCallback) {
    private var started = false
    private val tag = "WsConnectChangeDetector"
    /**
     * Starts true, so a first connect event never triggers a restart; only a connect after an
     * observed loss does.
     */
    private var connected = AtomicBoolean(true)
    private val handler = DetectHandler()

    private fun startDetected() {
        AppLog.info(tag, "startDetected")
        // Clearing any pending message keeps at most one registration queued; each call pushes it
        // back by the full delay.
        handler.removeMessages(MSG_DETECTED)
        val msg = handler.obtainMessage()
        msg.what = MSG_DETECTED
        handler.sendMessageDelayed(msg, DELAY_DETECTED.toLong())
    }

    fun start() {
        if (!started) {
            started = true
            startDetected()
        }
    }

    private val networkCallback = NetworkCallback { connect: Boolean ->
        if (connect) {
            AppLog.info(tag, "network state  $connect")
            if (!connected.get()) {
                AppLog.info(tag, "iotChannelKit reconnect")
                IotChannelManager.getInstance().restartChannels(QuecBaseApp.getInstance())
            }
            connected.set(true)
        } else {
            AppLog.info(tag, "network state  $connect")
            // Only the true-to-false transition notifies, so repeated disconnect events call
            // onDisconnect once.
            if (connected.get()) {
                connected.set(false)
                listener.onDisconnect()
            }
        }
        startDetected()
    }

    private fun onDelayCreate() {
        NetworkMonitor.register(networkCallback)
    }

    inner class DetectHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_DETECTED -> onDelayCreate()
                else -> {}
            }
        }
    }

    companion object {
        /**
         * 延迟注册网络状态监听的时间（毫秒）
         */
        private const val DELAY_DETECTED = 30000
        private const val MSG_DETECTED = 200
    }
}
