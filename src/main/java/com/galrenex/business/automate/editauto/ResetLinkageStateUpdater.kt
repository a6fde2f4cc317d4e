package com.galrenex.business.automate.editauto

/**
 * Sets deviceModelCode to -1 and keeps every other linkage and state field.
 */
object ResetLinkageStateUpdater : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            linkageState = sendUiState.linkageState.copy(
                deviceModelCode = -1,
            )
        )
    }
}
