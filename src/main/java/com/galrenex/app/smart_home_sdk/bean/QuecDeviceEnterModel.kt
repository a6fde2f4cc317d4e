package com.galrenex.app.smart_home_sdk.bean

/**
 * One device in the list sent to add devices to a family's common-used list.
 */
class QuecDeviceEnterModel
