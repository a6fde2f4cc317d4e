package com.galrenex.sdk.ota.upgrade.v2

/**
 * OTA upgrade states that QuecOtaManager reports to its listeners.
 */
class OtaStatus {
    /** The upgrade state of one device. */
    class OtaState(val productKey: String?, val deviceKey: String?, val state: OtaStateCode) {
        enum class OtaStateCode {
            QuecOTAUpgrading, QuecOTAUpgradeSuccess, QuecOTAUpgradeFailure, QuecOTAUpgradeExpired
        }
    }
}
