package com.galrenex.business.automate.editauto

/**
 * Only the toast is cleared; every other state field is kept.
 */
object ResetAllUiStateUpdater : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            toastEvent = null,
        )
    }
}
