package com.galrenex.business.automate.editauto

/**
 * 内部 - 更新的状态
 */
class ResetStateUpdate : (AutoEditUiState) -> AutoEditUiState {
    /**
     * Closes only the add-condition popup; the top-level isLoading is left as is.
     */
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        return uiState.copy(
            conditionState = uiState.conditionState.copy(
                showAddDialog = false
            )
        )
    }
}
