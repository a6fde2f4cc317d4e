package com.galrenex.business.automate.main

import automation.AutomationItem
import com.galrenex.business.base.MviIntent

/** What the automation list screen asks of its view model. */
sealed class AutoIntent : MviIntent

/** Loads the list: 21 first load, 20 refresh, 10 the next page. */
data class LoadData(val loadingType: Int) : AutoIntent()

/** Turns an automation on or off. */
data class SwitchAutomate(val automation: AutomationItem) : AutoIntent()

data class DeleteAutomate(val automation: AutomationItem) : AutoIntent()

/** Fetches an automation's detail (none: create) and then calls onSuccess. */
class GetAutoDetail(val automation: AutomationItem?, val onSuccess: () -> Unit) : AutoIntent()

/** An event the screen heard (automation changed, family switched, ...). */
class HandleEvent(val event: Any?) : AutoIntent()

class ShowError(val code: Int) : AutoIntent() {
    /** The warn dialog's confirm (confirmed, code). */
    constructor(confirm: Boolean, code: Int) : this(code)
}
