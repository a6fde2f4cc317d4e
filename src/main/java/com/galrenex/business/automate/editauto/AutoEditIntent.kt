/*
 * Defines the messages the automation editor sends to its view model as one sealed interface with
 * one class per request, so a handler can match them exhaustively. Many classes carry a callback
 * that the handler can later invoke, either with a navigation type and an automation id or with no
 * arguments. Each alias names the same class as its target. Several factory functions drop some of
 * their arguments, so only what the target class stores reaches the handler.
 */
package com.galrenex.business.automate.editauto

import com.galrenex.business.base.MviIntent
import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationConditionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationPreconditionModel

/**
 * What the automation editor asks of AutoEditViewModel. The classes carry the view model's names;
 * the functions and aliases after them give the names EditAutoActivity sends.
 * navigate(type, automationId): 1 created, 2 edited, 3 left, 4 deleted.
 */
sealed interface AutoEditIntent : MviIntent

/** Opens the device picker: (filter out group devices, what to do with the picked devices). */
typealias DevicePicker = (Boolean, (List<QuecSelecteDeviceModel>) -> Unit) -> Unit

/**
 * Carries only the automation id; whether the editor creates or edits is not part of this message.
 */
class LoadAutomationIntent(val id: Long) : AutoEditIntent
class SaveWithNavigateIntent(val navigate: ((Int, Long) -> Unit)?) : AutoEditIntent
class ExitConfirmIntent(val confirm: Boolean, close: (() -> Unit)?) : AutoEditIntent {
    /**
     * Adapts a no-argument close callback to the (type, id) shape by ignoring both arguments. A
     * null close gives a null navigate.
     */
    val navigate: ((Int, Long) -> Unit)? = close?.let { { _, _ -> it() } }
}
class ShowNameDialogIntent : AutoEditIntent
/**
 * confirm separates the name dialog's confirm from its cancel; value is the entered text and may
 * be null.
 */
class ValueIntent(val value: String?, val defaultName: String?, val confirm: Boolean, val navigate: ((Int, Long) -> Unit)?) : AutoEditIntent
class ClearIntent(val callback: (() -> Unit)?) : AutoEditIntent
class CloseHelpIntent : AutoEditIntent
class PreconditionIntent(val precondition: QuecAutomationPreconditionModel?, val confirm: Boolean) : AutoEditIntent
class ShowPreconditionIntent : AutoEditIntent
class LinkageIntent(val callback: (() -> Unit)?) : AutoEditIntent
class ShowMeetTypeIntent : AutoEditIntent
class ChangeMeetTypeIntent(val type: Int, val flag: Boolean) : AutoEditIntent
class ShowAddConditionIntent : AutoEditIntent

/** role: the condition type picked in the add popup (0 a device property, 1 a time). */
class CheckFamilyRoleIntent(val role: Int, val flag: Boolean, val callback: DevicePicker?) : AutoEditIntent
class RemoveConditionIntent(val condition: QuecAutomationConditionModel) : AutoEditIntent
class ConditionSwitchIntent(val condition: QuecAutomationConditionModel) : AutoEditIntent
class SortConditionIntent(val conditions: List<QuecAutomationConditionModel>) : AutoEditIntent
/**
 * One class serves every condition edit. type and flag pass through unchanged, and because T is
 * erased at runtime, a handler must know which payload type belongs to each type value.
 */
class UpdateConditionIntent<T>(val type: Int, val condition: QuecAutomationConditionModel?, val flag: Boolean, val payload: T?) : AutoEditIntent
class ShowAddActionIntent : AutoEditIntent
class DismissAddActionIntent : AutoEditIntent

