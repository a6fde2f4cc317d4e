package com.galrenex.business.automate.editauto

/**
 * 内部 -启用过滤器更新
 */
class EnableFilterUpdate : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // Opens the add-condition popup with the timer choice disabled; DisableFilterUpdate enables it.
        return uiState.copy(
            conditionState = uiState.conditionState.copy(
                timeConditionEnabled = false,
                showAddDialog = true
            )
        )
    }
}
