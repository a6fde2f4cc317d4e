/*
 * Keeps the state of a device-group edit screen in LiveData and drives three repository calls:
 * fetching a group by name, loading a paged list of candidate devices, and saving the group with
 * its chosen devices. Each request turns loading on before it starts. The matching private
 * callback turns it off, then either posts the result or passes the failure to handleError. Page
 * loads merge into deviceList, so callers are expected to request page 1 before later pages.
 */
package com.galrenex.business.group.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.family.api.model.FamilyDeviceModel
import com.galrenex.business.group.bean.GroupStatus
import com.galrenex.sdk.group.bean.QuecGroupBean
import com.galrenex.sdk.group.bean.QuecGroupCreateDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupCreateResultBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import repository.DeviceGroupRepository
import request.RequestIds

class GroupEditViewModel : QuecBaseViewModel() {

    private val repository = DeviceGroupRepository

    var familyDevice: FamilyDeviceModel? = null

    val groupName = MutableLiveData<String>() //分组名

    var deviceKey: String? = null
    var productKey: String? = null
    var isCommonUsed = false

    val selectedDevices = MutableLiveData<List<QuecGroupDeviceBean>>() //查询列表时提交的设备
    val groupDevices = MutableLiveData<MutableList<QuecGroupDeviceBean>>()  //保存分组时提交的设备

    /**
     * Returns false whenever deviceKey is null or empty, even if both keys compare equal; e.g.
     * with productKey "p" and deviceKey "d", only ("p", "d") gives true.
     */
    fun matchesKeys(pk: String, dk: String): Boolean {
        return !deviceKey.isNullOrEmpty() && pk == productKey && dk == deviceKey
    }

    val deviceList = MutableLiveData<MutableList<QuecGroupDeviceBean>>(ArrayList())

    /**
     * Null until a page load has succeeded, since devicePage is set only in onDevicePageLoaded.
     */
    val currentPage get() = devicePage.value?.pageNum

    val loadFailed = MutableLiveData<Boolean>()

    val devices: MutableList<QuecGroupDeviceBean> = ArrayList()

    val groupStatus = MutableLiveData<GroupStatus>()

    val group = MutableLiveData<QuecGroupBean>() //群组/设备 信息
    val hasMore = MutableLiveData<Boolean>() //是否还有更多页
    val devicePage = MutableLiveData<QuecPageResponse<QuecGroupDeviceBean>>()  //分组的列表
    val createResult = MutableLiveData<QuecGroupCreateResultBean>()  //保存分组

    fun saveGroup() {
        // Without a loaded group, nothing is sent and loading is never turned on. The name sent
        // later is group.deviceName, not the groupName LiveData.
        val group = group.value ?: return
        val devices = ArrayList<QuecGroupCreateDeviceBean>()
        // Only the product and device keys of each device are copied; a null groupDevices sends an
        // empty device list.
        groupDevices.value?.forEach {
            val device = QuecGroupCreateDeviceBean()
            device.deviceKey = it.deviceKey
            device.productKey = it.productKey
            devices.add(device)
        }

        setLoading(true)
        repository.updateGroup(
            gdid = group.gdid,
            name = group.deviceName,
            fid = group.fid,
            frid = group.frid,
            isCommonUsed = group.isCommonUsed,  //是否首页常用
            devices = devices
        ) { onGroupSaved(it) }
    }

    fun fetchGroup() {
        setLoading(true)
        // An unset name is sent as an empty string rather than skipping the request.
        repository.getGroupByName(groupName.value ?: "") { onGroupFetched(it) }
    }

    /**
     * 查询列表
     */
    fun loadDevices(page: Int, size: Int) {
        val id= RequestIds.next()

        // The current selection goes with every page request, reduced to product and device keys;
        // with none set, an empty list is sent.
        val selection = selectedDevices.value?.map {
            val d = QuecGroupCreateDeviceBean()
            d.deviceKey = it.deviceKey
            d.productKey = it.productKey
            d
        } ?: ArrayList()

        setLoading(true)
        repository.getGroupDeviceList(
            id,
            groupName.value ?: "",
            selection,
            page,
            size
        ) { onDevicePageLoaded(page, size, it) }
    }

    private fun onDevicePageLoaded(page: Int, size: Int, result: QuecResult<QuecPageResponse<QuecGroupDeviceBean>>) {
        setLoading(false)
        if (result.isSuccess) {
            val data = result.data
            // Items are converted with QuecGroupDeviceCheckBean.transform before devicePage or
            // deviceList receive them.
            data.list = data.list.map { QuecGroupDeviceCheckBean.transform(it) }
            devicePage.value = result.data
            // Page 1 replaces the list, and any other page appends to the list already held, so
            // pages must arrive in order to keep positions right.
            if (page == 1) {
                deviceList.postValue(data.list)
            } else {
                val list = deviceList.value ?: ArrayList()
                list.addAll(data.list)
                deviceList.postValue(list)
            }

            // A page shorter than size marks the end; e.g. size 20 with 12 items posts false,
            // while a full page leaves hasMore unchanged.
            if (data.list.size < size) {
                hasMore.postValue(false)
            }
            return
        }

        // On failure, deviceList and devicePage keep their previous values.
        loadFailed.postValue(true)
        handleError(result)
    }

    private fun onGroupFetched(result: QuecResult<QuecGroupBean>) {
        setLoading(false)
        if (result.isSuccess) {
            group.postValue(result.data)
            return
        }

        handleError(result)
    }

    private fun onGroupSaved(result: QuecResult<QuecGroupCreateResultBean?>) {
        setLoading(false)
        if (result.isSuccess) {
            createResult.postValue(result.data)
            return
        }

        handleError(result)
    }
}
