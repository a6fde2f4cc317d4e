package loginutils

import com.galrenex.business.login.model.Country

object CountryUtils {
    object Formatter {
        /** The country's name as a list row shows it. */
        @JvmStatic
        fun format(country: Country): String = country.name
    }
}
