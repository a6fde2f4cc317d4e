/*
 * Passes 4 and the current automation id to the intent's callback; nothing happens when the
 * callback is null.
 */
package com.galrenex.business.automate.editauto

/**
 * 内部 - 删除自动化
 */
internal suspend fun autoDeleteCoroutine(intent: AutoDeleteIntent, viewModel: AutoEditViewModel) {
    intent.callback?.invoke(4, viewModel.curAuto.automationId)
}
