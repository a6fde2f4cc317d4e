package common

import family.FamilyManager
import preference.PreferenceStore

/** The family the automations belong to: the current family of the home screen. */
object FamilyIdProvider {
    val familyId: String
        get() = FamilyManager.getCurrentFamilyId()

    /** The family is gone (5973, 100007): forget it, so the next request goes without it. */
    fun handleFamilyError(code: Int) {
        PreferenceStore.getInstance().remove("familyId")
    }
}
