/*
 * Renames a batch of devices and reports the ones whose rename was rejected. The public
 * saveDeviceInfo launches a coroutine in QuecScope and hands the list to the private suspend
 * overload. That overload goes through the devices one at a time, and validateDevice turns each
 * callback-based updateDeviceName call into a suspend call. Any non-null message that comes back
 * becomes a FailureDevice. The caller then gets all of these in one callback.
 */
package com.galrenex.business.smart.config.device.model

import com.galrenex.app.device.deviceservice.QuecDeviceService
import com.galrenex.app.smart_home_sdk.bean.DeviceInfo
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.business.smart.config.device.bean.FailureDevice
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal object DeviceEditHelper {

    /**
     * Each rename finishes before the next one starts; an empty list produces an empty result
     * without any service calls.
     */
    private suspend fun saveDeviceInfo(list: List<DeviceInfo>): List<FailureDevice> {
        val failureDeviceList = mutableListOf<FailureDevice>()
        for (deviceInfo in list) {
            // The name suggests a check, but this call performs the actual rename request.
            val validateDevice = validateDevice(deviceInfo)
            if (validateDevice != null) {
                // Copies the device's identifying fields so the caller can tell which device
                // failed, with msg holding the service's reason.
                val failureDevice = FailureDevice().apply {
                    fid = deviceInfo.fid
                    pk = deviceInfo.pk
                    dk = deviceInfo.dk
                    deviceName = deviceInfo.deviceName

                    isCommonUsed = deviceInfo.isCommonUsed
                    oldFrid = deviceInfo.fid
                    newFrid = deviceInfo.newFrid
                    share = deviceInfo.shareCode

                    msg = validateDevice
                }
                failureDeviceList.add(failureDevice)
            }
        }
        return failureDeviceList
    }

    // Resumes with null on success, otherwise with the error message of the result
    private suspend fun validateDevice(info: DeviceInfo): String? =
        suspendCancellableCoroutine { coroutine ->
            QuecDeviceService.updateDeviceName(
                info.deviceName,
                info.pk,
                info.dk,
                object : QuecCallback<Any> {
                    override fun onResult(ret: QuecResult<Any>) {
                        // If the coroutine has been cancelled, the callback's result is dropped.
                        if (coroutine.isActive) {
                            if (ret.isSuccess) {
                                coroutine.resume(null)
                            } else {
                                coroutine.resume(ret.msg)
                            }
                        }
                    }
                })
        }

    fun saveDeviceInfo(list: List<DeviceInfo>, callback: QuecCallback<List<FailureDevice>>) {
        // Only an exception thrown inside the launched block goes to the caller as a failed
        // QuecResult.
        QuecScope.safeLaunch(onFail = {
            callback.onResult(QuecResult(it))
        }) {
            val failureDeviceList = saveDeviceInfo(list)
            // The result is marked successful even when some renames fail; for example, with three
            // devices where only the second is rejected, the caller receives a list with one
            // entry.
            callback.onResult(QuecResult(true, failureDeviceList))
        }
    }

}
