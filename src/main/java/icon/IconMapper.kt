/*
 * Maps a menu row identifier to its mipmap resource through a fixed when table.
 */
package icon

import com.galrenex.business.personal.center.R

/** The icon of a "my" menu row by its identifier. */
object IconMapper {
    /**
     * Null or any identifier not listed here falls through to the help icon, so every row gets an
     * icon.
     */
    fun getIcon(identifier: String?): Int = when (identifier) {
        "user_center_device" -> R.mipmap.quec_personal_center_device
        "user_center_message" -> R.mipmap.quec_personal_center_message
        "user_center_setting" -> R.mipmap.quec_personal_center_setting
        "user_center_feedback" -> R.mipmap.quec_personal_center_feedback
        "user_center_about" -> R.mipmap.quec_personal_center_about
        else -> R.mipmap.quec_personal_center_help
    }
}
