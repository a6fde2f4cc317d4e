package com.galrenex.business.automate.main

/** The list state as the automation list fragment reads it. */
internal fun AutoListState.canCreate(): Boolean = hasData

internal fun AutoListState.isRoleDenied(): Boolean = !isEditable

internal fun AutoListState.items(): List<automation.AutomationItem> = list

internal fun AutoListState.isLoadingMore(): Boolean = hasNextPage

internal fun AutoUiState.toast() = toastEvent

internal fun AutoUiState.showList(): Boolean = hasError

/** The load in progress (shown while isLoading); when it ends, the pull-to-refresh finishes. */
internal fun AutoUiState.hint(): LoadState = loadState

internal val LoadState.isShowing: Boolean get() = isLoading

/** The warn dialog for a code the view model keeps (100008), and that code. */
internal fun AutoUiState.showWarnDialog(): Boolean = isBusy

internal fun AutoUiState.effectTimeType(): Int = busyCount
