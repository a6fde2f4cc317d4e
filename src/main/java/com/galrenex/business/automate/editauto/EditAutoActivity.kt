/*
 * Drives the screen for creating, editing or viewing one automation: it turns the state of
 * AutoEditViewModel into views, and it turns each click, popup result and returned activity result
 * into an intent sent back to the view model. setListeners subscribes to slices of the state. Each
 * render method sets visibility, enabled flags and click listeners, and opens a popup when its
 * slice says that popup is visible. Each popup or dialog lives in a nullable field: it is built
 * once, reused while the field is set, and released when its callback runs, so the next request
 * builds a fresh one. updateStates keeps the previous and current full state, so renders can react
 * only to values that changed. Save, delete and some result codes end the screen through
 * sendChangedEventAndFinish, which posts a QuecAutoChangedEvent and then finishes.
 */
package com.galrenex.business.automate.editauto

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import automation.AutomationItem
import colorutils.ColorBlender as ColorAlphaUtil
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.utils.DimenUtils as DensityUtils
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ToastUtil as ToastUtils
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.basic.ui.R
import com.galrenex.basic.ui.popup.EditTextPopup
import com.galrenex.business.automate.R as AutomateR
import com.galrenex.business.automate.common.FullLinearLayoutManager
import com.galrenex.business.automate.databinding.QuecAutomateEditAutomateBinding
import com.galrenex.business.automate.editauto.action.AddAutoActionPop
import com.galrenex.business.automate.editauto.action.AutoActionAdapter
import com.galrenex.business.automate.editauto.action.AutoActionDiff
import com.galrenex.business.automate.editauto.condition.AddAutoConditionPop
import com.galrenex.business.automate.editauto.condition.AutoConditionAdapter
import com.galrenex.business.automate.editauto.condition.AutoConditionDiff
import com.galrenex.business.automate.editauto.navigate.EffectTimeContract
import com.galrenex.business.automate.editauto.navigate.SceneResultExceptContract
import com.galrenex.business.automate.editauto.property.DevicePropertyDialog
import com.galrenex.business.automate.editauto.timer.DelayPop
import com.galrenex.business.automate.editauto.timer.TimerPop
import com.galrenex.business.automate.editauto.widget.SelectMeetPopup
import com.galrenex.business.scene.dialog.WarnDialog
import com.galrenex.business.automate.main.QuecAutoChangedEvent
import com.galrenex.business.automate.selectScene.SelectSceneDialog
import com.galrenex.business.automate.utils.AutoNameUtils
import com.galrenex.business.automate.utils.AutoViewUtils
import com.galrenex.business.automate.utils.EffectTimeFormatter
import com.galrenex.business.automate.utils.ErrorDialogTextUtils
import com.galrenex.business.automate.utils.TimeModelUtils
import com.galrenex.business.base.BaseActivity
import com.galrenex.business.base.observeState
import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.automate.api.model.QuecAutomationPreconditionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationTimeModel
import com.galrenex.ui.config.`R$color`
import com.galrenex.ui.config.`R$string`
import common.ValuePair
import finishevent.FinishEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popuplistener.OnPopupListener
import propertyparam.DevicePropertyParam
import razerdp.basepopup.BasePopupWindow
import notifier.ErrorNotifier as ResultToast
import tipdialog.TipDialog
import uievents.ToastUiEvent
import navigation.WebNavigation

/**
 * Holds no automation data of its own. What it keeps is the popup and dialog handles, the two
 * result launchers, the pending device-list callback and the last two observed states.
 */
class EditAutoActivity : BaseActivity<QuecAutomateEditAutomateBinding, AutoEditUiState, AutoEditIntent, AutoEditViewModel>() {

    /**
     * Both adapters are created on the first render that finds its RecyclerView without an
     * adapter. Later renders only feed them new lists.
     */
    private var conditionAdapter: AutoConditionAdapter? = null
    private var actionAdapter: AutoActionAdapter? = null
    private var exitDialog: TipDialog? = null
    private var deleteDialog: TipDialog? = null
    private var namePopup: EditTextPopup? = null
    private var addConditionPop: AddAutoConditionPop? = null
    private var addActionPop: AddAutoActionPop? = null
    private var warnDialog: WarnDialog? = null
    private var timerPop: TimerPop? = null
    private var delayPop: DelayPop? = null
    private var devicePropertyDialog: DevicePropertyDialog? = null
    private var meetPopup: SelectMeetPopup? = null
    private var sceneDialog: SelectSceneDialog? = null
    /**
     * The latest full state, set by updateStates. Code that runs outside a render, such as the
     * delete message, the 100015 finish and timeModelsProvider, reads it.
     */
    private var currentState: AutoEditUiState? = null

    // Timer conditions of the current state, handed to the effective time page
    private val timeModelsProvider: () -> List<QuecAutomationTimeModel> = {
        currentState?.conditionState?.conditions
            ?.filter { it.type == 1 && it.timer != null }
            ?.map { it.timer!! }
            ?: emptyList()
    }
    /**
     * This launcher is lateinit and is assigned in initViews. Launching it before initViews has
     * run throws.
     */
    private lateinit var effectTimeLauncher: ActivityResultLauncher<QuecAutomationPreconditionModel?>
    private lateinit var deviceListLauncher: ActivityResultLauncher<ValuePair<Boolean, List<QuecSelecteDeviceModel>>>
    /**
     * This is the device-list callback waiting for the next SceneResultExceptContract result. It
     * is set in navigateDeviceList and is not cleared after use, so a later result reuses the last
     * callback.
     */
    private var resultCallback: ((List<QuecSelecteDeviceModel>) -> Unit)? = null
    /**
     * The state seen before currentState. Renders compare against it, so that toasts for
     * timingTip, resultCode and executeResult, and the adapter list updates, fire only when the
     * value changes.
     */
    private var previousState: AutoEditUiState? = null

