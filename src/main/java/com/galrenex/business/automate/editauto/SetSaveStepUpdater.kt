package com.galrenex.business.automate.editauto

class SetSaveStepUpdater(
    private val step: Int,
) : (AutoEditUiState) -> AutoEditUiState {
    /**
     * AutoSaveCoroutine passes 1 for a create and 2 for an edit; the page shows the saved toast.
     */
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            bottomState = sendUiState.bottomState.copy(resultCode = step)
        )
    }
}
