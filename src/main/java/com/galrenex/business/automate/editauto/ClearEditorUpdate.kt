package com.galrenex.business.automate.editauto

/**
 * 内部 - 已更新编辑器
 */
class ClearEditorUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {

        // Enables saving; other bottom state fields are kept.
        return uiState.copy(
            bottomState = uiState.bottomState.copy(
                saveEnabled = true
            )
        )
    }
}
