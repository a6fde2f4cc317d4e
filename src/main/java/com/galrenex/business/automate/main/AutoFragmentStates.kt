package com.galrenex.business.automate.main

/** The list state as the automation list fragment reads it. */
internal fun AutoListState.canCreate(): Boolean = hasData

internal fun AutoListState.isRoleDenied(): Boolean = !isEditable

internal fun AutoListState.items(): List<automation.AutomationItem> = list

internal fun AutoListState.isLoadingMore(): Boolean = hasNextPage

internal fun AutoUiState.toast() = toastEvent

internal fun AutoUiState.showList(): Boolean = hasError
