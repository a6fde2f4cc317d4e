/*
 * A state reducer that hides the time dialog and clears the edited condition and its device state.
 * Other condition fields, such as showAddDialog, are kept.
 */
package com.galrenex.business.automate.editauto

/**
 * 内部 - 已更新过滤器
 */
class ResetFilterUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        return uiState.copy(
            conditionState = uiState.conditionState.copy(
                showTimeDialog = false,
                editingCondition = null,
                deviceState = null
            )
        )
    }
}
