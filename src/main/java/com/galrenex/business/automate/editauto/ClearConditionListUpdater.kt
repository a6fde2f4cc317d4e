package com.galrenex.business.automate.editauto

/**
 * Empties the condition list, closes the add popup and the property editor.
 */
object ClearConditionListUpdater : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            conditionState = sendUiState.conditionState.copy(
                showAddDialog = false,
                conditions = emptyList(),
                deviceState = null,
            )
        )
    }
}
