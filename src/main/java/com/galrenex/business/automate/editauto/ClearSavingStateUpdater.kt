/*
 * Returns a copy of the state whose bottom resultCode is 0, which ends the save step that
 * SetSaveStepUpdater set.
 */
package com.galrenex.business.automate.editauto

object ClearSavingStateUpdater : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            bottomState = sendUiState.bottomState.copy(
                resultCode = 0,
            )
        )
    }
}
