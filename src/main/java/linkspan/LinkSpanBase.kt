package linkspan

import android.content.Context
import android.text.style.URLSpan
import android.view.View

/**
 * Makes the clickable span for a link in a text; the link names what a click opens.
 */
abstract class LinkSpanBase {
    abstract fun createLinkSpan(
        context: Context,
        link: String,
        clickCallback: View.OnClickListener?
    ): URLSpan
}
