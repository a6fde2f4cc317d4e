/*
 * Writes the saved country's dialling code, with a leading plus sign, into a login screen's text
 * view.
 */
package loginutils

import android.app.Activity
import android.widget.TextView
import helpers.CountryStore

object LoginInputHelper {
    /** Shows the saved country's dialling code. */
    @JvmStatic
    fun bindCountryCode(activity: Activity, view: TextView) {
        view.text = "+" + CountryStore.getSavedCountry().internationalCode
    }
}
