package util

import android.content.Context
import com.galrenex.business.ota.upgrade.R
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo

/** The text of a device's firmware component versions. */
object VersionTextUtil {
    /** One "component: version" a line, or all on one line separated by commas when inline. */
    @JvmStatic
    fun buildVersionText(context: Context, list: List<QuecOtaInfo.ComVer>, inline: Boolean): String =
        list.joinToString(if (inline) ", " else "\n") { context.getString(R.string.quec_ota_version_line, it.comType, it.ver) }
}
