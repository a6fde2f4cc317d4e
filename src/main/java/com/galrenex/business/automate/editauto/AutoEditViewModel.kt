/*
 * Holds one automation editing session: curAuto is the working copy, each edit replaces it with a
 * modified copy, and the changed part is mirrored into AutoEditUiState through sendUiState. UI
 * intents enter at handleIntent, which handles loading and the save-with-navigate prompt itself
 * and passes every other intent to handleIntentBranch; there, condition, action, name,
 * precondition, meet-type, delete, save and test intents update curAuto, the UI state, or both.
 * Network work (device models, save, delete, test) goes through launchRequest, which turns loading
 * on and runs the request with RequestTemplateCoroutine. LoadAutomationIntent must be handled
 * before any intent that reads curAuto, because curAuto is lateinit and throws until
 * loadAutomation sets it. The view model subscribes to EventBus when created and unsubscribes in
 * onCleared.
 */
package com.galrenex.business.automate.editauto

import androidx.lifecycle.viewModelScope
import com.galrenex.app.device.bean.ModelBasic
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.business.automate.R
import com.galrenex.business.automate.reposity.AutoRepository
import com.galrenex.business.automate.selectScene.SceneItem
import com.galrenex.business.automate.utils.PermissionHelper as AutoPermissionUtils
import com.galrenex.business.automate.utils.DeviceTypeUtils
import com.galrenex.business.automate.utils.ValidationUtils
import com.galrenex.business.base.BaseViewModel
import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel
import com.galrenex.sdk.automate.api.model.QuecAutoProductTSLModel
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationConditionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationModel
import com.galrenex.sdk.automate.api.model.QuecAutomationPreconditionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationTimeModel
import common.FamilyIdProvider
import uievents.ToastUiEvent as ToastEvent
import devicemodel.DeviceState
import devicemodel.SupportedDevice
import event.ErrorCodeEvent
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import message.AutoEditMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import preference.PreferenceStore

/**
 * The type numbers used throughout follow the shown code: conditions of type 0 carry a product and
 * device key, type 1 carry a timer; actions of type 1 carry a wait value, types 2 and 3 carry a
 * product and device key, type 4 a scene id.
 */
class AutoEditViewModel : BaseViewModel<AutoEditUiState, AutoEditIntent>() {
    /**
     * Set only in loadAutomation; every later edit assigns a new copy() instead of changing the
     * model in place, so the UI state always receives the list taken from the new copy.
     */
    lateinit var curAuto: QuecAutomationModel
    /**
     * True when the repository cache had no automation for the loaded id; it sends naming down the
     * create path and makes handleSaveAuto stop before saving.
     */
    private var isNewAutomation = false
    /**
     * Set to true by the edit handlers; SaveWithNavigateIntent reads it to choose between showing
     * the exit dialog and navigating at once. Internal, so code in the same module can read or
     * change it.
     */
    internal var isEdited = false
    /**
     * Loaded from PreferenceStore under the key familyRole at construction, 0 when nothing is
     * stored.
     */
    private var familyRole = 0

    init {
        loadFamilyRole()
        // EventBus throws when the same subscriber registers twice, so registration is skipped
        // when this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Delivered on the main thread; any AutoEditMessage, whatever it holds, sets
     * bottomState.errorCode to 100008.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: AutoEditMessage) {
        showWarning(100008)
    }

    override fun createInitialState(): AutoEditUiState = AutoEditUiState()

    /**
     * LoadAutomationIntent and SaveWithNavigateIntent are handled here; all other intents go to
     * handleIntentBranch.
     */
    override fun handleIntent(intent: AutoEditIntent) {
        when (intent) {
            is LoadAutomationIntent -> loadAutomation(intent)
            is SaveWithNavigateIntent -> {
                // With unsaved edits the exit dialog opens and navigation waits for
                // ExitConfirmIntent; without them showExitDialog is set false and navigate runs at
                // once with 3 and the current automation id.
                val edited = isEdited
                sendUiState { copy(bottomState = bottomState.copy(showExitDialog = edited)) }
                if (!edited) {
                    intent.navigate?.invoke(3, curAuto.automationId)
                }
            }

            else -> {
                handleIntentBranch(intent)
            }
        }
    }

    /**
     * Only the error code is set; ErrorConfirmIntent resets it to 0.
     */
    private fun showWarning(warnCodeValue: Int) {
        sendUiState { copy(bottomState = bottomState.copy(errorCode = warnCodeValue)) }
    }

    /**
     * launchRequest turns loading on before each request; in this class only loadAutomation, by
     * building a fresh state with isLoading false, turns it off.
     */
    internal fun setLoading(b: Boolean) {
        sendUiState { copy(isLoading = b) }
    }

    private fun loadFamilyRole() {
        familyRole = PreferenceStore.getInstance().get("familyRole", 0)
    }

    /**
     * Loads the device's linkage configuration through LoadDeviceLinkageConfigCoroutine as a
     * request of launchRequest; callers pass type 1 when editing a condition and 2 when editing an
     * action. On success the models and block go to devicePropertiesCollector.
     */
    private fun loadDeviceModels(
        device: SupportedDevice,
        type: Int,
        block: (List<ModelBasic<*>>) -> Unit
    ) {
        launchRequest(
            { LoadDeviceLinkageConfigCoroutine(device, type)() },
            { models -> devicePropertiesCollector(models, block) }
        )
    }

