/*
 * Hands email and phone checks unchanged to ContactRegex's matching methods.
 */
package util

import app.login.ui.ContactRegex

object AccountValidator {
    fun isEmail(input: String?): Boolean = ContactRegex.isEmail(input)

    fun isPhone(input: String?): Boolean = ContactRegex.isPhone(input)
}
