package com.galrenex.business.automate.editauto

/**
 * 内部 - 已更新
 */
class ResetViewUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // Closes the add popup and the property editor, but keeps the edited condition and the timer.
        return uiState.copy(
            conditionState = uiState.conditionState.copy(
                showAddDialog = false,
                deviceState = null
            )
        )
    }
}
