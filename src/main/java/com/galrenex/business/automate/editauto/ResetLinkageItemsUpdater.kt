package com.galrenex.business.automate.editauto

/**
 * Only linkageSupportDevWifi is switched off; other linkage fields stay.
 */
object ResetLinkageItemsUpdater : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(sendUiState: AutoEditUiState): AutoEditUiState {
        return sendUiState.copy(
            linkageState = sendUiState.linkageState.copy(
                linkageSupportDevWifi = false,
            )
        )
    }
}
