package util

object CountryCodeUtils {
    /** Dialling code without a leading "+" or spaces; "86" when none is set. */
    fun formatCountryCode(code: String?): String {
        val c = code?.trim()?.removePrefix("+")
        return if (c.isNullOrEmpty()) "86" else c
    }
}