    /**
     * Used when the cache has no entry for the id: it takes the current family id from
     * FamilyIdProvider, a default QuecAutomationPreconditionModel and two empty lists, so a new
     * automation starts with no conditions and no actions.
     */
    private fun createDefaultAutomation(): QuecAutomationModel =
        QuecAutomationModel(
            FamilyIdProvider.familyId,
            0L,
            1,
            null,
            null,
            1,
            QuecAutomationPreconditionModel(),
            emptyList(),
            emptyList()
        )

    /**
     * Builds the whole UI state anew instead of copying the old one, so any open dialog, toast or
     * loading flag from before is dropped. saveEnabled and timeConditionEnabled come from the same
     * checks used after later edits.
     */
    private fun loadAutomation(intent: LoadAutomationIntent) {
        val automation = AutoRepository.getCachedAutomation(intent.id)
        // A cache miss is what marks the session as creating a new automation.
        isNewAutomation = automation == null
        val auto = automation ?: createDefaultAutomation()
        curAuto = auto
        val isCreate = isNewAutomation
        val uiState = AutoEditUiState(
            isLoading = false,
            isCreate = isCreate,
            automation = auto,
            titleState = AutoEditTitleState(isCreate, AutoPermissionUtils.canEdit()),
            meetTypeState = MeetTypeState(conditionType = auto.conditionType, showDialog = false),
            conditionState = ConditionState(
                timeConditionEnabled = canAddTimeCondition(auto),
                conditions = auto.conditions
            ),
            actionState = ActionState(actions = auto.actions),
            nameState = NameState(name = auto.name, nameType = auto.nameType),
            preconditionState = PreconditionState(auto.precondition),
            bottomState = BottomState(
                canEdit = AutoPermissionUtils.canEdit(),
                saveEnabled = hasActionsAndConditions(auto)
            ),
            toastEvent = null
        )
        sendUiState { uiState }
    }

    /**
     * Each branch either only opens or closes a dialog, or changes curAuto and then posts the
     * changed list to the UI state; intents with no branch are ignored.
     */
    private fun handleIntentBranch(intent: AutoEditIntent) {
        when (intent) {
            is ExitConfirmIntent -> {
                // The dialog closes whether or not the user confirms; only a confirm navigates,
                // with the same 3 and automation id used when there are no edits.
                sendUiState { copy(bottomState = bottomState.copy(showExitDialog = false)) }
                if (intent.confirm) {
                    intent.navigate?.invoke(3, curAuto.automationId)
                }
            }

            is ShowNameDialogIntent -> {
                // The name dialog is seeded from curAuto rather than from nameState, so it shows
                // the name last stored in the model.
                sendUiState {
                    copy(
                        nameState = nameState.copy(
                            name = curAuto.name,
                            nameType = curAuto.nameType,
                            showEditDialog = true
                        )
                    )
                }
            }

            is ValueIntent -> {
                // For an existing automation, a non-blank name is stored with nameType 2 and only
                // the UI is refreshed, with no save; a blank one changes nothing. For a new
                // automation the name is stored and the automation is created through autoSave.
                sendUiState { copy(nameState = nameState.copy(showEditDialog = false)) }
                if (intent.confirm) {
                    if (!isNewAutomation) {
                        val text = intent.value
                        if (!text.isNullOrBlank()) {
                            curAuto = curAuto.copy(name = intent.value, nameType = 2)
                            sendUiState(IntentStateUpdate(intent))
                        }
                        return
                    }
                    // A blank or null value falls back to defaultName with nameType 1. Example:
                    // value "  " with defaultName "Auto 1" gives name "Auto 1", nameType 1; value
                    // "Porch" gives "Porch", nameType 2.
                    val name = if (!intent.value.isNullOrBlank()) intent.value else intent.defaultName
                    curAuto = curAuto.copy(
                        name = name,
                        nameType = if (!intent.value.isNullOrBlank()) 2 else 1
                    )
                    // handleSaveAuto sends ResetTextUpdate and returns for new automations, so a
                    // new automation is saved only from this point.
                    autoSave(isNewAutomation, intent.navigate)
                }
            }

            is ClearIntent -> {
                intent.callback?.invoke()
            }

            is PreconditionIntent -> {
                // Only a confirmed precondition replaces the model's. ValidationUtils.checkTime
                // runs only when a time condition is added or edited, against the precondition
                // current at that moment.
                if (intent.confirm) {
                    isEdited = true
                    curAuto = curAuto.copy(precondition = intent.precondition)
                    sendUiState { copy(preconditionState = PreconditionState(intent.precondition)) }
                }
            }

            is ShowPreconditionIntent -> {
                sendUiState { copy(conditionState = conditionState.copy(showPreconditionDialog = true)) }
            }

            is LinkageIntent -> {
                intent.callback?.invoke()
            }

            is ShowMeetTypeIntent -> {
                sendUiState { copy(meetTypeState = meetTypeState.copy(showDialog = true)) }
            }

            is ChangeMeetTypeIntent -> {
                changeMeetType(intent)
            }

            is ShowAddConditionIntent -> {
                // Order matters: when canAddTimeCondition holds, DisableFilterUpdate is applied
                // after EnableFilterUpdate and so comes last.
                sendUiState(EnableFilterUpdate())
                if (canAddTimeCondition(curAuto)) sendUiState(DisableFilterUpdate())
            }

            is CheckFamilyRoleIntent -> {
                handleRoleCheck(intent)
            }

            is RemoveConditionIntent -> {
                removeCondition(intent.condition)
            }

            is ConditionSwitchIntent -> {
                handleConditionSelect(intent.condition)
            }

            is SortConditionIntent -> {
                // Sort values are rewritten as 1..n following the order given by the intent.
                // Example: conditions dragged into the order C, A, B get sorts 1, 2, 3 in that
                // order.
                val conditions = ArrayList<QuecAutomationConditionModel>()
                intent.conditions.forEachIndexed { index, condition ->
                    conditions.add(condition.copy(sort = index + 1))
                }
                curAuto = curAuto.copy(conditions = conditions)
                sendUiState { copy(conditionState = conditionState.copy(conditions = curAuto.conditions)) }
                isEdited = true
                notifyUiChanged()
            }

            is UpdateConditionIntent<*> -> {
                // A null condition means the user is adding a condition; a non-null one is the
                // condition being edited.
                if (intent.condition == null) {
                    handleConditionAdd(intent)
                } else {
                    handleConditionUpdate(intent)
                }
            }

            is ShowAddActionIntent -> {
                sendUiState { copy(actionState = actionState.copy(showAddDialog = true)) }
            }

            is DismissAddActionIntent -> {
                sendUiState { copy(actionState = actionState.copy(showAddDialog = false)) }
            }

            is SceneSelectionIntent -> {
                handleSceneSelection(intent)
            }

            is RemoveActionIntent -> {
                removeAction(intent.action)
            }

            is AddAction -> {
                handleActionAdd(intent.action)
            }

            is SortActionIntent -> {
                // Same renumbering as for conditions: the intent's order becomes sorts 1..n.
                val actions = ArrayList<QuecAutomationActionModel>()
                intent.actions.forEachIndexed { index, action ->
                    actions.add(action.copy(sort = index + 1))
                }
                curAuto = curAuto.copy(actions = actions)
                sendUiState { copy(actionState = actionState.copy(actions = curAuto.actions)) }
                isEdited = true
                notifyUiChanged()
            }

            is SwitchActionIntent<*> -> {
                // A null action means the user is adding an action; a non-null one is the action
                // being edited.
                if (intent.action == null) {
                    handleAddDeviceAction(intent)
                } else {
                    handleActionUpdate(intent)
                }
            }

            is ShowDeleteDialogIntent -> {
                sendUiState { copy(bottomState = bottomState.copy(showDeleteDialog = true)) }
            }

            is DeleteIntent -> {
                // The delete dialog closes in both cases; only a confirm deletes.
                sendUiState { copy(bottomState = bottomState.copy(showDeleteDialog = false)) }
                if (intent.confirm) {
                    autoDel(intent)
                }
            }

            is SaveAutoIntent -> {
                handleSaveAuto(intent)
            }

            is ErrorConfirmIntent -> {
                // Clears both the shown code and the message; only code 100008 is also posted on
                // EventBus as an ErrorCodeEvent.
                sendUiState { copy(bottomState = bottomState.copy(errorCode = 0, resultMessage = null)) }
                if (intent.code == 100008) {
                    EventBus.getDefault().post(ErrorCodeEvent(intent.code))
                }
            }

            is CloseHelpIntent -> sendUiState { copy(showHelpTip = false) }

            is TestIntent -> {
                handleAutoTest(intent)
            }

            else -> {

            }
        }
    }

