/*
 * Compares the saved country MCC with the MCC of the country found for the saved international
 * code, and writes to PreferenceStore only when they differ.
 */
package app.login.ui

import app.log.Logger as AppLog
import preference.PreferenceStore as Storage
import com.galrenex.business.login.model.Country

object MccFixer {
    /**
     * 修复 MCC：根据保存的国际区号查找国家信息，MCC 有变化时更新保存的 MCC。
     */

    fun fixMcc() {
        val internationalCode =
            Storage.store().getString("internationalCode", "460")
        AppLog.info("FixUtils", "fixMcc: $internationalCode")
        // An empty saved code ends the repair before any lookup.
        if (internationalCode!!.isEmpty()) return

        val incodeKey = LoginRegion.getIncodeKey(internationalCode)
        val countryMap: Map<String, Country> = LoginRegion.getIncodeCountryMap()
        // A code with no matching country is logged and returns, leaving the saved MCC unchanged.
        val country = countryMap[incodeKey] ?: run {
            AppLog.info("FixUtils", "fixMcc: country is null")
            return
        }

        val oldMcc = Storage.store().getString("QUEC_LOGIN_COUNTRY_MCC", "")
        if (country.mcc != oldMcc) {
            AppLog.infoDefault("fixMcc: old: $oldMcc ,new: ${country.mcc}")
            Storage.store().putString(
                "QUEC_LOGIN_COUNTRY_MCC",
                country.mcc
            )
        }
    }
}
