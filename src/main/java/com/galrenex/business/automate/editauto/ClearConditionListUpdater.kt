package com.galrenex.business.automate.editauto

/**
 * Empties the condition list, turns off showEditEnableSim and resets deviceInLocalMode to null.
 */
object ClearConditionListUpdater : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            conditionListState = sendUiState.conditionListState.copy(
                showEditEnableSim = false,
                conditionList = emptyList(),
                deviceInLocalMode = null,
            )
        )
    }
}
