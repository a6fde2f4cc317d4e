package com.galrenex.business.automate.editauto

/**
 * 内部 - 已更新编辑器
 */
class ClearEditorUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {

        // Sets isNotEmpty to true; other editor state fields are kept.
        return uiState.copy(
            editorState = uiState.editorState.copy(
                isNotEmpty = true
            )
        )
    }
}
