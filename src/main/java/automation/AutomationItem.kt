package automation

import java.io.Serializable

/** An automation as the list shows it: id, name, and whether it is on. */
data class AutomationItem(
    val automationId: Long,
    val name: String?,
    val status: Boolean
) : Serializable
