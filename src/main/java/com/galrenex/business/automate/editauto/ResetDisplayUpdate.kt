package com.galrenex.business.automate.editauto

/**
 * 内部 - 更新的Display
 */
class ResetDisplayUpdate : (AutoEditUiState) -> AutoEditUiState {
    /**
     * Unchecks the option and zeroes count; other display option fields are kept.
     */
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        return uiState.copy(
            displayOptions = uiState.displayOptions.copy(
                isChecked = false,
                count = 0
            )
        )
    }
}
