package repository

import com.galrenex.app.device.bean.QuecDeviceListParamsModel
import com.galrenex.app.device.deviceservice.QuecDeviceService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.device.list.api.model.DeviceModel

/** The user's device list (outside family mode) as device-list models, a page at a time. */
object UserDeviceListRepository {
    fun fetchDevices(deviceName: String, page: Int, pageSize: Int, callback: QuecCallback<QuecPageResponse<DeviceModel>>) {
        val params = QuecDeviceListParamsModel()
        params.pageNumber = page
        params.pageSize = pageSize
        params.deviceName = deviceName.ifEmpty { null }
        QuecDeviceService.queryDeviceList(params) { callback.onResult(toDeviceModels(it)) }
    }

    /** A page of cloud devices as device-list models; an error keeps its code and message. */
    fun toDeviceModels(result: QuecResult<QuecPageResponse<QuecDeviceModel>>): QuecResult<QuecPageResponse<DeviceModel>> {
        if (!result.isSuccess) return result.newErrorInstance()
        val models = (result.data?.list ?: emptyList()).map { DeviceModel.transform(it) }
        return QuecResult(true, QuecPageResponse.transform(result.data, models))
    }
}
