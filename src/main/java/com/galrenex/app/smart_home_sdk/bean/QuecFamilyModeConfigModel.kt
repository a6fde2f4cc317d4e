package com.galrenex.app.smart_home_sdk.bean

/**
 * The user's family mode setting. preEnabledFamilyMode is not sent by the cloud: it is filled in
 * locally with the flag stored before this answer arrived.
 */
class QuecFamilyModeConfigModel {
    val enabledFamilyMode: Boolean = false
    var preEnabledFamilyMode: Boolean = false
}
