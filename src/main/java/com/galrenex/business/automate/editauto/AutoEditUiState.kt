/*
 * Models the automation editor's screen state as immutable data classes, one for each area: title,
 * meet rule, conditions, actions, name, effective time and bottom bar. Because the classes are
 * immutable, a change produces a new value, for example through copy. Many dialogs exist only as
 * state: either a Boolean flag, or a nullable field whose presence means the dialog is showing.
 * Computed getters turn those fields into the visibility flags and values the screen reads, and
 * the type aliases give each class a second name.
 */
package com.galrenex.business.automate.editauto

import com.galrenex.business.base.MviState
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationConditionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationModel
import com.galrenex.sdk.automate.api.model.QuecAutomationPreconditionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationTimeModel
import devicemodel.DeviceState
import uievents.ToastUiEvent

/**
 * The automation editor's state as AutoEditViewModel writes it; the getters give the slices under
 * the names EditAutoActivity reads (modeState, conditionRuleState, validTimeState, toast, ...).
 */
data class AutoEditUiState(
    val isLoading: Boolean = false,
    val isCreate: Boolean = false,
    val automation: QuecAutomationModel? = null,
    val titleState: AutoEditTitleState = AutoEditTitleState(),
    val meetTypeState: MeetTypeState = MeetTypeState(),
    val conditionState: ConditionState = ConditionState(),
    val actionState: ActionState = ActionState(),
    val nameState: NameState = NameState(),
    val preconditionState: PreconditionState = PreconditionState(),
    val bottomState: BottomState = BottomState(),
    val toastEvent: ToastUiEvent? = null,
    val showHelpTip: Boolean = true,
) : MviState {
    /**
     * Built anew on each read. It takes isCreate from titleState, not from the top-level isCreate
     * field. hasName is false for both a null name and an empty one.
     */
    val modeState: ModeUiState
        get() = ModeUiState(titleState.isCreate, titleState.isEditable, !nameState.name.isNullOrEmpty())
    /**
     * Returns the same object, so conditionRuleState exposes meetTypeState's getters such as
     * matchType.
     */
    val conditionRuleState: ConditionRuleUiState get() = meetTypeState
    val validTimeState: ValidTimeUiState get() = preconditionState
    val toast: ToastUiEvent? get() = toastEvent
}

data class AutoEditTitleState(val isCreate: Boolean = false, val isEditable: Boolean = true)

data class ModeUiState(val isCreate: Boolean, val isEditable: Boolean, val hasName: Boolean)

/** conditionType 1: any condition met, 2: all of them. */
data class MeetTypeState(val conditionType: Int = 1, val showDialog: Boolean = false, val showTip: Boolean = false) {
    val matchType: Int get() = conditionType
    val meetPopupVisible: Boolean get() = showDialog
    /**
     * Maps the tip flag to an int: showTip true gives 1, false gives 0.
     */
    val timingTip: Int get() = if (showTip) 1 else 0
}
typealias ConditionRuleUiState = MeetTypeState

data class ConditionState(
    val timeConditionEnabled: Boolean = true,
    val conditions: List<QuecAutomationConditionModel> = emptyList(),
    val showPreconditionDialog: Boolean = false,
    val showAddDialog: Boolean = false,
    val deviceState: DeviceState? = null,
    val showTimeDialog: Boolean = false,
    val editingCondition: QuecAutomationConditionModel? = null,
) {
    val addPopVisible: Boolean get() = showAddDialog
    val isTimerEnable: Boolean get() = timeConditionEnabled
    val timerPopVisible: Boolean get() = showTimeDialog
    /**
     * Null both when no condition is being edited and when the edited condition has no timer.
     */
    val timeModel: QuecAutomationTimeModel? get() = editingCondition?.timer
    /**
     * There is no separate flag: the property dialog counts as open exactly while deviceState is
     * non-null, so setting deviceState opens the dialog and clearing it closes the dialog.
     */
    val propertyDialogVisible: Boolean get() = deviceState != null
    val propertyParam: DeviceState? get() = deviceState
}
typealias ConditionUiState = ConditionState

data class ActionState(
    val actions: List<QuecAutomationActionModel> = emptyList(),
    val showAddDialog: Boolean = false,
    val showDelayDialog: Boolean = false,
    val selectedSceneIds: List<String>? = null,
    val deviceState: DeviceState? = null,
    val editingAction: QuecAutomationActionModel? = null,
) {
    val addPopVisible: Boolean get() = showAddDialog
    val propertyDialogVisible: Boolean get() = deviceState != null
    val propertyParam: DeviceState? get() = deviceState
    /**
     * A non-null list, even an empty one, means the scene dialog is open; sceneIds gives an empty
     * list while the dialog is closed.
     */
    val sceneDialogVisible: Boolean get() = selectedSceneIds != null
    val sceneIds: List<String> get() = selectedSceneIds ?: emptyList()
    val delayPopVisible: Boolean get() = showDelayDialog
    /**
     * 0 when no action is being edited or its wait is null; an action with wait 90 gives 90, which
     * AutoActionAdapter shows as 1 minute 30 seconds.
     */
    val delaySecond: Int get() = editingAction?.wait ?: 0
}
typealias ActionUiState = ActionState

/** nameType 1: the default name made from the conditions and actions, 2: a name the user typed. */
data class NameState(
    val name: String? = null,
    val nameType: Int = 1,
    val showEditDialog: Boolean = false,
    val isFromSave: Boolean = false,
) {
    /**
     * The only dialog flag in NameState; isFromSave is kept beside it, unchanged by this getter.
     */
    val namePopupVisible: Boolean get() = showEditDialog
}
typealias NameUiState = NameState

data class PreconditionState(val precondition: QuecAutomationPreconditionModel? = null)
typealias ValidTimeUiState = PreconditionState

/**
 * errorCode: a check before saving or testing failed (-1 starts with a delay, -2 a device without
 * property, -3 too many actions; 100008 the automation is gone), shown in the warn dialog.
 * resultCode 100015: the cloud refused the save, its message shows and the page closes.
 * testResult: 0 all actions ran, 1 some, 2 none.
 */
data class BottomState(
    val canEdit: Boolean = true,
    val saveEnabled: Boolean = false,
    val showExitDialog: Boolean = false,
    val errorCode: Int = 0,
    val showDeleteDialog: Boolean = false,
    val resultCode: Int = 0,
    val resultMessage: String? = null,
    val isTesting: Boolean = false,
    val testResult: Int = -1,
) {
    val isBottomVisible: Boolean get() = canEdit
    val isButtonEnabled: Boolean get() = saveEnabled
    val exitDialogVisible: Boolean get() = showExitDialog
    val deleteDialogVisible: Boolean get() = showDeleteDialog
    /**
     * Any non-zero code opens the error dialog, the negative local checks and the cloud's code
     * alike; 0 means no error.
     */
    val errorDialogVisible: Boolean get() = errorCode != 0
    /**
     * Reports testResult only while isTesting is set. Otherwise it gives -1, the same as the
     * default, so isTesting false with testResult 0 still gives -1.
     */
    val executeResult: Int get() = if (isTesting) testResult else -1
}
typealias BottomUiState = BottomState
