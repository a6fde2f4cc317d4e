package com.galrenex.business.automate.editauto

/**
 * 内部 -不支持过滤更新
 */
class DisableFilterUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // Only the timer choice of the add popup is enabled; everything else is kept.
        return uiState.copy(
            conditionState = uiState.conditionState.copy(
                timeConditionEnabled = true
            )
        )
    }
}
