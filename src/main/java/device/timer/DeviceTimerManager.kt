/*
 * Keeps one CountDownTimer per device in a single shared map, keyed by the device's tag. addTimer
 * registers a timer, and cancels and drops any earlier timer under the same key. startTimer and
 * cancelTimer act on the registered timer but leave it in the map. stopTimer cancels the timer and
 * then removes it.
 */
package device.timer

import android.os.CountDownTimer
import app.log.Logger
import com.galrenex.sdk.smart.config.api.bean.DeviceBean

object DeviceTimerManager {
    private val timers = hashMapOf<String, CountDownTimer>()

    private fun removeTimer(deviceBean: DeviceBean?) {
        log("removeTimer: ${deviceBean?.tag}")
        deviceBean?.toKey()?.let {
            if (timers.containsKey(it)) {
                timers.remove(it);
            }
        }
    }

    /**
     * A null device maps to the empty key, which addTimer never stores, and a non-null device with
     * a null tag throws.
     */
    private fun DeviceBean?.toKey() = if (this != null) tag!! else ""

    private fun log(msg: String) {
        Logger.info("QuecConfigTimerManager", msg)
    }

    fun startTimer(deviceBean: DeviceBean?) {
        // If no timer is registered for the key, nothing happens.
        timers[deviceBean.toKey()]?.start()
    }

    fun cancelTimer(deviceBean: DeviceBean?) {
        timers[deviceBean.toKey()]?.cancel()
    }

    fun addTimer(deviceBean: DeviceBean?, timer: CountDownTimer) {
        log("addTimer: ${deviceBean?.tag}")
        // A null device is only logged and never stored.
        if (deviceBean == null)
            return
        val key = deviceBean.toKey()
        if (timers.containsKey(key)) {
            // The replaced timer is cancelled and dropped from the map.
            stopTimer(deviceBean)
        }
        timers[key] = timer;
    }

    fun stopTimer(deviceBean: DeviceBean?) {
        cancelTimer(deviceBean)
        removeTimer(deviceBean)
    }

    fun getTimer(deviceBean: DeviceBean?): CountDownTimer? {
        log("getTimer: ${deviceBean?.tag}")
        return timers[deviceBean.toKey()]
    }
}
