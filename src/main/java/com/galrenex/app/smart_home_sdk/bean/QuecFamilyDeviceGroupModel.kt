package com.galrenex.app.smart_home_sdk.bean

/**
 * A device group to create; its fields are sent as form fields.
 */
class QuecFamilyDeviceGroupModel
