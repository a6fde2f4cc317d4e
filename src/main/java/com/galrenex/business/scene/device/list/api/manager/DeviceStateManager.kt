/*
 * Keeps every device handed to addDevices in a hash set and opens IoT channels for each batch.
 * addDevices stores the batch, then calls convertDevices, which gives Matter details to the
 * MatterService from ServiceRegistry and then turns each DeviceModel into a QuecDeviceModel. The
 * converted list goes to IotChannelController together with the application instance.
 */
package com.galrenex.business.scene.device.list.api.manager

import androidx.lifecycle.DefaultLifecycleObserver
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.sdk.matter.api.MatterInfo
import iot.IotChannelController
import matterbase.CategoryInfo as MatterCat
import router.MatterService
import devicemodule.ServiceRegistry

class DeviceStateManager : DefaultLifecycleObserver {

    private val cachedDevices: MutableSet<DeviceModel>

    init {
        // A hash set keeps one entry per device that is equal by equals/hashCode, so adding the
        // same device twice leaves one copy.
        cachedDevices = hashSetOf<DeviceModel>()
    }

    /**
     * Matter info is pushed to MatterService before each device is converted; only devices
     * with isMatter == 1 and a non-null matterInfo do this. The result keeps input order, one
     * entry per device.
     */
    private fun convertDevices(list: List<DeviceModel>): MutableList<QuecDeviceModel> {
        val result: MutableList<QuecDeviceModel> = mutableListOf()
        list.forEach { device ->
            /** **设置 matter 设备 信息*/
            if (device.isMatter == 1 && device.matterInfo != null) {
                val manager = ServiceRegistry.get(MatterService::class.java)
                manager.setMatterInfo(MatterInfo().apply {
                    // Each category keeps its privilege as is and has its cat turned into a
                    // string; a null catList leaves the new info's catList null.
                    catList = (device.matterInfo?.catList)?.map { old ->
                        MatterCat().apply {
                            privilege = old.privilege
                            cat = old.cat.toString()
                        }
                    }
                })
            }
            result.add(device.toQuecDeviceModel())
        }
        return result
    }

    fun addDevices(deviceModels: List<DeviceModel>) {
        // Channels are opened for the whole batch passed in, even for devices already held in
        // cachedDevices.
        cachedDevices.addAll(deviceModels)
        IotChannelController.getInstance().openChannels(QuecBaseApp.getInstance(), convertDevices(deviceModels), null)
    }
}
