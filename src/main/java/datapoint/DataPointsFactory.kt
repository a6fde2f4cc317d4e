package datapoint

import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel.DataPointAction

/**
 * Data point models the channels create themselves. A bound false means the device no longer
 * belongs to the user (bind change).
 */
object DataPointsFactory {
    fun create(
        channelId: String,
        type: ChannelType,
        bound: Boolean,
        dps: List<QuecIotDataPointsModel.DataModel>?,
        transparent: ByteArray?
    ): QuecIotDataPointsModel {
        val split = channelId.indexOf('_')
        val model = QuecIotDataPointsModel(
            if (bound) DataPointAction.QuecIotDataPointActionTSL_REPORT else DataPointAction.QuecIotDataPointActionENDUSER_USER_BIND,
            if (split > 0) channelId.substring(0, split) else channelId,
            if (split > 0) channelId.substring(split + 1) else "",
            dps
        )
        model.transparentData = transparent
        return model
    }
}
