package com.galrenex.business.automate.editauto

/**
 * 内部 - 更新的Display
 */
class ResetDisplayUpdate : (AutoEditUiState) -> AutoEditUiState {
    /**
     * Closes the delete dialog and clears the warning code; other bottom fields are kept.
     */
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        return uiState.copy(
            bottomState = uiState.bottomState.copy(
                showDeleteDialog = false,
                errorCode = 0
            )
        )
    }
}