    /**
     * A null event is dropped. Each call starts its own coroutine that applies SetUiEventUpdater
     * and, one second later, ResetAllUiStateUpdater.
     */
    private fun sendToast(event: ToastEvent?) {
        if (event == null) return
        viewModelScope.launch {
            sendUiState(SetUiEventUpdater(event))
            kotlinx.coroutines.delay(1000)
            sendUiState(ResetAllUiStateUpdater)
        }
    }

    /**
     * familyId is refreshed from FamilyIdProvider at save time. On success AutoSaveCoroutine takes
     * over: the created id, the saved toast, and navigate with 5 after a create or 6 after an update.
     */
    private fun autoSave(isCreate: Boolean, navigate: ((Int, Long) -> Unit)?) {
        // The request receives a copy with the fresh family id; curAuto itself keeps its previous
        // fid.
        launchRequest(
            {
                AutoRepository.saveAutomation(
                    isCreate,
                    curAuto.copy(
                        fid = FamilyIdProvider.familyId
                    )
                )
            },
            { id -> AutoSaveCoroutine(isCreate, this, navigate)(id) }
        )
    }

    /**
     * Deletes by the current family id and curAuto.automationId; DeleteIntent has already closed
     * the dialog before this runs.
     */
    private fun autoDel(intent: DeleteIntent) {
        launchRequest(
            { AutoRepository.deleteAutomation(FamilyIdProvider.familyId, curAuto.automationId) },
            { autoDeleteCoroutine(intent, this) }
        )
    }

