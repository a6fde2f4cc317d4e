package app.iot.datapoint

import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.app.device.bean.DpsHttpExtraDataBean
import com.galrenex.app.device.bean.QuecProductTSLInfoModel
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.sdk.group.bean.QuecGroupCreateDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean
import com.galrenex.sdk.group.repository.GroupDeviceCheckListType
import com.galrenex.sdk.group.bean.QuecGroupBatchResultBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceBean
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel
import com.galrenex.sdk.group.repository.GroupApiUrls
import http.HttpMethod
import response.EmptyResponse

/**
 * Cloud calls on device groups.
 */
object TslRepository {
    /** Moves the groups (gdids) into room frid. */
    fun moveDevicesToRoom(gdids: List<String>, frid: String, callback: QuecCallback<QuecGroupBatchResultBean>) {
        val option = QuecRequestOption()
        option.setFormBody(hashMapOf("gdidList" to gdids.joinToString(","), "frid" to frid))
        NetworkClient.request(
            GroupApiUrls.batchMovingGroupDeviceRoomUrl,
            HttpMethod.PUT,
            QuecGroupBatchResultBean::class.java,
            null,
            option,
            callback
        )
    }

    /** The cloud's check of these devices of product pk before they form a group. */
    fun createGroup(pk: String, devices: List<QuecGroupCreateDeviceBean>, callback: QuecCallback<List<QuecGroupDeviceBean>>) {
        NetworkClient.request(GroupApiUrls.groupDeviceToBeAddedUrl, HttpMethod.POST,
            Array<QuecGroupDeviceBean>::class.java, mapOf("productKey" to pk, "deviceList" to devices), null,
            QuecCallback { r -> callback.onResult(if (r.isSuccess) QuecResult(true, r.data.toList()) else QuecResult(false, null, r.code, r.msg)) })
    }

    /** Writes data points to every device of group gdid through the cloud. */
    fun writeDataPointsHttp(dps: List<QuecIotDataPointsModel.DataModel>, gdid: String, extra: DpsHttpExtraDataBean, callback: QuecCallback<EmptyResponse>) {
        NetworkClient.request(GroupApiUrls.controlDevicesByGroupDeviceUrl, HttpMethod.POST,
            EmptyResponse::class.java, mapOf("gdid" to gdid, "dps" to dps, "type" to extra.type), null, callback)
    }

    /** Checks whether these devices of family fid can go into a group: each comes back with its code (200: yes) and msg. */
    fun queryGroupDevices(fid: String?, devices: List<QuecGroupCreateDeviceBean>, callback: QuecCallback<List<QuecGroupDeviceCheckBean?>?>) {
        val body = mapOf("fid" to fid, "deviceList" to devices)
        NetworkClient.requestPage(GroupApiUrls.groupDeviceToBeAddedUrl, HttpMethod.POST, body, null) {
            if (it.isSuccess) {
                callback.onResult(GsonUtil.fromJson<QuecResult<List<QuecGroupDeviceCheckBean?>?>>(
                    GsonUtil.gson2, it.data, GroupDeviceCheckListType().type))
            } else {
                callback.onResult(it.newErrorInstance())
            }
        }
    }

    private val businessAttributes = HashMap<String, QuecProductTSLInfoModel>()

    /**
     * The current values of a group's data points (codeList: comma-separated codes, "" for all)
     * from the cloud; when the request fails, the last values the cloud gave for them.
     */
    fun queryBusinessAttributesWithCache(gdid: String, codeList: String, callback: QuecCallback<QuecProductTSLInfoModel>) {
        val option = QuecRequestOption()
        option.setUrlParams(hashMapOf("gdid" to gdid, "codeList" to codeList))
        NetworkClient.request(GroupApiUrls.groupDevicePropertyValueUrl, HttpMethod.GET,
            QuecProductTSLInfoModel::class.java, null, option) {
            val cached = businessAttributes["$gdid/$codeList"]
            if (it.isSuccess) businessAttributes["$gdid/$codeList"] = it.data
            callback.onResult(if (!it.isSuccess && cached != null) QuecResult(true, cached) else it)
        }
    }
}
