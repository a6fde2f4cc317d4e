package com.galrenex.business.automate.editauto

object EnableSaveButtonUpdater : (AutoEditUiState) -> AutoEditUiState {
    /**
     * Only saveEnabled is set to true; other bottom state fields are kept.
     */
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            bottomState = sendUiState.bottomState.copy(
                saveEnabled = true,
            )
        )
    }
}
