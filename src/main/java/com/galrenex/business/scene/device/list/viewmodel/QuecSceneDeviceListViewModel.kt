/*
 * Loads paged device lists for choosing scene devices from one of three sources: a family, one
 * room in that family, or all of the user's devices. readArguments fills familyModel, roomModel
 * and isFilterGroupDevice from a Bundle, and loadDevices uses a family and room to pick the
 * source. Each loader asks its repository for pageSize items. Its callback posts the page to
 * LiveData or reports the error code through showError. Family and room pages go to
 * devicePageLiveData, while all-device pages go to roomDevicePageLiveData.
 */
package com.galrenex.business.scene.device.list.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.family.api.model.FamilyModel
import com.galrenex.business.family.api.model.RoomModel
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import preference.PreferenceStore
import repository.UserDeviceListRepository
import repository.DeviceGroupRepository

class QuecSceneDeviceListViewModel : QuecBaseViewModel() {

    companion object

    private val pageSize: Int = 20 // 每页加载的分页大小

    val devicePageLiveData = MutableLiveData<QuecPageResponse<DeviceModel>>()
    val roomDevicePageLiveData = MutableLiveData<QuecPageResponse<DeviceModel>>()

    val allDevices: MutableList<DeviceModel> = mutableListOf()

    val filteredDevices: MutableList<DeviceModel> = mutableListOf()

    var familyModel: FamilyModel? = null
        private set

    var roomModel: RoomModel? = null
        private set

    var isFilterGroupDevice = false
        private set

    /**
     * Read from PreferenceStore on every access, with false when no value is stored.
     */
    val isFamilyModeEnabled: Boolean
        get() = PreferenceStore.getInstance().get("familyModeEnabled", false)

    /**
     * Prefers filteredDevices whenever it has items, otherwise allDevices. When both are empty it
     * returns a new empty list on each call, so anything added to that list is not kept.
     */
    val displayDevices: MutableList<out DeviceModel>
        get() {
            return if (filteredDevices.isNotEmpty()) {
                filteredDevices
            } else if (allDevices.isNotEmpty()) {
                allDevices
            } else {
                mutableListOf()
            }
        }

    private fun loadFamilyDevices(deviceName: String, fid: String, page: Int) {
        DeviceGroupRepository.fetchFamilyDevices(fid, deviceName, page, pageSize) { result ->
            onFamilyPageResult(result)
        }
    }

    private fun loadRoomDevices(roomModel: RoomModel, page: Int) {
        DeviceGroupRepository.fetchRoomDevices(roomModel.frid, page, pageSize) { result ->
            onRoomPageResult(result)
        }
    }

    private fun loadAllDevices(deviceName: String, page: Int) {
        UserDeviceListRepository.fetchDevices(deviceName, page, pageSize) { result ->
            onAllDevicesPageResult(result)
        }
    }

    /**
     * postValue lets the repository callback run off the main thread; observers get the page later
     * on the main thread.
     */
    private fun onFamilyPageResult(result: QuecResult<QuecPageResponse<DeviceModel>>) {
        if (result.successCode()) {
            devicePageLiveData.postValue(result.data)
        } else {
            showError(result.code, "", true)
        }
    }

    private fun onRoomPageResult(result: QuecResult<QuecPageResponse<DeviceModel>>) {
        if (result.isSuccess) {
            devicePageLiveData.postValue(result.data)
        } else {
            showError(result.code, "", true)
        }
    }

    private fun onAllDevicesPageResult(result: QuecResult<QuecPageResponse<DeviceModel>>) {
        if (result.isSuccess) {
            roomDevicePageLiveData.postValue(result.data)
        } else {
            showError(result.code, "", true)
        }
    }

    /**
     * Only ever sets isEnabled to false, for bind mode 1 or any non-empty shareCode. A device
     * disabled once stays disabled here even if its fields change later.
     */
    fun markDevicesDisabled(deviceList: MutableList<out DeviceModel>) {
        deviceList.forEach {
            //过滤绑定模式为 1 的设备
            if (it.bindMode == 1) {
                it.isEnabled = false
            }

            //过滤共享设备
            if (!it.shareCode.isNullOrEmpty()) {
                it.isEnabled = false
            }
        }
    }

    fun readArguments(bundle: Bundle) {
        // A missing key gives null through the nullable cast. The group-filter flag defaults to
        // false.
        familyModel = bundle.getSerializable("key_family_info") as FamilyModel?
        roomModel = bundle.getSerializable("key_room_info") as RoomModel?
        isFilterGroupDevice = bundle.getBoolean("KEY_IS_FILTER_GROUP_DEVICE",false)
    }

    fun loadDevices(familyModel: FamilyModel?, roomModel: RoomModel?, page: Int) {
        if (familyModel != null) {
            // A null room, or a room whose frid is empty, loads the whole family's devices. The
            // device-name filter is always passed as an empty string here.
            if (roomModel == null || roomModel.frid == "") {
                //家庭下全部设备列表请求, 使用roomModel是否为空来判断
                loadFamilyDevices("", familyModel.fid, page)
            } else {
                //房间下设备列表请求
                loadRoomDevices(roomModel, page)
            }
        } else {
            //全部设备列表请求
            loadAllDevices("", page)
        }
    }
}
