/*
 * A state reducer that clears the loading flag and returns a copy with all other fields unchanged.
 */
package com.galrenex.business.automate.editauto

/**
 * 内部 - 重置加载标记
 */
class ClearAllUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        return uiState.copy(
            isLoading = false
        )
    }
}
