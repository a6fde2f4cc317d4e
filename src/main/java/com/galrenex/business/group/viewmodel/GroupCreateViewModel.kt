/*
 * Holds the state for creating, joining and editing a device group, and passes each user action on
 * to the DeviceGroupRepository object. Each method that calls the repository turns loading on,
 * then turns it off in the repository callback. Success is posted to one LiveData, and failure
 * goes either to handleError or to a dedicated error LiveData. Methods read inputName and
 * deviceLiveData at call time, so these must be set first; a missing value is sent as an empty
 * string. groupLiveData is changed in place and then reposted so that observers see the change.
 */
package com.galrenex.business.group.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.family.api.model.FamilyDeviceModel
import com.galrenex.business.family.api.model.RoomModel
import com.galrenex.business.group.bean.GroupPageState
import com.galrenex.sdk.group.bean.QuecGroupBasicInfoBean
import com.galrenex.sdk.group.bean.QuecGroupBean
import com.galrenex.sdk.group.bean.QuecGroupCreateBean
import com.galrenex.sdk.group.bean.QuecGroupCreateResultBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import repository.DeviceGroupRepository
import types.GroupTypes

class GroupCreateViewModel : QuecBaseViewModel() {

    var groupName: String? = null
    var groupDesc: String? = null
    var groupRemark: String? = null

    val deviceCheckList: MutableLiveData<List<QuecGroupDeviceCheckBean>> = MutableLiveData()
    val inputName: MutableLiveData<String> = MutableLiveData()

    private val groupRepository = DeviceGroupRepository

    val groupLiveData: MutableLiveData<QuecGroupBean> = MutableLiveData()
    val createResult: MutableLiveData<QuecResult<QuecGroupCreateResultBean>> = MutableLiveData()
    val room: MutableLiveData<RoomModel> = MutableLiveData()
    val groupSetting: MutableLiveData<GroupPageState> = MutableLiveData()
    val validFlag: MutableLiveData<Boolean> = MutableLiveData()
    val basicInfoUpdate: MutableLiveData<QuecGroupBasicInfoBean> = MutableLiveData()
    val basicInfo: MutableLiveData<QuecGroupBasicInfoBean> = MutableLiveData()
    val deviceLiveData: MutableLiveData<FamilyDeviceModel> = MutableLiveData()
    val shareDevice: MutableLiveData<Boolean> = MutableLiveData()
    val createError: MutableLiveData<QuecResult<QuecGroupCreateResultBean>> = MutableLiveData()
    val createdFlag: MutableLiveData<Boolean> = MutableLiveData()
    val batchResult: MutableLiveData<QuecResult<QuecGroupCreateResultBean>> = MutableLiveData()
    val commonUsedFlag: MutableLiveData<Boolean> = MutableLiveData()

    private var selectedIndex: MutableLiveData<Int> = MutableLiveData(0)


    /**
     * Posts the room, then copies its name and frid into each checked device and into the current
     * group. The device list is changed in place and not reposted, while the group is reposted. If
     * either LiveData has no value, that part is skipped.
     */
    fun applyRoom(roomModel: RoomModel) {
        room.postValue(roomModel)
        deviceCheckList.value?.forEach {
            it.roomName = roomModel.roomName
            it.frid = roomModel.frid
        }
        groupLiveData.value?.let {
            it.roomName = roomModel.roomName
            it.frid = roomModel.frid
            groupLiveData.postValue(it)
        }
    }

    fun updateBasicInfo(info: QuecGroupBasicInfoBean) {
        setLoading(true)
        groupRepository.updateDeviceInfo(
            info.gdid,
            info.groupDeviceName,
            info.fid,
            info.frid
        ) { result ->
            setLoading(false)
            if (result.isSuccess) {
                basicInfoUpdate.postValue(info)
                groupLiveData.value?.let { group ->
                    group.deviceName = info.groupDeviceName
                    groupLiveData.postValue(group)
                }
            } else {
                // On failure the unchanged group is reposted, so observers redraw from its current
                // values rather than from what was entered.
                handleError(result)
                groupLiveData.value?.let {
                    groupLiveData.postValue(it)
                }
            }
        }
    }

    /**
     * Unlike the other calls, failures here go to createError instead of handleError, which leaves
     * the screen to present them.
     */
    fun createGroup(bean: QuecGroupCreateBean) {
        setLoading(true)
        groupRepository.createGroup(bean) { result ->
            setLoading(false)
            if (result.isSuccess) {
                createResult.postValue(result)
            } else {
                createError.postValue(result)
            }
        }
    }

    fun joinGroup() {
        setLoading(true)
        // The share code comes from the device in deviceLiveData. If no device has been set, an
        // empty code is sent.
        groupRepository.joinGroup(deviceLiveData.value?.shareCode ?: "") {
            setLoading(false)
            if (it.isSuccess) {
                createdFlag.postValue(true)
            } else {
                handleError(it)
            }
        }
    }

    fun addCheckedDevices(isCommon: Boolean) {
        setLoading(true)
        // Exactly one entry is sent: the edited group's gdid, which inputName holds in edit mode.
        val gdids = listOf(inputName.value ?: "")
        groupRepository.addCommonUsedDevices(gdids, GroupTypes.defaultType(), isCommon) {
            setLoading(false)
            if (it.isSuccess) {
                // A successful call with a null or empty successList still counts as "not changed"
                // and posts false.
                if (!it.data.successList.isNullOrEmpty()) {
                    // The group is changed in place without a repost. Only commonUsedFlag notifies
                    // observers.
                    groupLiveData.value?.isCommonUsed = isCommon
                    commonUsedFlag.postValue(true)
                    // Returns here so the false post below runs only when nothing succeeded.
                    return@addCommonUsedDevices
                }
                commonUsedFlag.postValue(false)
            } else {
                handleError(it)
            }
        }
    }

    fun addInputDevice() {
        setLoading(true)
        val gdids = listOf(inputName.value ?: "")
        groupRepository.addDevices(gdids) {
            setLoading(false)
            if (it.isSuccess) {
                createdFlag.postValue(true)
            } else {
                handleError(it)
            }
        }
    }

    fun queryGroupByName() {
        setLoading(true)
        // The result replaces the whole group object, so in-place edits made earlier by applyRoom
        // or addCheckedDevices are dropped.
        groupRepository.getGroupByName(inputName.value ?: "") {
            setLoading(false)
            if (it.isSuccess) {
                groupLiveData.postValue(it.data)
            } else {
                handleError(it)
            }
        }
    }

    fun isFormValid(): Boolean {
        // groupDesc is not checked. For example, name "A" with remark "" gives false, and name "A"
        // with remark "B" gives true whatever the description is.
        return !groupName.isNullOrEmpty() && !groupRemark.isNullOrEmpty()
    }
}
