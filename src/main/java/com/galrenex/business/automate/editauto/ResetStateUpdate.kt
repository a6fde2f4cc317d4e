package com.galrenex.business.automate.editauto

/**
 * 内部 - 更新的状态
 */
class ResetStateUpdate : (AutoEditUiState) -> AutoEditUiState {
    /**
     * Clears only the editor config's isLoading; the top-level isLoading is left as is.
     */
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        return uiState.copy(
            editorConfigState = uiState.editorConfigState.copy(
                isLoading = false
            )
        )
    }
}
