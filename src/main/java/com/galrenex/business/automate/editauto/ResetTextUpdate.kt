package com.galrenex.business.automate.editauto

/**
 * 内部 - 更新的文本
 */
class ResetTextUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // Empties the text and shows and enables the field; maxLength is kept.
        return uiState.copy(
            textFieldState = uiState.textFieldState.copy(
                text = "",
                isVisible = true,
                isEnabled = true
            )
        )
    }
}
