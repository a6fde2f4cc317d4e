package request

import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel

/** Body of an automation's test run: the family, the actions to run and how long to wait for them. */
data class TestAutomationBody(
    val fid: String?,
    val actions: List<QuecAutomationActionModel>,
    val timeout: Long
)