    /**
     * Sets loading synchronously, then runs the request in viewModelScope through
     * RequestTemplateCoroutine, which receives the success callback and the failToast holder. The
     * result is cast to T without a check, so success must expect the type the request produces.
     */
    private fun <T> launchRequest(
        request: suspend () -> QuecResult<T>,
        success: suspend (T) -> Unit
    ) {
        // Kotlin's reference holder, starting with an empty element; RequestTemplateCoroutine
        // receives it and can set the toast in it.
        val failToast = Ref.ObjectRef<ToastEvent>()
        setLoading(true)
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            RequestTemplateCoroutine(request, this@AutoEditViewModel, { success(it as T) }, failToast)()
        }
    }

    // What the editor's coroutines and updaters (AutoSaveCoroutine, RequestTemplateCoroutine) reach.
    internal fun accessCurAuto(): QuecAutomationModel = curAuto

    internal fun accessPostUiState(update: (AutoEditUiState) -> AutoEditUiState) = sendUiState(update)

    /**
     * The result type is erased here so callers outside this class can start a request through the
     * same loading path as launchRequest.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun accessLaunchRequest(request: suspend () -> QuecResult<*>, success: suspend (Any?) -> Unit) =
        launchRequest(request as suspend () -> QuecResult<Any?>, success)

    /**
     * Returns what handleError returns: true for codes 100008 and 100015, false otherwise.
     */
    internal fun accessHandleError(code: Int, msg: String?): Boolean = handleError(code, msg)

    internal fun accessSendToast(event: ToastEvent?) = sendToast(event)

    /**
     * Recomputes saveEnabled from curAuto. The add, update and remove handlers call it after
     * changing the condition or action lists; the sort branches do not.
     */
    private fun updateAutomationUi() {
        sendUiState { copy(bottomState = bottomState.copy(saveEnabled = hasActionsAndConditions(curAuto))) }
        notifyUiChanged()
    }

    /**
     * True only when at least one action is not a type 1 (wait) action and at least one condition
     * exists. Example: actions [wait 5] with one condition give false; adding a device action
     * makes it true.
     */
    private fun hasActionsAndConditions(auto: QuecAutomationModel): Boolean =
        auto.actions.filter { it.type != 1 }.isNotEmpty() &&
            auto.conditions.isNotEmpty()

    /**
     * With conditionType 1 a timer can always be added; with any other value only while no type 1
     * (timer) condition exists. Example: conditionType 2 with one timer gives false, so at most
     * one timer can be added this way.
     */
    private fun canAddTimeCondition(auto: QuecAutomationModel): Boolean {
        val timers = auto.conditions.filter { it.type == 1 }
        return auto.conditionType == 1 || timers.isEmpty()
    }

    private fun notifyUiChanged() {
    }

    private fun showEffectiveTimeError() {
        ToastUtil.show(R.string.quec_automate_effective_time_select_fail_tip)
    }

    private fun showEffectiveTimeSelectFailTip() {
        ToastUtil.show(R.string.quec_automate_effective_time_select_fail_tip)
    }

    /**
     * Gathers the properties of every type 0 condition with the same product key and device key as
     * device, skipping those without a property, so all properties already chosen for that device
     * reach the DeviceState. It passes true where buildActionDeviceState passes false.
     */
    internal fun buildConditionDeviceState(
        device: SupportedDevice,
        models: List<ModelBasic<*>>,
        condition: QuecAutomationConditionModel,
        auto: QuecAutomationModel
    ): DeviceState {
        val props = auto.conditions.filter {
            it.type == 0 &&
                device.productKey == it.productKey &&
                device.deviceKey == it.deviceKey &&
                it.property != null
        }.map { it.property!! }
        return DeviceState(true, device, models, props)
    }

    /**
     * Unlike the condition version, only this one action's property is passed, or an empty list
     * when the action has none.
     */
    private fun buildActionDeviceState(
        device: SupportedDevice,
        models: List<ModelBasic<*>>,
        action: QuecAutomationActionModel,
        auto: QuecAutomationModel
    ): DeviceState {
        val props = ArrayList<QuecAutoProductTSLModel>()
        val property = action.property
        if (property != null) props.add(property)
        return DeviceState(false, device, models, props)
    }

    /**
     * intent.type decides what follows the add-action dialog: 1 opens the wait dialog, 2 or 3 run
     * the callback, 4 shows the scene list preselected with the scene ids already in the actions.
     * Other types leave the dialog open.
     */
    private fun handleSceneSelection(intent: SceneSelectionIntent) {
        when (intent.type) {
            1 -> sendUiState { copy(actionState = actionState.copy(showAddDialog = false, showDelayDialog = true)) }
            2, 3 -> {
                sendUiState { copy(actionState = actionState.copy(showAddDialog = false)) }
                // The callback's result comes back as a SwitchActionIntent with a null action and
                // flag true, so it is handled as an add by handleAddDeviceAction.
                intent.callback?.invoke(false) { sendIntent(SwitchActionIntent(intent.type, null, true, it)) }
            }

            4 -> {
                val ids = curAuto.actions
                    .filter { it.type == 4 && it.sceneId != null }
                    .map { it.sceneId!! }
                sendUiState { copy(actionState = actionState.copy(showAddDialog = false, selectedSceneIds = ids)) }
            }
        }
    }

    /**
     * The editor state for the condition type is reset first, even when the user cancelled. With
     * flag set, type 0 rebinds the device's properties through replaceConditionProperties and type
     * 1 replaces the timer of the edited condition; other types change nothing.
     */
    private fun handleConditionUpdate(intent: UpdateConditionIntent<*>) {
        when (intent.type) {
            0 -> sendUiState(ResetFlagsUpdate())
            1 -> sendUiState(ResetSettingsUpdate())
        }
        if (intent.flag) {
            isEdited = true
            val conditions = curAuto.conditions.toMutableList()
            var modified = true
            when (intent.type) {
                0 -> {
                    val c = intent.condition!!
                    // The payload must be a List for type 0 and a QuecAutomationTimeModel for type
                    // 1; anything else throws ClassCastException. List element types are only
                    // checked when the elements are used.
                    val pros = intent.payload as List<QuecAutoProductTSLModel>
                    val replaced = replaceConditionProperties(c, conditions, pros)
                    conditions.clear()
                    conditions.addAll(replaced)
                }

                1 -> {
                    val t = intent.payload as QuecAutomationTimeModel
                    // On failure the tip is posted to the main thread and the method returns
                    // before curAuto or the UI state change.
                    if (!ValidationUtils.checkTime(t, curAuto.precondition)) {
                        ThreadUtils.runOnMainThread { showEffectiveTimeSelectFailTip() }
                        return
                    }
                    val updated = intent.condition!!.copy(
                        timer = intent.payload as QuecAutomationTimeModel?
                    )
                    // indexOf relies on the model's equals, so an equal condition earlier in the
                    // list is the one replaced; when none is found the updated condition is
                    // appended at the end.
                    val index = conditions.indexOf(intent.condition)
                    if (index >= 0 && index < conditions.size) {
                        conditions[conditions.indexOf(intent.condition)] = updated
                    } else {
                        conditions.add(updated)
                    }
                }

                else -> {
                    modified = false
                }
            }
            if (modified) {
                curAuto = curAuto.copy(conditions = conditions)
                sendUiState { copy(conditionState = conditionState.copy(conditions = curAuto.conditions)) }
                updateAutomationUi()
            }
        }
    }

    /**
     * Device payloads add one type 0 condition per selected device, with no property yet and sort
     * continuing from the end of the list. Example: two existing conditions plus two selected
     * devices give sorts 3 and 4. An empty device list leaves modified false and nothing is
     * posted.
     */
    private fun handleConditionAdd(intent: UpdateConditionIntent<*>) {
        when (intent.type) {
            0 -> sendUiState(ResetViewUpdate())
            1 -> sendUiState(ResetFilterUpdate())
        }
        if (!intent.flag) return
        isEdited = true
        val conditions = curAuto.conditions.toMutableList()
        var modified = false
        when (intent.type) {
            0 -> {
                (intent.payload as List<QuecSelecteDeviceModel>).forEach {
                    conditions.add(
                        QuecAutomationConditionModel(
                            type = 0,
                            icon = it.imageLogo,
                            name = it.name,
                            productKey = it.pk,
                            deviceKey = it.dk,
                            sort = conditions.size + 1
                        )
                    )
                    modified = true
                }
            }

            // A timer is checked with checkTime exactly as in the edit path; on failure nothing is
            // added.
            1 -> {
                val t = intent.payload as QuecAutomationTimeModel
                if (!ValidationUtils.checkTime(t, curAuto.precondition)) {
                    ThreadUtils.runOnMainThread { showEffectiveTimeError() }
                    return
                }
                conditions.add(
                    QuecAutomationConditionModel(
                        type = 1,
                        timer = intent.payload as QuecAutomationTimeModel?,
                        sort = conditions.size + 1
                    )
                )
                modified = true
            }
        }
        if (modified) {
            curAuto = curAuto.copy(conditions = conditions)
            sendUiState { copy(conditionState = conditionState.copy(conditions = curAuto.conditions)) }
            updateAutomationUi()
        }
    }

    /**
     * A device condition loads its models with type 1 and then posts a ConditionUpdater for that
     * device; a timer condition opens the time dialog with itself as the condition being edited.
     * Other types do nothing.
     */
    private fun handleConditionSelect(condition: QuecAutomationConditionModel) {
        when (condition.type) {
            0 -> {
                val device = SupportedDevice(
                    condition.name,
                    condition.icon,
                    condition.productKey,
                    condition.deviceKey
                )
                loadDeviceModels(device, 1) { models ->
                    sendUiState(ConditionUpdater(this, device, models, condition))
                }
            }

            1 -> sendUiState {
                copy(conditionState = conditionState.copy(showTimeDialog = true, editingCondition = condition))
            }
        }
    }

    /**
     * The dialog closes first. Switching to 1 always succeeds. Switching to 2 is refused while
     * more than one timer exists: a tip shows for six seconds and conditionType stays as it was.
     * Example: two timers refuse the switch, one timer allows it. Other types leave the model
     * unchanged, but the current conditionType is posted again.
     */
    private fun changeMeetType(intent: ChangeMeetTypeIntent) {
        sendUiState { copy(meetTypeState = meetTypeState.copy(showDialog = false)) }
        if (!intent.flag) return
        when (intent.type) {
            1 -> {
                curAuto = curAuto.copy(conditionType = 1)
            }
            2 -> {
                val timers = curAuto.conditions.filter {
                    it.type == 1
                }
                if (timers.size > 1) {
                    viewModelScope.launch {
                        sendUiState { copy(meetTypeState = meetTypeState.copy(showTip = true)) }
                        kotlinx.coroutines.delay(6000)
                        sendUiState { copy(meetTypeState = meetTypeState.copy(showTip = false)) }
                    }
                    return
                }
                curAuto = curAuto.copy(conditionType = 2)
            }
        }
        sendUiState { copy(meetTypeState = meetTypeState.copy(conditionType = curAuto.conditionType)) }
    }

    /**
     * Removes the first action equal to the given one, then renumbers sort as 1..n. Example:
     * removing the second of three actions leaves sorts 1 and 2. When no action matches, curAuto
     * and the UI stay as they were.
     */
    private fun removeAction(action: QuecAutomationActionModel) {
        isEdited = true
        val actions = curAuto.actions.toMutableList()
        if (actions.remove(action)) {
            actions.forEachIndexed { index, a ->
                actions[index] = a.copy(sort = index + 1)
            }
            curAuto = curAuto.copy(actions = actions)
            sendUiState { copy(actionState = actionState.copy(actions = curAuto.actions)) }
            updateAutomationUi()
        }
    }

    private fun canTest(): Boolean {
        // An empty action list, or one that starts with a type 1 entry, is rejected with
        // warning -1.
        if (curAuto.actions.isEmpty() || curAuto.actions.first().type == 1) {
            showWarning(-1)
            return false
        }
        // Every device action (type 2 or 3) must have a property; if one lacks it, warning -2 is
        // shown.
        val actions = curAuto.actions
        val hasEmptyDevice = actions.isNotEmpty() && actions.any {
            (it.type == 2 || it.type == 3) &&
                it.property == null
        }
        if (hasEmptyDevice) {
            showWarning(-2)
            return false
        }
        return true
    }

    /**
     * Checks run in order and stop at the first failure, so only one warning shows: -1 for no
     * actions or a leading type 1 action, -2 when a type 0 condition or a type 2 or 3 action has
     * no property, -3 for more than 50 actions. Example: 51 complete device actions pass the first
     * two checks and fail with -3.
     */
    private fun canSave(): Boolean {
        if (curAuto.actions.isEmpty() || curAuto.actions.first().type == 1) {
            showWarning(-1)
            return false
        }
        val conditionsValid = curAuto.conditions.isEmpty() ||
            curAuto.conditions.none {
                it.type == 0 && it.property == null
            }
        val actionsValid = curAuto.actions.isEmpty() ||
            curAuto.actions.none {
                (it.type == 2 || it.type == 3) &&
                    it.property == null
            }
        if (!conditionsValid || !actionsValid) {
            showWarning(-2)
            return false
        }
        if (curAuto.actions.size > 50) {
            showWarning(-3)
            return false
        }
        return true
    }

    /**
     * New automations stop here after ResetTextUpdate; only an existing automation is saved
     * directly, as an update.
     */
    private fun handleSaveAuto(intent: SaveAutoIntent) {
        if (!canSave()) return
        if (isNewAutomation) {
            sendUiState(ResetTextUpdate())
            return
        }
        autoSave(false, intent.navigate)
    }

    /**
     * Sends curAuto.actions with 6000L to testAutomation. The status is 0 when nothing failed, 2
     * when nothing succeeded, and 1 for a mixed or null result. Example: 3 succeeded and 0 failed
     * gives 0; 0 and 2 gives 2; 1 and 1 gives 1; 0 and 0 gives 0, because the fail check comes
     * first.
     */
    private fun handleAutoTest(intent: TestIntent) {
        if (!canTest()) return
        launchRequest(
            {
                AutoRepository.testAutomation(
                    6000L,
                    curAuto.actions
                )
            },
            { result ->
                val status = when {
                    result != null && result.failCount == 0 -> 0
                    result != null && result.successCount == 0 -> 2
                    else -> 1
                }
                sendUiState { copy(bottomState = bottomState.copy(isTesting = true, testResult = status)) }
                // The result stays shown for one second before the two reset updaters are applied,
                // in this order.
                kotlinx.coroutines.delay(1000)
                sendUiState(ResetLinkageItemsUpdater)
                sendUiState(ResetLinkageStateUpdater)
            }
        )
    }

    /**
     * The editor for the action type is closed first, whatever flag says. With flag set, type 1
     * sets the new wait on the edited action, appending it when no equal action is in the list;
     * types 2 and 3 rebind properties through replaceActionProperties; type 4 reconciles the scene
     * actions with the selection.
     */
    private fun handleActionUpdate(intent: SwitchActionIntent<*>) {
        when (intent.type) {
            1 -> sendUiState { copy(actionState = actionState.copy(showDelayDialog = false, editingAction = null)) }
            2, 3 -> sendUiState { copy(actionState = actionState.copy(deviceState = null, editingAction = null)) }

            4 -> sendUiState { copy(actionState = actionState.copy(selectedSceneIds = null)) }
        }
        if (intent.flag) {
            isEdited = true
            val actions = curAuto.actions.toMutableList()
            var modified = true
            when (intent.type) {
                1 -> {
                    // The payload must be an Int for type 1; any other payload throws
                    // ClassCastException.
                    val updated = intent.action!!.copy(wait = intent.payload as Int)
                    val index = actions.indexOf(intent.action)
                    if (index >= 0 && index < actions.size) {
                        actions[actions.indexOf(intent.action)] = updated
                    } else {
                        actions.add(updated)
                    }
                }

                2, 3 -> {
                    val action = intent.action!!
                    val pros = intent.payload as List<QuecAutoProductTSLModel>
                    // curAuto.actions holds the same items as the local copy here, since nothing
                    // has changed the copy yet.
                    val replaced = replaceActionProperties(action, curAuto.actions, pros)
                    actions.clear()
                    actions.addAll(replaced)
                }

                4 -> {
                    val action = intent.action
                    val pros = intent.payload as List<SceneItem>
                    val replaced = replaceSceneActions(action, actions, pros)
                    actions.clear()
                    actions.addAll(replaced)
                }

                else -> {
                    modified = false
                }
            }
            if (modified) {
                curAuto = curAuto.copy(actions = actions)
                sendUiState { copy(actionState = actionState.copy(actions = curAuto.actions)) }
                updateAutomationUi()
            }
        }
    }

    /**
     * Makes the scene actions match the selection. Scene actions whose id is null or not selected
     * are removed, selected scenes not yet present are appended in selection order, and sort is
     * renumbered as 1..n; non-scene actions keep their relative order. Example: [wait, scene A,
     * scene B] with selection [B, C] gives [wait 1, B 2, C 3].
     */
    private fun replaceSceneActions(
        action: QuecAutomationActionModel?,
        actions: MutableList<QuecAutomationActionModel>,
        sceneIds: List<SceneItem>
    ): List<QuecAutomationActionModel> {
        val plan = ArrayList<QuecAutomationActionModel>()
        plan.addAll(actions)
        val sceneMap = LinkedHashMap<String, SceneItem>()
        // Keyed by scene id, so a scene listed twice in the selection is added only once, and the
        // later item wins.
        sceneIds.forEach { sceneMap[it.sceneId] = it }
        val disabled = actions.filter {
            it.type == 4 &&
                (it.sceneId == null || !sceneMap.containsKey(it.sceneId))
        }
        plan.removeAll(disabled)
        val remaining = plan.filter { it.type == 4 }
        // What is left in sceneMap afterwards are exactly the selected scenes that have no action
        // yet.
        remaining.forEach { sceneMap.remove(it.sceneId) }
        sceneMap.values.forEach { item ->
            plan.add(
                QuecAutomationActionModel(
                    type = 4,
                    icon = item.icon,
                    name = item.name,
                    sceneId = item.sceneId,
                    sort = plan.size + 1
                )
            )
        }
        // Removals leave gaps and appended items were numbered while the list was shrinking, so
        // every position is renumbered to index + 1.
        plan.indices.forEach { index ->
            if (plan[index].sort != index + 1) {
                plan[index] = plan[index].copy(sort = index + 1)
            }
        }
        return plan
    }

    /**
     * Rebinds the properties of one device's conditions to source, matching by property code. In
     * the first pass each condition of that device that has a property takes the source property
     * with the same code, or becomes empty when source lacks that code; each matched code is used
     * once. Empty slots of that device then take the leftover properties in source order. Example:
     * conditions with codes a and b and source [b2, c] give [c, b2].
     */
    private fun replaceConditionProperties(
        conditionTemplate: QuecAutomationConditionModel,
        target: MutableList<QuecAutomationConditionModel>,
        source: List<QuecAutoProductTSLModel>
    ): MutableList<QuecAutomationConditionModel> {
        val list = ArrayList<QuecAutomationConditionModel>()
        list.addAll(target)
        val sourceMap = LinkedHashMap<String?, QuecAutoProductTSLModel>()
        // The last entry wins when source repeats a code, and all null codes share one key.
        source.forEach { sourceMap[it.code] = it }
        for (i in list.indices) {
            val existing = list[i]
            if (existing.deviceKey == conditionTemplate.deviceKey &&
                existing.productKey == conditionTemplate.productKey &&
                existing.property != null
            ) {
                val replacedProperty = if (sourceMap.containsKey(existing.property!!.code)) {
                    sourceMap[existing.property!!.code].also { sourceMap.remove(existing.property!!.code) }
                } else {
                    null
                }
                list[i] = existing.copy(property = replacedProperty)
            }
        }
        val unboundSlots = list.filter {
            it.deviceKey == conditionTemplate.deviceKey &&
                it.productKey == conditionTemplate.productKey &&
                it.property == null
        }.toMutableList()
        val leftover = sourceMap.values.toMutableList()
        // add empty slots until every remaining property has one, then fill the empty slots in order
        if (leftover.size > unboundSlots.size) {
            repeat(leftover.size - unboundSlots.size) {
                // New slots copy the template's device fields, with sort continuing from the end
                // of the list.
                list.add(conditionTemplate.copy(property = null, sort = list.size + 1))
            }
        }
        for (i in list.indices) {
            val existing = list[i]
            if (existing.deviceKey == conditionTemplate.deviceKey &&
                existing.productKey == conditionTemplate.productKey &&
                existing.property == null
            ) {
                // Once no leftovers remain, removeFirstOrNull gives null and the slot stays empty.
                list[i] = list[i].copy(property = leftover.removeFirstOrNull())
            }
        }
        return list
    }

    /**
     * The edited action takes the source property with its own code, or null when source lacks
     * that code; an action without a property takes the first source item. Every other source
     * property is appended as a copy of the action with a new sort. Example: action with code a
     * and source [a2, b] gives the action with a2 plus a new action with b at the end. When the
     * action is not in the list, every source property is appended.
     */
    private fun replaceActionProperties(
        action: QuecAutomationActionModel,
        actions: List<QuecAutomationActionModel>,
        source: List<QuecAutoProductTSLModel>
    ): List<QuecAutomationActionModel> {
        val list = ArrayList<QuecAutomationActionModel>()
        list.addAll(actions)
        val sourceMap = LinkedHashMap<String?, QuecAutoProductTSLModel>()
        source.forEach { sourceMap[it.code] = it }
        val index = list.indexOf(action)
        if (index in list.indices) {
            val updated = if (action.property != null) {
                action.copy(property = sourceMap[action.property!!.code]).also {
                    sourceMap.remove(action.property!!.code)
                }
            } else {
                val first = source.firstOrNull()
                action.copy(property = first).also {
                    if (first != null) sourceMap.remove(first.code)
                }
            }
            list[index] = updated
        }
        sourceMap.values.toList().forEachIndexed { _, prop ->
            list.add(action.copy(sort = list.size + 1, property = prop))
        }
        return list
    }

    /**
     * The picker for the type is closed first. With flag set, type 1 appends one wait action,
     * types 2 and 3 append one action per selected device without a property yet, and type 4
     * reconciles the scene actions with the selection.
     */
    private fun handleAddDeviceAction(intent: SwitchActionIntent<*>) {
        when (intent.type) {
            1 -> sendUiState { copy(actionState = actionState.copy(showDelayDialog = false)) }
            2, 3 -> sendUiState { copy(actionState = actionState.copy(deviceState = null)) }

            4 -> sendUiState { copy(actionState = actionState.copy(selectedSceneIds = null)) }
        }
        if (intent.flag) {
            isEdited = true
            val actions = curAuto.actions.toMutableList()
            var modified = true
            when (intent.type) {
                1 -> {
                    val wait = intent.payload as Int
                    actions.add(
                        QuecAutomationActionModel(
                            type = 1,
                            wait = wait,
                            sort = actions.size + 1
                        )
                    )
                }

                2, 3 -> {
                    modified = false
                    (intent.payload as List<QuecSelecteDeviceModel>).forEach {
                        // A device whose deviceType DeviceTypeUtils.isSupported accepts becomes a
                        // type 3 action, any other a type 2 action. An empty device list leaves
                        // modified false, so nothing is posted.
                        val type = if (DeviceTypeUtils.isSupported(it.deviceType)) {
                            3
                        } else {
                            2
                        }
                        actions.add(
                            QuecAutomationActionModel(
                                type = type,
                                icon = it.imageLogo,
                                name = it.name,
                                productKey = it.pk,
                                deviceKey = it.dk,
                                sort = actions.size + 1
                            )
                        )
                        modified = true
                    }
                }

                4 -> {
                    val action = intent.action
                    val scenes = intent.payload as List<SceneItem>
                    val replaced = replaceSceneActions(action, actions, scenes)
                    actions.clear()
                    actions.addAll(replaced)
                }

                else -> {
                    modified = false
                }
            }
            if (modified) {
                curAuto = curAuto.copy(actions = actions)
                sendUiState { copy(actionState = actionState.copy(actions = curAuto.actions)) }
                updateAutomationUi()
            }
        }
    }

    /**
     * Opens the editor for an existing action: type 1 the wait dialog with the action, types 2 and
     * 3 the device editor after loading models with type 2, type 4 the scene list preselected with
     * the current scene ids.
     */
    private fun handleActionAdd(action: QuecAutomationActionModel) {
        when (action.type) {
            1 -> sendUiState { copy(actionState = actionState.copy(showDelayDialog = true, editingAction = action)) }
            2, 3 -> {
                val device = SupportedDevice(
                    action.name,
                    action.icon,
                    action.productKey,
                    action.deviceKey
                )
                // Loading runs in the background; the device editor state is set only when the
                // models arrive, after updateAutomationUi below has already run.
                loadDeviceModels(device, 2) { models ->
                    sendUiState {
                        copy(
                            actionState = actionState.copy(
                                deviceState = buildActionDeviceState(device, models, action, curAuto),
                                editingAction = action
                            )
                        )
                    }
                }
            }

            4 -> {
                val ids = curAuto.actions
                    .filter { it.type == 4 && it.sceneId != null }
                    .map { it.sceneId!! }
                sendUiState { copy(actionState = actionState.copy(selectedSceneIds = ids)) }
            }
        }
        updateAutomationUi()
    }

    /**
     * Removes the first condition equal to the given one and renumbers sort as 1..n; when none
     * matches, curAuto and the UI stay as they were.
     */
    private fun removeCondition(condition: QuecAutomationConditionModel) {
        isEdited = true
        val conditions = curAuto.conditions.toMutableList()
        if (conditions.remove(condition)) {
            conditions.forEachIndexed { index, c ->
                conditions[index] = c.copy(sort = index + 1)
            }
            curAuto = curAuto.copy(conditions = conditions)
            sendUiState { copy(conditionState = conditionState.copy(conditions = curAuto.conditions)) }
            updateAutomationUi()
        }
    }

    /**
     * ResetStateUpdate is sent in every case. With flag set, role 1 opens the time dialog and role
     * 0 runs the callback, whose result comes back as an add of a type 0 condition with flag true;
     * other roles do nothing more.
     */
    private fun handleRoleCheck(intent: CheckFamilyRoleIntent) {
        sendUiState(ResetStateUpdate())
        if (intent.flag) {
            if (intent.role == 1) {
                sendUiState { copy(conditionState = conditionState.copy(showTimeDialog = true)) }
            }
            if (intent.role == 0) {
                intent.callback?.invoke(false) { sendIntent(UpdateConditionIntent(0, null, true, it)) }
            }
        }
    }

    /**
     * onRequestError runs for every code. The method returns true for 100008 and 100015 and false
     * for the rest; only 100015 also stores the code and message in bottomState, together with
     * curAuto.
     */
    private fun handleError(code: Int, msg: String?): Boolean {
        onRequestError(code)
        if (code != 100008) {
            if (code != 100015) {
                return false
            }
            sendUiState {
                copy(
                    automation = curAuto,
                    bottomState = bottomState.copy(resultCode = 100015, resultMessage = msg)
                )
            }
        }
        return true
    }

    /**
     * Unsubscribing here means EventBus no longer keeps a reference to the cleared view model or
     * delivers AutoEditMessage to it.
     */
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
