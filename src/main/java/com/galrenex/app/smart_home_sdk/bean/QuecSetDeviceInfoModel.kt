package com.galrenex.app.smart_home_sdk.bean

/**
 * One device's new information, sent in the list of the set-device-info request.
 */
class QuecSetDeviceInfoModel
