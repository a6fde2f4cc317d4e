package com.galrenex.business.automate.editauto

/**
 * 内部 - 重置更新标记
 */
class ResetFlagsUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // Clears the error and the condition; showCondition and conditionState are left unchanged.
        return uiState.copy(
            editorConfigState = uiState.editorConfigState.copy(
                hasError = false,
                errorMessage = null,
                condition = null
            )
        )
    }
}
