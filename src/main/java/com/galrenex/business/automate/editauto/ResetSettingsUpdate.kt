/*
 * A state reducer with the same effect as ResetFilterUpdate. It hides the time dialog and nulls
 * editingCondition and deviceState, keeping other fields.
 */
package com.galrenex.business.automate.editauto

/**
 * 内部 - 更新的设置
 */
class ResetSettingsUpdate : (AutoEditUiState) -> AutoEditUiState {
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
