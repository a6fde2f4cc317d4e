package repository

import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.sdk.group.bean.QuecGroupCreateDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupBatchResultBean
import com.galrenex.sdk.group.bean.QuecGroupBean
import com.galrenex.sdk.group.bean.QuecGroupCreateBean
import com.galrenex.sdk.group.bean.QuecGroupCreateResultBean
import com.galrenex.sdk.group.repository.GroupApiUrls
import http.HttpMethod
import response.EmptyResponse

/**
 * The cloud's group-device calls (GroupApiUrls) for the group screens: create, read, rename,
 * common-used, join by share code, and dissolve.
 */
object DeviceGroupRepository {

    fun createGroup(bean: QuecGroupCreateBean, callback: QuecCallback<QuecGroupCreateResultBean>) {
        NetworkClient.request(GroupApiUrls.addGroupDeviceUrl, HttpMethod.POST,
            QuecGroupCreateResultBean::class.java, bean, null, callback)
    }

    /** The group of this gdid with its members. */
    fun getGroupByName(gdid: String, callback: QuecCallback<QuecGroupBean>) {
        val option = QuecRequestOption()
        option.setUrlParams(hashMapOf("gdid" to gdid))
        NetworkClient.request(GroupApiUrls.groupDeviceInfoUrl, HttpMethod.GET,
            QuecGroupBean::class.java, null, option, callback)
    }

    fun updateDeviceInfo(gdid: String?, name: String?, fid: String?, frid: String?, callback: QuecCallback<EmptyResponse>) {
        val body = mapOf("gdid" to gdid, "groupDeviceName" to name, "fid" to fid, "frid" to frid)
        NetworkClient.request(GroupApiUrls.setGroupDeviceBasicsUrl, HttpMethod.PUT,
            EmptyResponse::class.java, body, null, callback)
    }

    fun joinGroup(shareCode: String, callback: QuecCallback<EmptyResponse>) {
        val option = QuecRequestOption()
        option.setFormBody(hashMapOf("shareCode" to shareCode))
        NetworkClient.request(GroupApiUrls.acceptanceGroupDeviceShareUrl, HttpMethod.POST,
            EmptyResponse::class.java, null, option, callback)
    }

    /** Marks (or unmarks) these groups as commonly used. */
    fun addCommonUsedDevices(gdids: List<String>, type: Int, isCommon: Boolean, callback: QuecCallback<QuecGroupBatchResultBean>) {
        val body = mapOf("gdidList" to gdids, "type" to type, "isCommonUsed" to isCommon)
        NetworkClient.request(GroupApiUrls.batchAddCommonGroupDeviceUrl, HttpMethod.POST,
            QuecGroupBatchResultBean::class.java, body, null, callback)
    }

    /** Dissolves these groups (batchDeleteGroupDevice). */
    fun addDevices(gdids: List<String>, callback: QuecCallback<QuecGroupBatchResultBean>) {
        NetworkClient.request(GroupApiUrls.batchDeleteGroupDeviceUrl, HttpMethod.POST,
            QuecGroupBatchResultBean::class.java, mapOf("gdidList" to gdids), null, callback)
    }

    /** Sets a group's members (addGroupDevice with the group's gdid); answers the devices refused. */
    @Suppress("UNCHECKED_CAST")
    fun updateGroup(gdid: String?, name: String?, fid: String?, frid: String?, isCommonUsed: Boolean,
                    devices: List<QuecGroupCreateDeviceBean>, callback: QuecCallback<QuecGroupCreateResultBean?>) {
        val body = mapOf("gdid" to gdid, "groupDeviceName" to name, "fid" to fid, "frid" to frid,
            "isCommonUsed" to isCommonUsed, "deviceList" to devices)
        NetworkClient.request(GroupApiUrls.addGroupDeviceUrl, HttpMethod.POST,
            QuecGroupCreateResultBean::class.java as Class<QuecGroupCreateResultBean?>, body, null, callback)
    }

    private var latestDeviceListRequest = 0

    /**
     * One page of the devices that may join the group of this gdid next to the selected ones
     * (groupDeviceOptionalDeviceList). Only the answer of the latest request (requestId) is delivered.
     */
    fun getGroupDeviceList(requestId: Int, gdid: String, selection: List<QuecGroupCreateDeviceBean>, page: Int, size: Int,
                           callback: QuecCallback<QuecPageResponse<QuecGroupDeviceBean>>) {
        latestDeviceListRequest = requestId
        val body = mapOf("gdid" to gdid, "deviceList" to selection, "page" to page, "pageSize" to size)
        NetworkClient.requestPage(GroupApiUrls.groupDeviceOptionalDeviceListUrl, HttpMethod.POST, body, null) {
            if (requestId != latestDeviceListRequest) return@requestPage
            if (it.isSuccess) callback.onResult(GsonUtil.parsePageResult(it.data, QuecGroupDeviceBean::class.java))
            else callback.onResult(it.newErrorInstance())
        }
    }

    /** A family's devices, by name ("" all), for the scene device list (group devices included). */
    fun fetchFamilyDevices(fid: String, deviceName: String, page: Int, pageSize: Int, callback: QuecCallback<QuecPageResponse<com.galrenex.business.device.list.api.model.DeviceModel>>) {
        val params = com.galrenex.app.smart_home_sdk.bean.QuecFamilyDeviceListParamsModel(fid, true, deviceName.ifEmpty { null }, page, pageSize, true, false, null, null)
        family.ApiService.getFamilyDeviceList(params) { callback.onResult(UserDeviceListRepository.toDeviceModels(it)) }
    }

    /** A room's devices for the scene device list (group devices included). */
    fun fetchRoomDevices(frid: String, page: Int, pageSize: Int, callback: QuecCallback<QuecPageResponse<com.galrenex.business.device.list.api.model.DeviceModel>>) {
        family.ApiService.getFamilyRoomDeviceList(frid, page, pageSize, true) { callback.onResult(UserDeviceListRepository.toDeviceModels(it)) }
    }
}
