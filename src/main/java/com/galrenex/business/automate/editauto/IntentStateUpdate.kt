/*
 * A state reducer that takes the name from the intent's value and sets nameType to 2.
 */
package com.galrenex.business.automate.editauto

/**
 * 内部 - 初始化状态
 */
class IntentStateUpdate(private val intent: AutoEditIntent) : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // The intent must be a ValueIntent, or this cast throws ClassCastException.
        return uiState.copy(
            nameState = uiState.nameState.copy(
                name = (intent as ValueIntent).value,
                nameType = 2
            )
        )
    }
}
