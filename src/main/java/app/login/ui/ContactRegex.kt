/*
 * Tells phone numbers (11 digits, starting 13–19) and emails apart; null matches neither.
 */
package app.login.ui

import android.util.Patterns

object ContactRegex {
    private val PHONE = Regex("[1][3-9]\\d{9}")

    fun isPhone(input: String?): Boolean = input != null && PHONE.matches(input)

    fun isEmail(input: String?): Boolean = input != null && Patterns.EMAIL_ADDRESS.matcher(input).matches()
}
