package com.galrenex.basic.common.utils

/** 绑定后网络状态检查工具类 */
object NetworkBindingChecker {
    /** 判断是否无需验证 */
    @JvmStatic
    fun isNoVerifyRequired(
        capabilityMask: Int,
        verify: String?
    ): Boolean {
        // && binds tighter than ||. The result is true when bit 2 is set and verify is "0", or
        // when the mask is exactly 0x04 whatever verify is.
        return (capabilityMask and 0x04) == 0x04 && verify == "0" ||
                capabilityMask == 0x04
    }

    /**
     * 判断绑定后是否离线
     *
     * @param capabilityMask 能力掩码
     * @param verify 验证标识
     * @param onlineStatus 在线状态
     * @param lastOfflineTime 最后离线时间
     * @param bindingTime 绑定时间
     * @param networkConfigurationAfterBinding 绑定后配网标识
     * @param isNative 是否原生
     */
    @JvmStatic
    fun isOfflineAfterBinding(
        capabilityMask: Int,
        verify: String?,
        onlineStatus: Int,
        lastOfflineTime: Long?,
        bindingTime: Long?,
        networkConfigurationAfterBinding: Int?,
        isNative: Int
    ): Boolean {
        // 非原生四路设备(isNative != 1)，直接返回false（离线不算）
        if (isNative != 1) {
            // Non-native devices are never reported offline here.
            return false
        }

        // 优先检查networkConfigurationAfterBinding == 0
        if (networkConfigurationAfterBinding == 0) {
            // A value of 0 returns before any mask check; null does not.
            return false
        }

        // 检查capabilityMask的Bit0是否为1（数字或固村）
        val isDigitalOrVendor = (capabilityMask and 0x01) == 0x01

        // 不满足数字或固村，不算离线
        if (!isDigitalOrVendor) {
            return false
        }

        // VerificationFlag == "0"，直接算离线
        if (verify == "0") {
            // verify "0" means offline once bit 0 is set; bit 2 is not checked on this path.
            return true
        }

        // 检查capabilityMask的Bit2是否为1（云端认证）
        val isCloudAuth = (capabilityMask and 0x04) == 0x04

        // 不满足云端认证，不算离线
        if (!isCloudAuth) {
            return false
        }

        // 检查lastOfflineTime - bindingTime是否早于0，早就算离线
        return if (lastOfflineTime != null && bindingTime != null && onlineStatus <= 0) {
            // The result is offline only while onlineStatus <= 0 and the last offline time
            // precedes binding. For example, offline at 1000 and bound at 2000 gives -1000, so
            // true. Null times give false.
            val timeDiff = lastOfflineTime - bindingTime
            timeDiff < 0
        } else {
            false
        }
    }

    /**
     * 判断绑定后是否在线
     *
     * @param capabilityMask 能力掩码
     * @param verify 验证标识
     * @param onlineStatus 在线状态
     * @param lastOfflineTime 最后离线时间
     * @param bindingTime 绑定时间
     * @param isNative 是否原生
     */
    @JvmStatic
    fun isOnlineAfterBinding(
        capabilityMask: Int,
        verify: String?,
        onlineStatus: Int,
        lastOfflineTime: Long?,
        bindingTime: Long?,
        isNative: Int
    ): Boolean {
        // 非原生四路设备(isNative != 1)，直接返回true（在线算）
        if (isNative != 1) {
            // Non-native devices always count as online.
            return true
        }

        // 不走四路
        if (capabilityMask == 0x04) {
            // A mask of exactly 0x04 is never online, whatever verify is.
            return false
        }

        // VerificationFlag == "0"，直接算离线
        if (verify == "0") {
            return false
        }

        // 检查capabilityMask的Bit2是否为1（云端认证）
        val isCloudAuth = (capabilityMask and 0x04) == 0x04
        if (!isCloudAuth) {
            // Without bit 2, the device counts as online regardless of times or onlineStatus.
            return true
        }

        // 离线时检查lastOfflineTime - bindingTime是否不小于0，是则算在线，小于0算离线
        return if (lastOfflineTime != null && bindingTime != null && onlineStatus <= 0) {
            val timeDiff = lastOfflineTime - bindingTime
            // This is the inverse of the time check in isOfflineAfterBinding. It defaults to true
            // when either time is null or onlineStatus > 0.
            timeDiff >= 0
        } else {
            true
        }
    }
}
