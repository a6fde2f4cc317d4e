/*
 * Describes the upgrade state of one device: stage, channel, optional failure reason, progress,
 * the pk and dk identifiers, two status codes and a plan id. Only state, failCode and progress can
 * be changed after construction. Equality, hashing and toString are written by hand over all nine
 * fields.
 */
package ota

import ota.BleOtaController

/**
 * 设备升级状态
 */
class QuecOTAStateModel(
        var state: OtaUpgradeState,
        val channelMode: QuecOTAStateModel.OtaChannel,
        var failCode: BleOtaController.OtaErrorType?,
        var progress: Double,
        val pk: String,
        val dk: String,
        val deviceStatus: Int,
        val userConfirmStatus: Int,
        val planId: Long
) {
    /**
     * Stages of an upgrade; this class does not enforce any order of transitions between them.
     */
    enum class OtaUpgradeState {
        /**
         * 空闲
         */
        QuecOTAUpgradeEmpty,
        /**
         * 待升级
         */
        QuecOTAUpgradeWait,
        /**
         * 升级中
         */
        QuecOTAUpgrading,
        /**
         * 升级成功
         */
        QuecOTAUpgradeSuccess,
        /**
         * 升级失败
         */
        QuecOTAUpgradeFailure,
        /**
         *升级过期
         */
        QuecOTAUpgradeExpired
    }

    enum class OtaChannel {
        QuecOTAChannelUnknown,
        /**
         * 云端升级
         */
        QuecOTAChannelCloud,
        /**
         * 蓝牙升级
         */
        QuecOTAChannelBle
    }

    /**
     * Same reference returns true at once; then each field is compared in turn, and the first
     * difference returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuecOTAStateModel) return false

        if (state != other.state) return false
        if (channelMode != other.channelMode) return false
        if (failCode != other.failCode) return false
        // compareTo is used instead of ==, so NaN equals NaN while 0.0 and -0.0 are unequal, which
        // matches Double.hashCode below.
        if (progress.compareTo(other.progress) != 0) return false
        if (pk != other.pk) return false
        if (dk != other.dk) return false
        if (deviceStatus != other.deviceStatus) return false
        if (userConfirmStatus != other.userConfirmStatus) return false
        if (planId != other.planId) return false

        return true
    }

    /**
     * Uses the same fields as equals, so updating state, failCode or progress changes the hash of
     * an object already stored in a hash set or map.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + channelMode.hashCode()
        // A null failCode contributes 0.
        result = 31 * result + (failCode?.hashCode() ?: 0)
        result = 31 * result + progress.hashCode()
        result = 31 * result + pk.hashCode()
        result = 31 * result + dk.hashCode()
        result = 31 * result + deviceStatus.hashCode()
        result = 31 * result + userConfirmStatus.hashCode()
        result = 31 * result + planId.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuecOTAStateModel(state=$state, channelMode=$channelMode, failCode=$failCode, progress=$progress, pk=$pk, dk=$dk, deviceStatus=$deviceStatus, userConfirmStatus=$userConfirmStatus, planId=$planId)"
    }
}
