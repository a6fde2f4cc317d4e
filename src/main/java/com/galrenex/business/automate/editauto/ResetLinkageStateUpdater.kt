package com.galrenex.business.automate.editauto

/**
 * Sets testResult to -1 (no test run result) and keeps every other bottom and state field.
 */
object ResetLinkageStateUpdater : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            bottomState = sendUiState.bottomState.copy(
                testResult = -1,
            )
        )
    }
}
