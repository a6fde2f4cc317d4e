package app.permission.bits

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Text with a highlighted count. */
object TextSpanHelper {

    /** Shows format with value put in (String.format) and the value drawn in color. */
    @JvmStatic
    fun setCountSpan(textView: TextView, format: String, value: String, color: Int) {
        val text = String.format(format, value)
        val span = SpannableString(text)
        val start = text.indexOf(value)
        if (start >= 0) {
            span.setSpan(ForegroundColorSpan(color), start, start + value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = span
    }
}
