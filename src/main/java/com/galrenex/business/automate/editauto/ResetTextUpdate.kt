package com.galrenex.business.automate.editauto

/**
 * 内部 - 更新的文本
 */
class ResetTextUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // Empties the name and opens the name dialog from the save path; nameType is kept.
        return uiState.copy(
            nameState = uiState.nameState.copy(
                name = "",
                showEditDialog = true,
                isFromSave = true
            )
        )
    }
}
