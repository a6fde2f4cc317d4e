package com.galrenex.business.automate.editauto

/**
 * 内部 - 重置更新标记
 */
class ResetFlagsUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // Closes the property editor of a condition: its device state and the edited condition.
        return uiState.copy(
            conditionState = uiState.conditionState.copy(
                deviceState = null,
                editingCondition = null
            )
        )
    }
}
