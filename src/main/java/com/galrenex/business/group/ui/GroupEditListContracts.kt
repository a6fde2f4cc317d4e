/*
 * Two result contracts open the same edit-list screen by class name and tell the cases apart
 * through the editType extra. The create flow sends candidate devices plus two group identifiers
 * and reads back the chosen devices. The edit flow sends the whole group and reads back only a
 * result code.
 */
package com.galrenex.business.group.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.galrenex.business.group.bean.input.GroupCreateInput
import com.galrenex.sdk.group.bean.QuecGroupBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean

/**
 * Naming the activity by string lets this module start it without a compile-time reference to its
 * class.
 */
private const val EDIT_LIST = "com.galrenex.business.group.ui.GroupEditListActivity"

/** Picks the members of a group being created (GroupEditListActivity, editType 1); answers the picked devices. */
class CreateGroupByEditListContract : ActivityResultContract<GroupCreateInput, List<QuecGroupDeviceCheckBean>?>() {
    /**
     * A null input list becomes an empty ArrayList, which is serializable. Note the mapping:
     * input.remark travels as groupProductKey and input.name as groupDeviceKey.
     */
    override fun createIntent(context: Context, input: GroupCreateInput): Intent =
        Intent().setClassName(context, EDIT_LIST)
            .putExtra("editType", 1)
            .putExtra("resultNeed", true)
            .putExtra("device", ArrayList(input.list.orEmpty()))
            .putExtra("groupProductKey", input.remark)
            .putExtra("groupDeviceKey", input.name)

    /**
     * The result code is ignored here: a null intent gives null, and otherwise the "device" extra
     * is cast unchecked to the device list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun parseResult(resultCode: Int, intent: Intent?): List<QuecGroupDeviceCheckBean>? =
        intent?.getSerializableExtra("device") as List<QuecGroupDeviceCheckBean>?
}

/** Edits the members of an existing group (GroupEditListActivity, editType 2); answers the result code. */
class EditGroupWithEditListContract : ActivityResultContract<QuecGroupBean?, Int>() {
    override fun createIntent(context: Context, input: QuecGroupBean?): Intent =
        Intent().setClassName(context, EDIT_LIST)
            .putExtra("editType", 2)
            .putExtra("device", input)

    /**
     * 200 is turned into RESULT_OK (-1). Any other code passes through unchanged, so
     * RESULT_CANCELED stays 0.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Int =
        if (resultCode == 200) Activity.RESULT_OK else resultCode
}
