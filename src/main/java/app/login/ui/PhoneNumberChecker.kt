package app.login.ui

object PhoneNumberChecker {
    /** An 11-digit mobile number. */
    fun checkPhone(input: String?): Boolean = ContactRegex.isPhone(input)
}