    companion object {
        /**
         * Opens the screen in create mode. No "auto_id" extra is put, so initViews falls back to
         * -1.
         */
        fun startCreate(context: Context) {
            val intent = Intent()
            intent.putExtra("create_auto", true)
            intent.setClass(context, EditAutoActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Opens the screen for an existing automation by passing its automationId with create_auto
         * false. Whether the screen can be edited is decided by the view model's modeState.
         */
        fun startEdit(
            context: Context,
            automation: AutomationItem,
        ) {
            val intent = Intent()
            intent.putExtra("create_auto", false)
            intent.putExtra("auto_id", automation.automationId)
            intent.setClass(context, EditAutoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(): QuecAutomateEditAutomateBinding = QuecAutomateEditAutomateBinding.inflate(layoutInflater)

    override fun viewModelClass(): Class<AutoEditViewModel> = AutoEditViewModel::class.java

    override fun isImmersive(): Boolean = true

    /**
     * Picks the add icons for dark or light mode. It then sends InitIntent with the create flag
     * and id read from the launch intent, and finally registers both result launchers.
     */
    override fun initViews() {
        if (QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())) {
            binding.ivBigAddCond.setImageResource(R.drawable.quec_basic_ui_ic_add)
            binding.ivBigAddAction.setImageResource(R.drawable.quec_basic_ui_ic_add)
        } else {
            binding.ivBigAddCond.setImageResource(AutomateR.drawable.quec_automate_add_item)
            binding.ivBigAddAction.setImageResource(AutomateR.drawable.quec_automate_add_item)
        }
        intent?.let {
            // A missing extra counts as create mode with id -1. A launch without extras, for
            // example, yields InitIntent(true, -1).
            viewModel.sendIntent(InitIntent(it.getBooleanExtra("create_auto", true), it.getLongExtra("auto_id", -1L)))
        }
        // registerForActivityResult must be called before the activity is started. For that reason
        // both launchers are created here, not when navigateEffectTime or navigateDeviceList runs.
        effectTimeLauncher = registerForActivityResult(EffectTimeContract(1000, timeModelsProvider)) { model -> onEffectTimeResult(model) }
        deviceListLauncher = registerForActivityResult(SceneResultExceptContract()) { list -> onSceneResult(list) }
    }

    /**
     * Each observeState call takes a selector and a render method. The first one, with the
     * identity selector, only records the state for previousState and currentState comparisons.
     * The others redraw one section each.
     */
    override fun setListeners() {
        observeState({ it }) { state -> updateStates(state) }
        observeState({ it.isLoading }) { loading -> showLoading(loading) }
        observeState({ it.showHelpTip }) { showTip -> renderHelpTip(showTip) }
        observeState({ it.modeState }) { modeState -> renderTitleBar(modeState) }
        observeState({ it.conditionRuleState }) { ruleState -> renderConditionHeader(ruleState) }
        observeState({ it.conditionState }) { conditionState -> renderConditions(conditionState) }
        observeState({ it.actionState }) { actionState -> renderActions(actionState) }
        observeState({ it.nameState }) { nameState -> renderName(nameState) }
        observeState({ it.validTimeState }) { validTimeState -> onValidTimeState(validTimeState) }
        observeState({ it.bottomState }) { bottomState -> renderActionButtons(bottomState) }
        observeState({ it.toast }) { toast -> handleToast(toast) }
    }

    /**
     * Does nothing while the activity is finishing or when no view has focus, because the keyboard
     * is hidden through the window token of the focused view.
     */
    private fun hideSoftInput() {
        if (isFinishing) {
            return
        }
        val focusView = currentFocus
        if (focusView != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(focusView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Shown only when the state asks for the tip and the screen is in create mode. Before any
     * state is stored, isCreate defaults to false, which hides it. The help action text is
     * appended to the help text and coloured on its own.
     */
    @SuppressLint("NewApi")
    private fun renderHelpTip(showTip: Boolean) {
        val isCreate = currentState?.modeState?.isCreate ?: false
        binding.llHelp.visibility = if (showTip && isCreate) View.VISIBLE else View.GONE
        val helpText = getString(AutomateR.string.quec_automate_create_help_1)
        val helpAction = getString(AutomateR.string.quec_automate_create_help_action)
        val fullText = helpText + helpAction
        // The span covers the first place helpAction appears in the joined text. With an
        // 11-character helpText and a 10-character helpAction, start is 11 and end is 21.
        val start = fullText.indexOf(helpAction)
        val end = helpAction.length + start
        val spannable = SpannableString(fullText)
        spannable.setSpan(ForegroundColorSpan(getColor(`R$color`.M1)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvHelpTitle.text = spannable
        // The page opens only if the view model invokes the callback it receives with
        // OpenHelpIntent.
        binding.tvHelpTitle.setDebouncedClickListener { viewModel.sendIntent(OpenHelpIntent(callback = { openHelp() })) }
        binding.ivCloseHelp.setDebouncedClickListener { viewModel.sendIntent(CloseHelpIntent()) }
        AutoViewUtils.expandTouchArea(binding.ivCloseHelp, 20)
    }

    /**
     * Shows the match rule: matchType 1 means "any", every other value means "all". All three
     * header views send the same click intent with the current matchType. Editability is read from
     * the view model's latest state, not from this slice.
     */
    private fun renderConditionHeader(uiState: ConditionRuleUiState) {
        val editable = viewModel.uiState.value.modeState.isEditable
        binding.tvSelectedCon.text = if (uiState.matchType == 1) {
            getString(AutomateR.string.quec_automate_condition_rule_any)
        } else {
            getString(AutomateR.string.quec_automate_condition_rule_all)
        }
        binding.tvConditionTitle.isEnabled = editable
        binding.tvConditionTitle.setDebouncedClickListener { viewModel.sendIntent(MatchTypeClickIntent(uiState.matchType)) }
        binding.tvSelectedCon.isEnabled = editable
        binding.tvSelectedCon.setDebouncedClickListener { viewModel.sendIntent(MatchTypeClickIntent(uiState.matchType)) }
        binding.ivTip.isEnabled = editable
        binding.ivTip.setDebouncedClickListener { viewModel.sendIntent(MatchTypeClickIntent(uiState.matchType)) }
        binding.ivTip.visibility = if (editable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Cancel happens through the popup's dismiss listener, so it does not dismiss again.
        // Confirm dismisses the popup itself. Both paths release meetPopup so the next visible
        // state builds a new popup.
        if (uiState.meetPopupVisible) {
            showMeetPopup(uiState.matchType, object : OnPopupListener<SelectMeetPopup> {
                override fun onCancel(dialog: SelectMeetPopup) {
                    viewModel.sendIntent(MatchTypeSelectIntent(dialog.meetType, false))
                    meetPopup = null
                }

                override fun onConfirm(dialog: SelectMeetPopup) {
                    viewModel.sendIntent(MatchTypeSelectIntent(dialog.meetType, true))
                    dialog.dismiss()
                    meetPopup = null
                }
            })
        }
        // Toasts only when timingTip is nonzero and differs from the previous state. A change from
        // 0 to 1 toasts once, and a second emission that still holds 1 stays silent. With no
        // previous state, the old value is null and the toast fires.
        if (uiState.timingTip != 0) {
            if (previousState?.conditionRuleState?.timingTip != uiState.timingTip) {
                ToastUtils.show(getString(AutomateR.string.quec_auto_only_one_timing))
            }
        }
    }

    /**
     * In create mode the delete entry is always hidden. In other modes the title and the delete
     * entry follow isEditable: with editing allowed, the edit title shows with delete; without it,
     * the detail title shows with no delete.
     */
    private fun renderTitleBar(uiState: ModeUiState) {
        if (uiState.isCreate) {
            binding.toolbar.title = getString(AutomateR.string.quec_automate_create)
            binding.tvDelete.visibility = View.GONE
        } else {
            binding.toolbar.title = getString(if (uiState.isEditable) AutomateR.string.quec_automate_edit else AutomateR.string.quec_automate_detail)
            binding.tvDelete.visibility = if (uiState.isEditable) View.VISIBLE else View.GONE
        }
    }

    /**
     * The top name row shows the stored name or, when the name is null or empty, a default name
     * built from the current conditions and actions. The default also serves as the popup hint
     * when the automation has no name yet.
     */
    private fun renderName(nameState: NameUiState) {
        val hasName = viewModel.uiState.value.modeState.hasName
        val showHint = !hasName
        val editable = viewModel.uiState.value.modeState.isEditable
        binding.vNameTop.visibility = if (hasName) View.VISIBLE else View.GONE
        val defaultName = AutoNameUtils.getDefaultName(
            activity,
            viewModel.uiState.value.conditionState.conditions,
            viewModel.uiState.value.actionState.actions
        )
        binding.tvNameTop.text = if (!nameState.name.isNullOrEmpty()) nameState.name else defaultName
        binding.tvNameTop.isEnabled = editable
        binding.tvNameTop.setDebouncedClickListener { viewModel.sendIntent(NameClickIntent()) }
        binding.ivNameArrow.visibility = if (editable) View.VISIBLE else View.GONE
        if (nameState.namePopupVisible) {
            showNamePopup(
                showHint,
                nameState.name ?: "",
                defaultName,
                object : OnPopupListener<EditTextPopup> {
                    // Sends a cancel NameEditIntent without text or callback, keeping isFromSave
                    // so the view model knows which flow opened the popup.
                    override fun onCancel(dialog: EditTextPopup) {
                        dialog.dismiss()
                        namePopup = null
                        viewModel.sendIntent(NameEditIntent(null, null, false, nameState.isFromSave, null))
                    }

                    // Reads the typed text from et_content and passes it, the default name and a
                    // finish callback to the view model. The empty-name toast is shown only when
                    // the automation already had a name and the text is null or blank.
                    override fun onConfirm(dialog: EditTextPopup) {
                        dialog.dismiss()
                        namePopup = null
                        val text = (dialog.contentView.findViewById<View>(R.id.et_content) as TextView).text
                        viewModel.sendIntent(
                            NameEditIntent(
                                text?.toString(),
                                defaultName,
                                true,
                                nameState.isFromSave,
                                { type, automationId -> sendChangedEventAndFinish(type, automationId) }
                            )
                        )
                        if (hasName && (text == null || text.isBlank())) {
                            ToastUtils.show(getString(AutomateR.string.quec_name_connot_be_empty))
                        }
                    }
                }
            )
        }
    }

    /**
     * Sets up the bottom bar, save, test, delete and back. It then reacts to the dialog flags, the
     * result code and the execution result carried by this slice.
     */
    @SuppressLint("NewApi")
    private fun renderActionButtons(uiState: BottomUiState) {
        binding.llBottom.visibility = if (uiState.isBottomVisible) View.VISIBLE else View.GONE
        val brandColor = this.getColor(`R$color`.M1)
        // The tint is the brand colour with alpha applied: 0.45 in dark mode and 0.08 in light
        // mode.
        val disableColor: Int = if (QuecDarkModeUtil.isDarkMode(this)) {
            ColorAlphaUtil.applyAlpha(0.45F, brandColor)
        } else {
            ColorAlphaUtil.applyAlpha(0.08F, brandColor)
        }
        binding.tvTest.backgroundTintList = ColorStateList.valueOf(disableColor)
        binding.tvTest.isEnabled = uiState.isButtonEnabled
        binding.tvSave.isEnabled = uiState.isButtonEnabled
        // A disabled bar is drawn at 30% opacity as well as having both buttons disabled.
        binding.llBottom.alpha = if (uiState.isButtonEnabled) 1.0F else 0.3F

        binding.tvTest.setDebouncedClickListener { viewModel.sendIntent(TestIntent()) }
        binding.tvSave.setDebouncedClickListener {
            viewModel.sendIntent(SaveIntent(callback = { type, automationId -> sendChangedEventAndFinish(type, automationId) }))
        }

        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        binding.tvDelete.setDebouncedClickListener {
            viewModel.sendIntent(DeleteClickIntent(callback = { type, automationId -> sendChangedEventAndFinish(type, automationId) }))
        }
        // Repeated emissions with the flag still set do not stack dialogs, because showExitDialog
        // and showDeleteConfirm show only when not already showing.
        if (uiState.exitDialogVisible) {
            showExitDialog()
        }
        if (uiState.deleteDialogVisible) {
            // The delete message is formatted with the current name, or with an empty string when
            // there is none.
            showDeleteConfirm(getString(AutomateR.string.quec_delete_tip_msg).format(currentState?.nameState?.name ?: ""))
        }
        if (uiState.errorDialogVisible) {
            // Error code -4 only toasts and returns. The resultCode and executeResult handling
            // below is skipped for this emission.
            if (uiState.errorCode == -4) {
                ToastUtils.show(getString(AutomateR.string.quec_automate_effective_time_select_fail_tip))
                return
            }
            // The dialog texts come from the map keys "title", "message" and "confirm", each cast
            // to String.
            val dialogStr = ErrorDialogTextUtils.getDialogText(activity, uiState.errorCode)
            val title = dialogStr["title"] as String
            val msg = dialogStr["message"] as String
            val btnText = dialogStr["confirm"] as String
            showWarnDialog(title, msg, btnText) { dialog ->
                dialog.dismiss()
                warnDialog = null
                viewModel.sendIntent(ErrorDialogConfirmIntent(true, uiState.errorCode))
                // After confirming error 100008, the screen also posts a change event with type
                // 100008 and id 0, then finishes.
                if (uiState.errorCode == 100008) {
                    sendChangedEventAndFinish(100008, 0L)
                }
            }
        }
        // Handled only when the code changes from the previous state. 1 and 2 toast create or edit
        // success. 100015 toasts the server message and, one second later, posts type 4 for the
        // current automation id (0 when unknown) and finishes. Any other code toasts an empty
        // string.
        if (uiState.resultCode != 0) {
            if (previousState?.bottomState?.resultCode != uiState.resultCode) {
                val msg: String = when (uiState.resultCode) {
                    1 -> activity.getString(AutomateR.string.quec_auto_create_succ)
                    2 -> activity.getString(AutomateR.string.quec_auto_edit_succ)
                    100015 -> {
                        // lifecycleScope is cancelled when the activity is destroyed, so the
                        // delayed finish never runs if the screen closes within that second.
                        lifecycleScope.launch {
                            delay(1000)
                            sendChangedEventAndFinish(4, currentState?.automation?.automationId ?: 0L)
                        }
                        uiState.resultMessage ?: ""
                    }

                    else -> ""
                }
                ToastUtils.show(msg)
            }
        }
        // -1 means no execution result. 0, 1 and 2 show success, partial success and failure, each
        // once per change. Other values show nothing.
        if (uiState.executeResult != -1) {
            if (previousState?.bottomState?.executeResult != uiState.executeResult) {
                when (uiState.executeResult) {
                    0 -> {
                        ResultToast.showSuccess(AutomateR.string.quec_exe_succ, QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance()))
                    }

                    1 -> {
                        ResultToast.showWarning(AutomateR.string.quec_exe_partial_succ, QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance()))
                    }

                    2 -> {
                        ResultToast.showError(AutomateR.string.quec_exe_fail, QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance()))
                    }
                }
            }
        }
    }

    /**
     * finish runs only if the view model invokes the BackIntent callback. Otherwise the view model
     * can answer by setting exitDialogVisible.
     */
    private fun onNavigationClick(view: View) {
        viewModel.sendIntent(BackIntent { finish() })
    }

    /**
     * Must run for each emission before any render comparison is meaningful, because it is the
     * only place where previousState and currentState change.
     */
    private fun updateStates(uiState: AutoEditUiState) {
        previousState = currentState
        currentState = uiState
    }

    /**
     * Opens the help web page with the URL, title and term type in the bundle keys the web page
     * reads.
     */
    private fun openHelp() {
        WebNavigation.INSTANCE.openPage(
            this,
            Bundle().apply {
                putString("url", getString(AutomateR.string.quec_business_automation_helper))
                putString("webView_title", getString(AutomateR.string.quec_automate_create_help_action))
                putString("TermType", "TYPE_AUTOMATE_HELP")
            }
        )
    }

    /**
     * Fills both effective-time rows with the same formatted precondition. The lower row is
     * visible only in create mode. Each click sends the precondition captured from this emission,
     * so a click opens the page with the value last rendered.
     */
    private fun onValidTimeState(uiState: ValidTimeUiState) {
        val editable = viewModel.uiState.value.modeState.isEditable
        val hasName = viewModel.uiState.value.modeState.hasName
        val isCreate = viewModel.uiState.value.modeState.isCreate
        binding.vNameTop.visibility = if (hasName) View.VISIBLE else View.GONE
        binding.llValidTime.visibility = if (isCreate) View.VISIBLE else View.GONE
        binding.llValidTime.isEnabled = editable
        binding.llValidTime.setDebouncedClickListener {
            viewModel.sendIntent(ValidTimeClickIntent(callback = { navigateEffectTime(uiState.precondition) }))
        }
        binding.llValidTimeTop.isEnabled = editable
        binding.llValidTimeTop.setDebouncedClickListener {
            viewModel.sendIntent(ValidTimeClickIntent(callback = { navigateEffectTime(uiState.precondition) }))
        }
        binding.tvValidTime.text = EffectTimeFormatter.format(activity, uiState.precondition)
        binding.tvValidTimeTop.text = EffectTimeFormatter.format(activity, uiState.precondition)

        binding.ivValidTimeArrow.visibility = if (editable) View.VISIBLE else View.GONE
        binding.ivValidTimeTopArrow.visibility = if (editable) View.VISIBLE else View.GONE
    }

    /**
     * Shows the large add area when the list is empty. It shows the small add icon only when the
     * list has items and editing is allowed. It then syncs the list and opens whichever condition
     * popup the state marks visible.
     */
    private fun renderConditions(conditionState: ConditionUiState) {
        val showAdd = conditionState.conditions.isEmpty()
        val create = viewModel.uiState.value.modeState.isEditable
        binding.ivAddCondition.visibility = if (showAdd || !create) View.GONE else View.VISIBLE
        binding.ivAddCondition.isEnabled = create
        binding.ivAddCondition.setDebouncedClickListener { viewModel.sendIntent(AddConditionClickIntent()) }
        AutoViewUtils.expandTouchArea(binding.ivAddCondition, 20)
        binding.rlBigAddCond.visibility = if (showAdd) View.VISIBLE else View.GONE
        binding.rlBigAddCond.isEnabled = create
        binding.rlBigAddCond.setDebouncedClickListener { viewModel.sendIntent(AddConditionClickIntent()) }
        // The adapter and its swipe setup are built once. The editable flag captured here is not
        // updated by later renders. Click, delete and reorder all go back to the view model as
        // intents, with rows 64dp high.
        if (binding.conditionRecyclerView.adapter == null) {
            conditionAdapter = AutoConditionAdapter(create)
            AutoViewUtils.setupSwipeRecyclerView(
                activity,
                binding.conditionRecyclerView,
                conditionAdapter!!,
                AutoConditionDiff(),
                AutoViewUtils.dp2px(activity, 64F),
                { item -> viewModel.sendIntent(ConditionClickIntent(item!!)) },
                { item -> viewModel.sendIntent(ConditionDeleteIntent(item!!)) },
                { list -> viewModel.sendIntent(ConditionReorderIntent(list)) },
                create
            )
        }
        // A new FullLinearLayoutManager is set on every emission of the condition slice.
        binding.conditionRecyclerView.isNestedScrollingEnabled = false
        binding.conditionRecyclerView.layoutManager = FullLinearLayoutManager(this)
        val list = conditionState.conditions
        val oldList = previousState?.conditionState?.conditions
        // Lists are compared by equals, so the adapter gets a copied list only when the contents
        // differ from the previous state, or when there is no previous state.
        if (list != oldList) {
            conditionAdapter?.setDiffNewData(conditionState.conditions.toMutableList())
        }
        if (conditionState.addPopVisible) {
            showAddConditionPop(conditionState.isTimerEnable, object : OnPopupListener<AddAutoConditionPop> {
                override fun onCancel(dialog: AddAutoConditionPop) {
                    dialog.dismiss()
                    // The chosen type is read from the popup even on cancel. The view model
                    // receives it with confirmed false and no navigation callback.
                    val type = dialog.data.toInt()
                    viewModel.sendIntent(AddConditionTypeIntent(type, false, null))
                    addConditionPop = null
                }

                override fun onConfirm(dialog: AddAutoConditionPop) {
                    dialog.dismiss()
                    val type = dialog.data.toInt()
                    // The view model can call the callback to open the device list. Its result
                    // then comes back through resultCallback and onSceneResult.
                    viewModel.sendIntent(
                        AddConditionTypeIntent(type, true) { isFilterGroupDevice, result ->
                            navigateDeviceList(isFilterGroupDevice, result)
                        }
                    )
                    addConditionPop = null
                }
            })
        }
        if (conditionState.timerPopVisible) {
            showTimerPop(conditionState.timeModel, object : OnPopupListener<TimerPop> {
                override fun onCancel(dialog: TimerPop) {
                    dialog.dismiss()
                    // Timer conditions use edit type 1. Cancel passes the condition being edited
                    // with no value.
                    viewModel.sendIntent(ConditionEditIntent<Any>(1, conditionState.editingCondition, false, null))
                    timerPop = null
                }

                override fun onConfirm(dialog: TimerPop) {
                    dialog.dismiss()
                    viewModel.sendIntent(
                        ConditionEditIntent(
                            1,
                            conditionState.editingCondition,
                            true,
                            TimeModelUtils.createTimeModel(
                                dialog.getSelectedTime(),
                                dialog.getDate(),
                                conditionState.timeModel?.timeZone,
                                conditionState.timeModel?.timeZoneId
                            )
                        )
                    )
                    timerPop = null
                }
            })
        }
        // propertyParam must be non-null whenever propertyDialogVisible is true. Property
        // conditions use edit type 0.
        if (conditionState.propertyDialogVisible) {
            showDevicePropertyDialog(conditionState.propertyParam!!, object : OnPopupListener<DevicePropertyDialog> {
                override fun onCancel(dialog: DevicePropertyDialog) {
                    dialog.dismiss()
                    viewModel.sendIntent(ConditionEditIntent<Any>(0, conditionState.editingCondition, false, null))
                    devicePropertyDialog = null
                }

                override fun onConfirm(dialog: DevicePropertyDialog) {
                    dialog.dismiss()
                    viewModel.sendIntent(ConditionEditIntent(0, conditionState.editingCondition, true, dialog.result))
                    devicePropertyDialog = null
                }
            })
        }
    }

    /**
     * Works like renderConditions, except the small add icon is made INVISIBLE rather than GONE,
     * so it keeps its space. It also handles four action popups: add, device property, scene and
     * delay.
     */
    private fun renderActions(actionState: ActionUiState) {
        val showAdd = actionState.actions.isEmpty()
        val create = viewModel.uiState.value.modeState.isEditable
        binding.ivAddAction.visibility = if (showAdd || !create) View.INVISIBLE else View.VISIBLE
        binding.rlAddAction.visibility = if (showAdd) View.VISIBLE else View.GONE
        AutoViewUtils.expandTouchArea(binding.ivAddAction, 20)
        binding.ivAddAction.isEnabled = create
        binding.ivAddAction.setDebouncedClickListener { viewModel.sendIntent(AddActionClickIntent()) }
        binding.rlAddAction.isEnabled = create
        binding.rlAddAction.setDebouncedClickListener { viewModel.sendIntent(AddActionClickIntent()) }
        if (binding.actionRecyclerView.adapter == null) {
            actionAdapter = AutoActionAdapter(create)
            AutoViewUtils.setupSwipeRecyclerView(
                activity,
                binding.actionRecyclerView,
                actionAdapter!!,
                AutoActionDiff(),
                AutoViewUtils.dp2px(activity, 64F),
                { item -> viewModel.sendIntent(ActionClickIntent(item!!)) },
                { item -> viewModel.sendIntent(ActionDeleteIntent(item!!)) },
                { list -> viewModel.sendIntent(ActionReorderIntent(list)) },
                create
            )
        }
        binding.actionRecyclerView.isNestedScrollingEnabled = false
        binding.actionRecyclerView.layoutManager = FullLinearLayoutManager(this)
        val list = actionState.actions
        val previousActionState = previousState?.actionState
        val oldList = previousActionState?.actions
        if (list != oldList) {
            actionAdapter?.setDiffNewData(actionState.actions.toMutableList())
        }
        if (actionState.addPopVisible) {
            showAddActionPop(object : OnPopupListener<AddAutoActionPop> {
                // Unlike the condition popup, cancelling here sends AddActionCancelIntent and does
                // not read the selected type.
                override fun onCancel(dialog: AddAutoActionPop) {
                    dialog.dismiss()
                    addActionPop = null
                    viewModel.sendIntent(AddActionCancelIntent())
                }

                override fun onConfirm(dialog: AddAutoActionPop) {
                    dialog.dismiss()
                    addActionPop = null
                    val type = dialog.data.toInt()
                    viewModel.sendIntent(
                        AddActionTypeIntent(type, true) { isFilterGroupDevice, result ->
                            navigateDeviceList(isFilterGroupDevice, result)
                        }
                    )
                }
            })
        }
        if (actionState.propertyDialogVisible) {
            // The edit type comes from the action being edited. It is 2 when no action is being
            // edited.
            val action = actionState.editingAction?.type ?: 2
            showDevicePropertyDialog(actionState.propertyParam!!, object : OnPopupListener<DevicePropertyDialog> {
                override fun onCancel(dialog: DevicePropertyDialog) {
                    dialog.dismiss()
                    viewModel.sendIntent(ActionEditIntent<Any>(action, actionState.editingAction, false, null))
                    devicePropertyDialog = null
                }

                override fun onConfirm(dialog: DevicePropertyDialog) {
                    dialog.dismiss()
                    viewModel.sendIntent(ActionEditIntent(action, actionState.editingAction, true, dialog.result))
                    devicePropertyDialog = null
                }
            })
        }
        if (actionState.sceneDialogVisible) {
            // Scene actions use edit type 4. The dialog starts with the scene ids from the state,
            // and confirm returns the selected scenes.
            showSelectSceneDialog(actionState.sceneIds, object : OnPopupListener<SelectSceneDialog> {
                override fun onCancel(dialog: SelectSceneDialog) {
                    dialog.dismiss()
                    viewModel.sendIntent(ActionEditIntent<Any>(4, actionState.editingAction, false, null))
                    sceneDialog = null
                }

                override fun onConfirm(dialog: SelectSceneDialog) {
                    dialog.dismiss()
                    viewModel.sendIntent(ActionEditIntent(4, actionState.editingAction, true, dialog.selectedScenes))
                    sceneDialog = null
                }
            })
        }
        if (actionState.delayPopVisible) {
            // Delay actions use edit type 1. The popup opens at delaySecond, and confirm returns
            // the selected delay.
            showDelayPop(actionState.delaySecond, object : OnPopupListener<DelayPop> {
                override fun onCancel(dialog: DelayPop) {
                    dialog.dismiss()
                    viewModel.sendIntent(ActionEditIntent<Any>(1, actionState.editingAction, false, null))
                    delayPop = null
                }

                override fun onConfirm(dialog: DelayPop) {
                    dialog.dismiss()
                    viewModel.sendIntent(ActionEditIntent(1, actionState.editingAction, true, dialog.selectedDelay()))
                    delayPop = null
                }
            })
        }
    }

    /**
     * Called from a view model callback. Launching through lifecycleScope on Main moves the launch
     * onto the main thread and ties it to the activity lifecycle.
     */
    private fun navigateEffectTime(mode: QuecAutomationPreconditionModel?) {
        lifecycleScope.launch(Dispatchers.Main) {
            effectTimeLauncher.launch(mode)
        }
    }

    /**
     * Stores the callback before launching, so that onSceneResult can route the returned devices
     * to it. The request carries the group-filter flag and an empty preselection list.
     */
    private fun navigateDeviceList(
        isFilterGroupDevice: Boolean,
        result: (List<QuecSelecteDeviceModel>) -> Unit,
    ) {
        lifecycleScope.launch(Dispatchers.Main) {
            this@EditAutoActivity.resultCallback = result
            deviceListLauncher.launch(ValuePair(isFilterGroupDevice, arrayListOf()))
        }
    }

    /**
     * A null model marks the page as closed without a selection. The view model receives false in
     * that case.
     */
    private fun onEffectTimeResult(model: QuecAutomationPreconditionModel?) {
        viewModel.sendIntent(EffectTimeResultIntent(model, model != null))
    }

    /**
     * Requires a non-null list whenever a callback is stored. If no device list was requested, the
     * result is dropped.
     */
    private fun onSceneResult(devices: List<QuecSelecteDeviceModel>?) {
        resultCallback?.invoke(devices!!)
    }

    /**
     * Built once with the exit message and a confirm button. Its cancel button is passed null
     * text. Both buttons route to handlers that release the dialog.
     */
    @SuppressLint("NewApi")
    private fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = TipDialog(activity, R.style.quec_basic_ui_MyDialog).apply {
                setMessage(
                    getString(AutomateR.string.quec_exit_tip_msg),
                    14,
                    activity.getColor(`R$color`.W2), true
                )
            }
            exitDialog?.setTipTitle(getString(AutomateR.string.quec_exit_tip_title))
            exitDialog?.setConfirmButton(
                getString(`R$string`.quec_exit),
                activity.getColor(`R$color`.M4)
            ) {
                onExitConfirmed()
            }
            exitDialog?.setCancelButton(
                null
            ) {
                onExitCancelled()
            }
        }
        if (exitDialog != null && exitDialog?.isShowing != true) {
            exitDialog?.show()
        }
    }

    /**
     * Same construction as the exit dialog, using the formatted delete message. A name change
     * while the dialog is cached does not update its message.
     */
    @SuppressLint("NewApi")
    private fun showDeleteConfirm(name: String) {
        if (deleteDialog == null) {
            deleteDialog = TipDialog(activity, R.style.quec_basic_ui_MyDialog).apply {
                setMessage(
                    name,
                    14,
                    activity.getColor(`R$color`.W2), false
                )
            }
            deleteDialog?.setTipTitle(getString(AutomateR.string.quec_delete_tip_title))
            deleteDialog?.setConfirmButton(
                getString(`R$string`.quec_delete),
                activity.getColor(`R$color`.M4)
            ) {
                onDeleteConfirmed()
            }
            deleteDialog?.setCancelButton(
                null
            ) {
                onDeleteCancelled()
            }
        }
        if (deleteDialog != null && deleteDialog?.isShowing != true) {
            deleteDialog?.show()
        }
    }

    /**
     * Releases the dialog before telling the view model. The view model finishes the screen by
     * invoking the callback.
     */
    private fun onExitConfirmed() {
        exitDialog?.dismiss()
        exitDialog = null
        viewModel.sendIntent(ExitConfirmIntent(true) { finish() })
    }

    private fun onExitCancelled() {
        exitDialog?.dismiss()
        exitDialog = null
        viewModel.sendIntent(ExitConfirmIntent(false, null))
    }

    private fun onDeleteCancelled() {
        deleteDialog?.dismiss()
        deleteDialog = null
        viewModel.sendIntent(DeleteConfirmIntent(false, null))
    }

    /**
     * An EventBus subscriber that closes this screen when a FinishEvent is posted. It runs on the
     * main thread, and any exception from finish is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: FinishEvent) {
        try {
            finish()
        } catch (e: Exception) {

        }
    }

    private fun onDeleteConfirmed() {
        deleteDialog?.dismiss()
        deleteDialog = null
        viewModel.sendIntent(DeleteConfirmIntent(true) { type, automationId -> sendChangedEventAndFinish(type, automationId) })
    }

    /**
     * Posts the change type and automation id to the default EventBus, then closes the screen.
     * Every save, delete and finish on error or result code passes through here.
     */
    private fun sendChangedEventAndFinish(type: Int, automationId: Long) {
        EventBus.getDefault().post(QuecAutoChangedEvent(type, automationId))
        finish()
    }

    /**
     * A null event shows nothing. A new event object in the toast slice shows its message once per
     * emission.
     */
    private fun handleToast(event: ToastUiEvent?) {
        event?.let { toast ->
            ToastUtils.show(toast.message)
        }
    }

    /**
     * Builds the popup once, with single-line ellipsized input, the hint only when requested, and
     * the current name as starting text. The et_content tag marks that confirm or cancel already
     * ran. A dismiss with no tag, for example by tapping outside, is then reported as a cancel.
     */
    private fun showNamePopup(
        showHint: Boolean,
        name: String,
        defaultName: String,
        lis: OnPopupListener<EditTextPopup>,
    ) {
        if (namePopup == null) {
            namePopup = EditTextPopup(activity).setTitle(getString(AutomateR.string.quec_auto_name)).apply {
                val editText = this.contentView.findViewById<EditText>(R.id.et_content)!!
                editText.setSingleLine()
                editText.ellipsize = TextUtils.TruncateAt.END
                if (showHint) {
                    setHint(defaultName)
                }
                setDefaultText(name)
                // The tag is set before confirming, so the dismiss triggered inside onConfirm does
                // not also report a cancel.
                setEditTextListener {
                    namePopup!!.contentView.setTag(R.id.et_content, true)
                    lis.onConfirm(namePopup!!)
                }
            }
            val cancelView = namePopup?.contentView?.findViewById<View>(R.id.btn_cancel) as View
            cancelView.setDebouncedClickListener {
                namePopup!!.contentView.setTag(R.id.et_content, true)
                lis.onCancel(namePopup!!)
            }
            // The dismiss listener captures this local instead of reading namePopup. The confirm
            // and cancel handlers null the field before the listener can run.
            val popup = namePopup!!
            namePopup!!.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    // The keyboard is hidden 200 ms after every dismiss, whatever the outcome.
                    scheduleHideSoftInput()
                    val tag = popup.contentView?.getTag(R.id.et_content)
                    if (tag == null) {
                        lis.onCancel(popup)
                    }
                }
            })
        }
        if (namePopup != null && !namePopup!!.isShowing) {
            namePopup!!.showPopupWindow()
        }
    }

    /**
     * Parameters and listener are fixed when the dialog is built. Condition and action property
     * editing share this field, so a new request gets fresh arguments only after the old dialog
     * was released.
     */
    private fun showDevicePropertyDialog(param: DevicePropertyParam, lis: OnPopupListener<DevicePropertyDialog>) {
        if (devicePropertyDialog == null) {
            devicePropertyDialog = DevicePropertyDialog(activity, param, lis)
        }
        if (devicePropertyDialog != null && !devicePropertyDialog!!.isShowing) {
            devicePropertyDialog!!.showPopupWindow()
        }
    }

    private fun showAddActionPop(cancel: OnPopupListener<AddAutoActionPop>) {
        if (addActionPop == null) {
            addActionPop = AddAutoActionPop(activity, cancel)
        }
        if (addActionPop != null && !addActionPop!!.isShowing) {
            addActionPop!!.showPopupWindow()
        }
    }

    private fun showAddConditionPop(isTimerEnable: Boolean, cancel: OnPopupListener<AddAutoConditionPop>) {
        if (addConditionPop == null) {
            addConditionPop = AddAutoConditionPop(activity, isTimerEnable, cancel)
        }
        if (addConditionPop != null && !addConditionPop!!.isShowing) {
            addConditionPop!!.showPopupWindow()
        }
    }

    /**
     * Starts from the time and weekdays of the model being edited. Both are null for a new timer.
     */
    private fun showTimerPop(timeModel: QuecAutomationTimeModel?, lis: OnPopupListener<TimerPop>) {
        if (timerPop == null) {
            timerPop = TimerPop(activity, timeModel?.time, timeModel?.dayOfWeek, lis)
        }
        if (timerPop != null && !timerPop!!.isShowing) {
            timerPop!!.showPopupWindow()
        }
    }

    private fun showSelectSceneDialog(sceneIds: List<String>, cancelOrConfirmListener: OnPopupListener<SelectSceneDialog>) {
        if (sceneDialog == null) {
            sceneDialog = SelectSceneDialog(activity, sceneIds, cancelOrConfirmListener)
        }
        if (sceneDialog != null && !sceneDialog!!.isShowing) {
            sceneDialog!!.showPopupWindow()
        }
    }

    private fun showDelayPop(delaySecond: Int, lis: OnPopupListener<DelayPop>) {
        if (delayPop == null) {
            delayPop = DelayPop(activity, delaySecond, lis)
        }
        if (delayPop != null && !delayPop!!.isShowing) {
            delayPop!!.showPopupWindow()
        }
    }

    /**
     * The click listener reads warnDialog when clicked, so the field must still be set at that
     * moment. The callback releases it only after using it.
     */
    private fun showWarnDialog(title: String, msg: String, confirm: String, function: (WarnDialog) -> Unit) {
        if (warnDialog == null) {
            warnDialog = WarnDialog(activity)
                .setSureText(confirm)
                .setContent(msg)
                .setNoticeText(title)
                .setClickListener { function(warnDialog!!) }
        }
        if (warnDialog != null && !warnDialog!!.isShowing) {
            warnDialog!!.showPopupWindow()
        }
    }

    /**
     * Anchors the popup to the selected-rule text, aligned to its side with TOP and LEFT gravity
     * and moved 4dp. A dismiss counts as a cancel only while the field is set and the popup does
     * not report a confirmed choice.
     */
    private fun showMeetPopup(meetType: Int, lis: OnPopupListener<SelectMeetPopup>) {
        if (meetPopup == null) {
            meetPopup = SelectMeetPopup(activity).apply {
                setMeetType(meetType)
                setOnItemSelectListener { lis.onConfirm(meetPopup!!) }
                setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP or Gravity.LEFT)
                setOffsetY(DensityUtils.dpToPxRounded(4.0F))
                setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        if (meetPopup != null && !meetPopup!!.isConfirmed) {
                            lis.onCancel(meetPopup!!)
                        }
                    }
                })
            }
        }
        if (meetPopup != null && !meetPopup!!.isShowing) {
            meetPopup!!.showPopupWindow(binding.tvSelectedCon)
        }
    }

    /**
     * Waits 200 ms on the main thread before hiding the keyboard. hideSoftInput itself skips the
     * work if the activity is finishing by then.
     */
    private fun scheduleHideSoftInput() {
        ThreadUtils.runOnMainThreadDelayed(200L) { hideSoftInput() }
    }
}
