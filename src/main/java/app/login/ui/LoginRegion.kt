package app.login.ui

import android.content.Context
import com.galrenex.business.login.model.Country
import com.galrenex.oem.config.QuecOemAppConfig

/** Login region facts: phone login in the China area, and the country table keyed by dialling code. */
object LoginRegion {
    val countries: List<Country> = listOf(
        Country("China", "C", "86", "460"),
        Country("France", "F", "33", "208"),
        Country("Germany", "G", "49", "262"),
        Country("India", "I", "91", "404"),
        Country("Italy", "I", "39", "222"),
        Country("Japan", "J", "81", "440"),
        Country("Spain", "S", "34", "214"),
        Country("United Kingdom", "U", "44", "234"),
        Country("United States", "U", "1", "310"),
    )

    @JvmStatic
    fun isPhoneLoginMode(): Boolean = "china" == QuecOemAppConfig.getBasic().area

    /** Saved codes may be an MCC ("460") or a dialling code ("86"); both map to the dialling code. */
    @JvmStatic
    fun getIncodeKey(code: String): String =
        countries.firstOrNull { it.mcc == code }?.internationalCode ?: code

    @JvmStatic
    fun getIncodeCountryMap(): Map<String, Country> = countries.associateBy { it.internationalCode }

    /** The China area: phone accounts, no country picker. */
    @JvmStatic
    fun isChinese(): Boolean = isPhoneLoginMode()

    /** Phone and email accounts are told apart only in the China area. */
    @JvmStatic
    fun hasFamilyGroup(): Boolean = isPhoneLoginMode()

    @JvmStatic
    fun formatCountryName(country: Country): String = "${country.name} +${country.internationalCode}"

    /** Put between "code sent to" and the account. */
    @JvmStatic
    fun getPrefix(context: Context): String = ": "

    @JvmStatic
    fun getSeparator(context: Context): String = getPrefix(context)
}
