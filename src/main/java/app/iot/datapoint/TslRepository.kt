package app.iot.datapoint

import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.sdk.group.bean.QuecGroupBatchResultBean
import com.galrenex.sdk.group.repository.GroupApiUrls
import http.HttpMethod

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
}
