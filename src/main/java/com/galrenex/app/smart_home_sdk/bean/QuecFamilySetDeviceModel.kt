package com.galrenex.app.smart_home_sdk.bean

/**
 * The cloud's answer to changing the information of several devices.
 */
class QuecFamilySetDeviceModel
