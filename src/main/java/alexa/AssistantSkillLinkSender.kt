/*
 * Forwards a Google Assistant skill-link status bundle to the router under a fixed route key.
 */
package alexa

import android.content.Context
import android.os.Bundle
import router.ActivityRouter

object AssistantSkillLinkSender {
    fun sendSkillLinkStatus(context: Context?, status: Bundle?) {
        ActivityRouter.getInstance().navigate(context, "quec_google_assistant_skill_link_status", status)
    }
}
