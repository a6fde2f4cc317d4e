package com.galrenex.business.automate.editauto

/**
 * 内部 - 更新的设置
 */
class ResetSettingsUpdate : (AutoEditUiState) -> AutoEditUiState {
    /**
     * Clears the selection only; isEnabled, isVisible and count are kept.
     */
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        return uiState.copy(
            conditionListState = uiState.conditionListState.copy(
                isSelected = false,
                selectedItem = null,
                selectedValue = null
            )
        )
    }
}
