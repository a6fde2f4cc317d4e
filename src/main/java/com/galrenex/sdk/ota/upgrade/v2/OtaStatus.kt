package com.galrenex.sdk.ota.upgrade.v2

/**
 * OTA upgrade states that QuecOtaManager reports to its listeners.
 */
class OtaStatus {
    /** The upgrade state of one device and its progress (0..1). */
    class OtaState @JvmOverloads constructor(val productKey: String?, val deviceKey: String?, val state: OtaStateCode,
                                             val progress: Double = 0.0) {
        /** 1 while upgrading, as a device model's upgradeStatus; else 0. */
        val upgradeStatus: Int get() = if (state == OtaStateCode.QuecOTAUpgrading) 1 else 0
        /** 1 once the user confirmed the upgrade that is running, as a device model's userConfirmStatus; else 0. */
        val userConfirmStatus: Int get() = upgradeStatus
        enum class OtaStateCode {
            QuecOTAUpgrading, QuecOTAUpgradeSuccess, QuecOTAUpgradeFailure, QuecOTAUpgradeExpired
        }
    }
}
