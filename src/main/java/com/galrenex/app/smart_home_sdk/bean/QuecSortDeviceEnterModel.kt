package com.galrenex.app.smart_home_sdk.bean

/**
 * One entry of the room order sent to the cloud.
 */
class QuecSortDeviceEnterModel
