/*
 * Drives the automation list screen: it loads pages of automations from AutoRepository, switches
 * or deletes single items, checks an item through a fetch before running a caller's callback, and
 * reacts to refresh and change events passed in as HandleEvent intents. Every action enters
 * through handleIntent and updates the immutable AutoUiState with sendUiState copies. Each network
 * action launches in viewModelScope; result codes 5973 and 100007 go to
 * FamilyIdProvider.handleFamilyError, and then the same action runs again. Other failures become a
 * one-second toast event that is later cleared, except 100008, which sets isBusy until a ShowError
 * intent clears it.
 */
package com.galrenex.business.automate.main

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.galrenex.business.automate.R
import com.galrenex.business.automate.reposity.AutoRepository
import com.galrenex.business.automate.utils.PermissionHelper
import com.galrenex.business.base.BaseViewModel
import com.galrenex.business.family.api.event.SwitchCurrentFamilyEvent
import com.galrenex.business.personal.center.api.FamilyModeChangeEvent
import com.galrenex.business.scene.api.event.SceneCommonRefreshEvent
import com.galrenex.sdk.mvvm.ToastMessageFormatter as UiMessages
import automation.AutomationItem
import common.FamilyIdProvider
import uievents.ToastUiEvent
import org.greenrobot.eventbus.EventBus
import com.galrenex.app.quecnetwork.bean.TokenInvalid
import preference.PreferenceStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AutoViewModel : BaseViewModel<AutoUiState, AutoIntent>() {
    /**
     * Read from preferences at init and after family mode or family switch events; the shown code
     * only writes it.
     */
    private var familyRole: Int = 0

    init {
        loadFamilyRole()
    }

    /**
     * loadingType 10 requests the next page and appends to the list, 21 also sets the top-level
     * isLoading flag, and any other value reloads page 1.
     */
    private fun loadData(loadingType: Int) {
        sendUiState {
            copy(
                isLoading = loadingType == 21,
                loadState = LoadState(
                    isLoading = true,
                    loadingType = loadingType
                )
            )
        }
        viewModelScope.launch {
            // For example, with currentPage 2 a type-10 load asks for page 3, while type 20 or 21
            // always asks for page 1.
            val currentPage = if (loadingType == 10) {
                uiState.value.listState.currentPage + 1
            } else {
                1
            }

            // Snapshot of the list state taken before the request; a type-10 load appends the new
            // page to this list.
            var listState = uiState.value.listState
            var toastUiEvent: ToastUiEvent? = null

            val result = AutoRepository.listAutomations(
                fid = FamilyIdProvider.familyId,
                pageNum = currentPage,
                size = 20,
                loadingType = loadingType
            )
            if (result.isSuccess) {
                result.data?.apply {
                    // Ceiling division by the page size of 20: total 45 gives 45 / 20 = 2, and the
                    // remainder 5 makes it 3 pages, while total 40 stays at 2.
                    var pages = total / 20
                    if (total % 20 != 0) pages++

                    var listData: List<AutomationItem> = list ?: emptyList()
                    // Only a next-page load keeps the earlier items; any other type replaces the
                    // list with this page.
                    if (loadingType == 10) {
                        listData = listState.list + listData
                    }
                    // hasNextPage compares page counts, so pages 3 with currentPage 3 gives false;
                    // hasData comes from the server total, not from the list size. If a success
                    // carries no data, listState stays as it was.
                    listState = listState.copy(
                        pages = pages,
                        currentPage = currentPage,
                        list = listData,
                        hasNextPage = pages > currentPage,
                        hasData = total != 0
                    )
                }
            } else if (result.code == 5973 || result.code == 100007) {
                // The family is no longer valid: let the provider handle it, then reload
                FamilyIdProvider.handleFamilyError(result.code)
                // Re-entering sends the loading state again and reads FamilyIdProvider.familyId
                // afresh for the new request.
                loadData(loadingType)
                return@launch
            } else {
                // Code -1 takes a separate path: it sets hasError, shows no toast and leaves the
                // list as it was.
                if (result.code == -1) {
                    sendUiState {
                        copy(
                            isLoading = false,
                            loadState = LoadState(isLoading = false, loadingType = loadingType, result = result),
                            hasError = true
                        )
                    }
                    return@launch
                }
                // handleCommonError returns true only for 100008, so every other code here
                // produces a toast that lasts 1000 ms.
                if (!handleCommonError(result.code, result.msg)) {
                    toastUiEvent = ToastUiEvent(
                        result.code,
                        UiMessages.getErrorMessage(result.code, result.msg!!),
                        1000L
                    )
                }
            }
            // hasError is reset to false both on success and on failures that only toast.
            sendUiState {
                copy(
                    isLoading = false,
                    loadState = LoadState(isLoading = false, loadingType = loadingType, result = result),
                    listState = listState,
                    toastEvent = toastUiEvent,
                    hasError = false
                )
            }

            // toastEvent is set back to null after the same 1000 ms that was given to the
            // ToastUiEvent.
            if (null != toastUiEvent) {
                delay(1000L)
                sendUiState {
                    copy(
                        toastEvent = null
                    )
                }
            }
        }
    }

    private fun handleEvent(event: Any?) {
        // Refresh events reload page 1 with type 20, which shows no top-level loading flag.
        if (event is QuecAutoRefreshEvent || event is SceneCommonRefreshEvent) {
            handleIntent(LoadData(20))
            return
        } else if (event is FamilyModeChangeEvent) {
            loadFamilyRole()
            handleIntent(LoadData(20))
            return
        } else if (event is SwitchCurrentFamilyEvent) {
            loadFamilyRole()
            // After a family switch, isEditable is recomputed from PermissionHelper before the
            // list reloads.
            sendUiState { copy(listState = listState.copy(isEditable = PermissionHelper.canEdit())) }
            handleIntent(LoadData(20))
            return
        } else if (event is QuecAutoChangedEvent) {
            // Types 5 and 6 reload the list; 4 and 100015 remove the item locally without a
            // request; other types are ignored.
            when (event.type) {
                5 -> {
                    handleIntent(LoadData(20))
                }

                6 -> {
                    handleIntent(LoadData(20))
                }

                4, 100015 -> {
                    // Removes every entry with the matching id; hasData is then derived from the
                    // list size, and pages and currentPage are left as they were.
                    val listData = uiState.value.listState.list.toMutableList()
                    listData.removeAll {
                        it.automationId == event.autoId
                    }
                    sendUiState {
                        copy(
                            listState = listState.copy(
                                list = listData,
                                hasData = listData.size > 0
                            )
                        )
                    }
                }
            }
        }
    }

    private fun deleteAutomate(automate: AutomationItem) {
        sendUiState { copy(isLoading = true) }
        // The list state is captured when the call is made, before the coroutine starts, and the
        // result is written back onto that snapshot.
        var listState = uiState.value.listState
        var toastUiEvent: ToastUiEvent? = null
        viewModelScope.launch {
            val result = AutoRepository.deleteAutomation(
                fid = FamilyIdProvider.familyId,
                automateId = automate.automationId
            )
            if (result.isSuccess) {
                // On success only the first item with a matching id is removed; if none matches,
                // the list is left unchanged and hasData is not recomputed.
                for (i in listState.list.indices) {
                    if (automate.automationId == listState.list[i].automationId) {
                        val listData = listState.list.toMutableList()
                        listData.removeAt(i)
                        listState = listState.copy(list = listData)
                        break
                    }
                }
            } else if (result.code == 5973 || result.code == 100007) {
                FamilyIdProvider.handleFamilyError(result.code)
                deleteAutomate(automate)
                return@launch
            } else {
                // For 100008 only the spinner is cleared; the busy dialog replaces the toast.
                if (handleCommonError(result.code, result.msg)) {
                    sendUiState { copy(isLoading = false) }
                    return@launch
                }
                toastUiEvent = ToastUiEvent(
                    result.code,
                    UiMessages.getErrorMessage(result.code, result.msg!!),
                    1000L
                )
            }
            sendUiState {
                copy(
                    isLoading = false,
                    listState = listState,
                    toastEvent = toastUiEvent
                )
            }

            if (toastUiEvent != null) {
                delay(1000L)
                sendUiState {
                    copy(
                        toastEvent = null
                    )
                }
            }
        }
    }

    private fun switchAutomate(automate: AutomationItem) {
        sendUiState { copy(isLoading = true) }
        var listState = uiState.value.listState
        var toastUiEvent: ToastUiEvent? = null
        viewModelScope.launch {

            val result = AutoRepository.switchStatus(
                fid = FamilyIdProvider.familyId,
                automate = automate
            )
            // The stored entry is replaced by a copy of the passed automate, not of the item
            // already in the list, with its status flipped.
            if (result.isSuccess) {
                for (i in listState.list.indices) {
                    if (automate.automationId == listState.list[i].automationId) {
                        val listData = listState.list.toMutableList()
                        // For example, a passed status of true is stored as false once the server
                        // accepts the switch.
                        val automation = automate.copy(status = !automate.status)
                        listData[i] = automation
                        listState = listState.copy(list = listData)
                        break
                    }
                }
            } else if (result.code == 5973 || result.code == 100007) {
                FamilyIdProvider.handleFamilyError(result.code)
                switchAutomate(automate)
                return@launch
            } else {
                if (handleCommonError(result.code, result.msg)) {
                    sendUiState { copy(isLoading = false) }
                    return@launch
                }
                toastUiEvent = ToastUiEvent(
                    result.code,
                    UiMessages.getErrorMessage(result.code, result.msg!!),
                    1000L
                )
            }
            sendUiState {
                copy(
                    isLoading = false,
                    listState = listState,
                    toastEvent = toastUiEvent
                )
            }

            if (toastUiEvent != null) {
                delay(1000L)
                sendUiState {
                    copy(
                        toastEvent = null
                    )
                }
            }
        }
    }

    /** 100008, which gets no toast, shows the warn dialog; its confirm (ShowError) clears it. */
    override fun onRequestError(code: Int) {
        // busyCount holds the code itself, so it reads 100008 while the dialog is up, and
        // ShowError resets it to 0.
        if (code == 100008) sendUiState { copy(isBusy = true, busyCount = code) }
    }

    private fun handleCommonError(code: Int, msg: String): Boolean {
        // The handling itself goes to the base class handleErrorCode; the Boolean only tells the
        // caller to skip its own toast. msg is not used.
        handleErrorCode(code)
        return code == 100008
    }

    /**
     * Fetches the automation and runs intent.onSuccess only if the fetch succeeds; a failure
     * toasts instead and may drop the item from the list.
     */
    private fun getAutoDetail(intent: GetAutoDetail) {
        var toastUiEvent: ToastUiEvent? = null
        sendUiState { copy(isLoading = true) }
        viewModelScope.launch {
            val result = AutoRepository.fetchAutomation(fid = FamilyIdProvider.familyId, automate = intent.automation!!)
            if (!result.isSuccess) {
                // A default error string is used when the server message is empty.
                var msg = getAppContext().getString(R.string.quec_error_code_default)
                if (!TextUtils.isEmpty(result.msg)) {
                    msg = result.msg
                }
                if (result.code == 5973 || result.code == 100007) {
                    FamilyIdProvider.handleFamilyError(result.code)
                    getAutoDetail(intent)
                    return@launch
                } else {
                    if (handleCommonError(result.code, msg)) {
                        sendUiState { copy(isLoading = false) }
                        return@launch
                    }
                    when (result.code) {
                        // For 100015 the item is removed locally through the same path as a type-4
                        // change event, and the toast below is still shown.
                        100015 -> {
                            // 已被删除
                            handleEvent(
                                QuecAutoChangedEvent(
                                    4,
                                    intent.automation.automationId
                                )
                            )
                        }
                    }
                }
                // Reached for every failure except the family codes and 100008.
                toastUiEvent = ToastUiEvent(result.code, UiMessages.getErrorMessage(result.code, msg), 1000L)
            }
            sendUiState {
                copy(
                    isLoading = false,
                    toastEvent = toastUiEvent
                )
            }

            if (toastUiEvent != null) {
                delay(1000L)
                sendUiState {
                    copy(
                        toastEvent = null
                    )
                }
            }
            // On success no toast was set, so the callback runs right after the loading flag
            // clears; it is never called on failure.
            if (result.isSuccess) {
                intent.onSuccess.invoke()
            }
        }
    }

    private fun loadFamilyRole() {
        // Key "familyRole" with default 0 when nothing is stored.
        familyRole = PreferenceStore.getInstance().get("familyRole", 0)
    }

    override fun createInitialState(): AutoUiState {
        return AutoUiState()
    }

    override fun handleIntent(intent: AutoIntent) {
        when (intent) {
            is LoadData -> loadData(intent.loadingType)
            is SwitchAutomate -> switchAutomate(intent.automation)
            is DeleteAutomate -> deleteAutomate(intent.automation)
            is GetAutoDetail -> {
                // With no automation there is nothing to check, so the callback runs at once and
                // no request is made.
                if (intent.automation == null) {
                    intent.onSuccess.invoke()
                    return
                }
                getAutoDetail(intent)
            }
            is HandleEvent -> handleEvent(intent.event)
            is ShowError -> {
                // ShowError comes from confirming the busy dialog; for 100008 it also posts
                // TokenInvalid on the default EventBus.
                sendUiState { copy(isBusy = false, busyCount = 0) }
                if (intent.code == 100008) {
                    EventBus.getDefault().post(TokenInvalid())
                }
            }
        }
    }
}
