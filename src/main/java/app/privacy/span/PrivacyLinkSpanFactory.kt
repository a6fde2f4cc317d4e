/*
 * Supplies the link span for privacy text: each link becomes a NoLineClickableSpan built from the
 * context, URL and click listener, with its two other arguments left null.
 */
package app.privacy.span

import android.content.Context
import android.text.style.URLSpan
import android.view.View
import com.galrenex.business.privacy.policy.NoLineClickableSpan
import linkspan.LinkSpanBase

class PrivacyLinkSpanFactory : LinkSpanBase() {
    override fun createLinkSpan(
        context: Context,
        link: String,
        clickCallback: View.OnClickListener?
    ): URLSpan {
        return NoLineClickableSpan(context, null, null, link, clickCallback)
    }
}
