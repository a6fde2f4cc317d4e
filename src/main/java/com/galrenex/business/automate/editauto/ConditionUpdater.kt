/*
 * A state reducer that starts editing one automation condition. It stores the condition as the
 * edited one. It then rebuilds the condition's device state from the device, its model items and
 * the view model's current automation.
 */
package com.galrenex.business.automate.editauto

import com.galrenex.app.device.bean.ModelBasic
import com.galrenex.sdk.automate.api.model.QuecAutomationConditionModel
import devicemodel.SupportedDevice as DeviceInfo

/**
 * 内部 - 条件更新器
 */
class ConditionUpdater(
    private val viewModel: AutoEditViewModel,
    private val device: DeviceInfo,
    private val items: List<ModelBasic<*>>,
    private val condition: QuecAutomationConditionModel
) : (AutoEditUiState) -> AutoEditUiState {
    override fun invoke(uiState: AutoEditUiState): AutoEditUiState {
        // buildConditionDeviceState runs each time the reducer is applied, so it reads curAuto at
        // that moment, not when the updater was built.
        return uiState.copy(
            conditionState = uiState.conditionState.copy(
                editingCondition = condition,
                deviceState = viewModel.buildConditionDeviceState(
                    device = device,
                    models = items,
                    condition = condition,
                    auto = viewModel.curAuto
                )
            )
        )
    }
}
