package com.galrenex.business.automate.editauto

/**
 * 内部 - 已更新
 */
class ResetViewUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // Hides the list and drops selectedValue, but keeps selectedItem and isSelected.
        return uiState.copy(
            conditionListState = uiState.conditionListState.copy(
                isVisible = false,
                count = 0,
                selectedValue = null
            )
        )
    }
}
