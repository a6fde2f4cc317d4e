/*
 * Forwards each state change to QuecOtaManager's listeners on the main thread; when built with
 * enabled false, a success, failure or expiry state also asks the manager to reset.
 */
package com.galrenex.sdk.ota.upgrade.v2

import com.galrenex.basic.common.utils.ThreadUtils

class UpgradeStateDispatcher(private val enabled: Boolean) : UpgradeStateListener {
    override fun onStateChanged(state: OtaStatus.OtaState) {
        ThreadUtils.runOnMainThread {
            notifyListeners(state)
        }
        // Enabled skips only the reset, because the notification was already posted above.
        if (enabled) {
            return
        }
        if (state.state == OtaStatus.OtaState.OtaStateCode.QuecOTAUpgradeSuccess ||
            state.state == OtaStatus.OtaState.OtaStateCode.QuecOTAUpgradeFailure ||
            state.state == OtaStatus.OtaState.OtaStateCode.QuecOTAUpgradeExpired
        ) {
            QuecOtaManager.resetIfFinished()
        }
    }

    private fun notifyListeners(state: OtaStatus.OtaState) {
        QuecOtaManager.listeners.forEach { it.onStateChanged(state) }
    }
}
