package com.galrenex.business.family.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.galrenex.business.family.api.model.RoomModel
import router.ActivityRouter

/**
 * Opens the group room picker (route quec_family_set_group_activity) with the bean under "data";
 * the picker answers the chosen room under "data".
 */
class GroupSetRoomContract : ActivityResultContract<GroupSetRoomBean, RoomModel?>() {
    override fun createIntent(context: Context, input: GroupSetRoomBean): Intent =
        Intent(context, ActivityRouter.getInstance().getActivityClass("quec_family_set_group_activity"))
            .putExtra("data", input)

    override fun parseResult(resultCode: Int, intent: Intent?): RoomModel? =
        if (resultCode == Activity.RESULT_OK) intent?.getSerializableExtra("data") as RoomModel? else null
}
