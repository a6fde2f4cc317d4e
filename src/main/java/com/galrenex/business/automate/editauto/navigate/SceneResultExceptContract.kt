/*
 * Launches a device-selection screen for scenes and returns the chosen devices. The input pair's
 * first value is a filter flag and its second is the already-selected devices; both go into the
 * launch bundle. The target activity is looked up through ActivityRouter, and the family-tab
 * variant is chosen when a family id is set. parseResult reads the returned list, falling back to
 * an empty list.
 */
package com.galrenex.business.automate.editauto.navigate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel
import common.FamilyIdProvider
import java.io.Serializable
import app.log.Logger
import router.ActivityRouter
import common.ValuePair

internal class SceneResultExceptContract :
    ActivityResultContract<ValuePair<Boolean, List<QuecSelecteDeviceModel>>, List<QuecSelecteDeviceModel>>() {
    override fun createIntent(
        context: Context,
        input: ValuePair<Boolean, List<QuecSelecteDeviceModel>>
    ): Intent {
        val bundle = Bundle()
        // The list must be Serializable at runtime, or this cast throws ClassCastException.
        bundle.putSerializable("SCENE_SLELECTED_LIST", input.second as Serializable)
        bundle.putBoolean("KEY_IS_FILTER_GROUP_DEVICE", input.first)
        val intent: Intent = if (!FamilyIdProvider.familyId.isEmpty()) {
            Intent(
                context,
                ActivityRouter.getInstance().getActivityClass("scene_select_tab_family_activity")
            )
        } else {
            Intent(
                context,
                ActivityRouter.getInstance().getActivityClass("scene_select_activity")
            )
        }
        intent.putExtras(bundle)
        return intent
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): List<QuecSelecteDeviceModel> {
        // Only result code 200 counts as success here, not RESULT_OK; any other code, a null
        // intent or an empty list all end in emptyList().
        if (resultCode == 200 && null != intent) {
            val list = intent.getSerializableExtra("result") as List<QuecSelecteDeviceModel>
            if (!list.isEmpty()) {
                Logger.d("tag1111", list.size.toString() + "")
                return list
            }
        }
        return emptyList()
    }
}
