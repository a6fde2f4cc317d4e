package family

import com.galrenex.business.family.api.model.FamilyModel
import com.google.gson.Gson
import preference.PreferenceStore

/**
 * The current family as the family home saved it ("familyId" and "family_model" + fid, written by
 * FamilyHomeViewModel.saveCurrentFamily).
 */
object FamilyManager {
    @JvmStatic
    fun getCurrentFamilyId(): String = PreferenceStore.getInstance().getString("familyId", "")

    /** An empty family when none was saved. */
    @JvmStatic
    fun getCurrentFamily(): FamilyModel {
        val json = PreferenceStore.getInstance().getString("family_model" + getCurrentFamilyId(), "")
        if (json.isNullOrEmpty()) return FamilyModel()
        return Gson().fromJson(json, FamilyModel::class.java)
    }
}
