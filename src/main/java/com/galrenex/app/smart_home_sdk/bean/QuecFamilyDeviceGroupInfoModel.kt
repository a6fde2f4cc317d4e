package com.galrenex.app.smart_home_sdk.bean

/**
 * One device group of a family, as the family group list returns it.
 */
class QuecFamilyDeviceGroupInfoModel
