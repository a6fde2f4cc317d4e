package com.galrenex.business.automate.editauto

class SetSaveStepUpdater(
    private val step: Int,
) : (AutoEditUiState) -> AutoEditUiState {
    /**
     * AutoSaveCoroutine passes 1 for a create and 2 for an edit.
     */
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            displayOptions = sendUiState.displayOptions.copy(saveStep = step)
        )
    }
}
