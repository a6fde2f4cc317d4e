package app.iot.datapoint

import com.galrenex.app.device.bean.DpsHttpExtraDataBean
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel

/**
 * 数据点上报接口
 *
 * 定义发送数据点到云端的通用接口
 */
interface DataPointUploader {

    /**
     * 发送数据点到云端
     *
     * @param data 数据点列表
     * @param gdid 设备ID
     * @param extraData 额外的配置信息
     * @param qos 上报 QoS，默认 1
     * @param callback 结果回调
     */
    fun uploadDataPoints(
        data: List<QuecIotDataPointsModel.DataModel>,
        gdid: String,
        extraData: DpsHttpExtraDataBean?,
        qos: Int? = 1,
        callback: QuecCallback<Unit>,
    )
}
