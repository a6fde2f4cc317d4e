package com.galrenex.business.automate.main

import automation.AutomationItem
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.automate.utils.PermissionHelper
import com.galrenex.business.base.MviState
import uievents.ToastUiEvent

/** The automation list screen's state. */
data class AutoUiState(
    val isLoading: Boolean = false,
    val loadState: LoadState = LoadState(),
    val listState: AutoListState = AutoListState(),
    val toastEvent: ToastUiEvent? = null,
    val hasError: Boolean = false,
    val isBusy: Boolean = false,
    val busyCount: Int = 0
) : MviState

/** A load in progress or done: its type (21 first load, 20 refresh, 10 next page) and result. */
data class LoadState(
    val isLoading: Boolean = false,
    val loadingType: Int = 0,
    val result: QuecResult<*>? = null
)

/** The pages loaded so far and whether the user may edit automations. */
data class AutoListState(
    val currentPage: Int = 0,
    val pages: Int = 0,
    val list: List<AutomationItem> = emptyList(),
    val hasNextPage: Boolean = false,
    val hasData: Boolean = false,
    val isEditable: Boolean = PermissionHelper.canEdit()
)
