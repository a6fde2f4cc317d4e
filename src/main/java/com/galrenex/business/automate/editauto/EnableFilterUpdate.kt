package com.galrenex.business.automate.editauto

/**
 * 内部 -启用过滤器更新
 */
class EnableFilterUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // Disables and shows the list and zeroes count; the selection fields are kept.
        return uiState.copy(
            conditionListState = uiState.conditionListState.copy(
                isEnabled = false,
                isVisible = true,
                count = 0
            )
        )
    }
}
