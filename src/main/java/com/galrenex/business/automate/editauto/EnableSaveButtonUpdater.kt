package com.galrenex.business.automate.editauto

object EnableSaveButtonUpdater : (AutoEditUiState) -> AutoEditUiState {
    /**
     * Only isAddMode is set to true; other display options are kept.
     */
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            displayOptions = sendUiState.displayOptions.copy(
                isAddMode = true,
            )
        )
    }
}
