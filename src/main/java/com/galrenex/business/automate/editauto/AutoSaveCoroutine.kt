/*
 * Completes a save: on create it writes the id into the current automation, then shows save step 1
 * or 2 for one second, clears the edit flag, caches the automation and navigates with mode 5 or 6.
 */
package com.galrenex.business.automate.editauto

import com.galrenex.business.automate.reposity.AutoRepository
import kotlinx.coroutines.delay

class AutoSaveCoroutine(
    private val isCreate: Boolean,
    private val viewModel: AutoEditViewModel,
    private val navigate: ((mode: Int, scene: Long) -> Unit)?,
) {
    suspend operator fun invoke(sceneOrAutoId: Long?) {
        if (isCreate) {
            viewModel.accessCurAuto().let {
                viewModel.curAuto = it.copy(automationId = sceneOrAutoId ?: 0L)
            }
        }
        viewModel.accessPostUiState(SetSaveStepUpdater(if (isCreate) 1 else 2))
        delay(1000L)
        viewModel.accessPostUiState(ClearSavingStateUpdater)
        viewModel.isEdited = false
        val mode = if (isCreate) 5 else 6
        // This runs after the create copy, so a new automation is cached with its id; a null id
        // becomes 0L here and in navigate.
        AutoRepository.cacheAutomation(viewModel.accessCurAuto())
        navigate?.invoke(mode, sceneOrAutoId ?: 0L)
    }
}
