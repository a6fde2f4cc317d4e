package com.galrenex.business.scene.device.list.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel
import com.galrenex.business.scene.device.list.api.manager.DeviceStateManager

/**
 * The scene device picker's selection, shared by the picker page and its room pages (one per
 * activity): the picked devices, and which device was just added or removed.
 */
class QuecSceneShareViewModel : ViewModel() {
    private val selected = MutableLiveData<MutableList<QuecSelecteDeviceModel>>(ArrayList())

    /** The picked devices; every assignment tells [selectedDevicesData]. */
    var selectedDevices: MutableList<QuecSelecteDeviceModel>
        @JvmName("selectedDeviceList")
        get() = selected.value ?: ArrayList()
        @JvmName("putSelectedDeviceList")
        set(value) {
            selected.value = value
        }

    val selectedDevicesData: LiveData<MutableList<QuecSelecteDeviceModel>> get() = selected

    val selectAddLiveData = MutableLiveData<QuecSelecteDeviceModel>()
    val selectRemoveLiveData = MutableLiveData<QuecSelecteDeviceModel>()

    /** Opens the listed devices' channels for their online state; none unless a page sets one. */
    var deviceStateManager: DeviceStateManager? = null

    fun setSelectedDevices(devices: MutableList<QuecSelecteDeviceModel>?) {
        selectedDevices = devices ?: ArrayList()
    }

    fun getSelectedDevices(): MutableList<QuecSelecteDeviceModel> = selectedDevices
}