/** type: the action type picked in the add popup (1 delay, 2 / 3 device, 4 scene). */
class SceneSelectionIntent(val type: Int, val flag: Boolean, val callback: DevicePicker?) : AutoEditIntent
class RemoveActionIntent(val action: QuecAutomationActionModel) : AutoEditIntent
class AddAction(val action: QuecAutomationActionModel) : AutoEditIntent
class SortActionIntent(val actions: List<QuecAutomationActionModel>) : AutoEditIntent
/**
 * Has the same shape as UpdateConditionIntent, but for actions; a handler matching
 * SwitchActionIntent<*> receives payload as Any?.
 */
class SwitchActionIntent<T>(val type: Int, val action: QuecAutomationActionModel?, val flag: Boolean, val payload: T?) : AutoEditIntent
/**
 * callback defaults to null, so the delete dialog can be requested without a navigation callback.
 */
class ShowDeleteDialogIntent(val callback: ((Int, Long) -> Unit)? = null) : AutoEditIntent
class AutoDeleteIntent(val confirm: Boolean, val callback: ((Int, Long) -> Unit)?) : AutoEditIntent
class SaveAutoIntent(val callback: ((Int, Long) -> Unit)?) : AutoEditIntent {
    /**
     * navigate only reads callback, so both names give the same function.
     */
    val navigate: ((Int, Long) -> Unit)? get() = callback
}
class ErrorConfirmIntent(val confirm: Boolean, val code: Int) : AutoEditIntent
class TestIntent : AutoEditIntent

/**
 * DeleteIntent and DeleteConfirmIntent are the same class, so a handler cannot tell them apart by
 * type; only the confirm value differs.
 */
typealias DeleteIntent = AutoDeleteIntent
typealias DeleteConfirmIntent = AutoDeleteIntent
typealias NameClickIntent = ShowNameDialogIntent
/**
 * Opening help arrives as a ClearIntent, so a branch on ClearIntent handles both uses.
 */
typealias OpenHelpIntent = ClearIntent
typealias ValidTimeClickIntent = LinkageIntent
typealias AddConditionClickIntent = ShowAddConditionIntent
typealias AddConditionTypeIntent = CheckFamilyRoleIntent
typealias ConditionClickIntent = ConditionSwitchIntent
typealias ConditionDeleteIntent = RemoveConditionIntent
typealias ConditionReorderIntent = SortConditionIntent
typealias ConditionEditIntent<T> = UpdateConditionIntent<T>
typealias EffectTimeResultIntent = PreconditionIntent
typealias AddActionClickIntent = ShowAddActionIntent
typealias AddActionCancelIntent = DismissAddActionIntent
typealias AddActionTypeIntent = SceneSelectionIntent
/**
 * ActionClickIntent is AddAction, so a click on an action and an added action arrive as the same
 * type.
 */
typealias ActionClickIntent = AddAction
typealias ActionDeleteIntent = RemoveActionIntent
typealias ActionReorderIntent = SortActionIntent
typealias ActionEditIntent<T> = SwitchActionIntent<T>
typealias DeleteClickIntent = ShowDeleteDialogIntent
typealias SaveIntent = SaveAutoIntent
typealias ErrorDialogConfirmIntent = ErrorConfirmIntent

@Suppress("FunctionName")
fun InitIntent(create: Boolean, id: Long): AutoEditIntent = LoadAutomationIntent(id)

@Suppress("FunctionName")
fun BackIntent(close: () -> Unit): AutoEditIntent = SaveWithNavigateIntent { _, _ -> close() }

@Suppress("FunctionName")
fun NameEditIntent(value: String?, defaultName: String?, confirm: Boolean, isFromSave: Boolean, navigate: ((Int, Long) -> Unit)?): AutoEditIntent =
    ValueIntent(value, defaultName, confirm, navigate)

@Suppress("FunctionName")
fun MatchTypeClickIntent(matchType: Int): AutoEditIntent = ShowMeetTypeIntent()

@Suppress("FunctionName")
fun MatchTypeSelectIntent(type: Int, confirm: Boolean): AutoEditIntent = ChangeMeetTypeIntent(type, confirm)
