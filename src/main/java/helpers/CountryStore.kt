/*
 * Stores the login country as two preference strings and rebuilds it from the saved dialling code
 * through LoginRegion's code-to-country map.
 */
package helpers

import app.login.ui.LoginRegion
import com.galrenex.business.login.model.Country
import preference.PreferenceStore

/** The chosen login country, kept as its dialling code and MCC. */
object CountryStore {
    fun getSavedCountry(): Country {
        // A missing value and a null read both fall back to "86", and an unknown code falls back
        // to the "86" entry, which must be in the map or getValue throws.
        val code = PreferenceStore.store().getString("internationalCode", "86") ?: "86"
        val map = LoginRegion.getIncodeCountryMap()
        return map[LoginRegion.getIncodeKey(code)] ?: map.getValue("86")
    }

    fun saveCountry(country: Country) {
        PreferenceStore.store().putString("internationalCode", country.internationalCode)
        PreferenceStore.store().putString("QUEC_LOGIN_COUNTRY_MCC", country.mcc)
    }
}
