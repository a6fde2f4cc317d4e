package com.galrenex.app.smart_home_sdk.bean

/**
 * The cloud's answer to adding or removing common-used devices: the devices it took and the ones
 * it refused.
 */
class OperateDeviceListRespModel(
    val successList: List<QuecDeviceEnterModel>? = null,
    val failureList: List<QuecDeviceEnterModel>? = null
)
