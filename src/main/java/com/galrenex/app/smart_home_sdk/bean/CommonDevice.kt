package com.galrenex.app.smart_home_sdk.bean

/**
 * One device in the list sent to remove devices from a family's common-used list.
 */
class CommonDevice
