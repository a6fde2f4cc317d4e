/*
 * Returns a copy of the state that holds the given toast event; ResetAllUiStateUpdater sets it
 * back to null.
 */
package com.galrenex.business.automate.editauto

import uievents.ToastUiEvent

class SetUiEventUpdater(
    private val event: ToastUiEvent,
) : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(toastEvent = event)
    }
}
