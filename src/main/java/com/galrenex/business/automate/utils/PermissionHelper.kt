package com.galrenex.business.automate.utils

import preference.PreferenceStore

object PermissionHelper {
    /** Members (role 3) only look; creators, administrators and users without family mode edit. */
    fun canEdit(): Boolean = PreferenceStore.getInstance().get("familyRole", 0) != 3
}
