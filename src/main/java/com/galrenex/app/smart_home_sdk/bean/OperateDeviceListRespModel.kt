package com.galrenex.app.smart_home_sdk.bean

/**
 * The cloud's answer to adding or removing common-used devices.
 */
class OperateDeviceListRespModel
