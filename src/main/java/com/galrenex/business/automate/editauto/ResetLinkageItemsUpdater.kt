package com.galrenex.business.automate.editauto

/**
 * Only isTesting (the test run's result showing) is switched off; other bottom fields stay.
 */
object ResetLinkageItemsUpdater : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            bottomState = sendUiState.bottomState.copy(
                isTesting = false,
            )
        )
    }
}
