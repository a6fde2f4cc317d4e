package com.galrenex.business.automate.editauto

/**
 * 内部 -不支持过滤更新
 */
class DisableFilterUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // Only isEnabled changes; selection, visibility and count are kept.
        return uiState.copy(
            conditionListState = uiState.conditionListState.copy(
                isEnabled = true
            )
        )
    }
}
