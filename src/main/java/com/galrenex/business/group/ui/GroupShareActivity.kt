/*
 * onCreate parses the shared group from the intent once and shows its name. A debounced tap on the
 * join view asks DeviceGroupRepository to join with the group's share code, and the screen closes
 * only after a successful join.
 */
package com.galrenex.business.group.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.business.family.api.model.FamilyDeviceModel
import com.galrenex.business.group.R
import repository.DeviceGroupRepository

/** A group shared with this user (extra "device": the group's JSON with its shareCode): shows it and joins it. */
class GroupShareActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quec_group_activity_group_share)
        // A null parse result is tolerated: the name TextView is given null and shows empty, and
        // the join is sent with an empty code.
        val group = GsonUtil.fromJson2(intent.getStringExtra("device"), FamilyDeviceModel::class.java)
        findViewById<TextView>(R.id.tv_group_name)!!.text = group?.deviceName
        findViewById<TextView>(R.id.tv_join)!!.setDebouncedClickListener {
            DeviceGroupRepository.joinGroup(group?.shareCode ?: "") {
                // On failure the server message is shown and the screen stays open, so the user
                // can tap join again.
                if (it.isSuccess) {
                    ToastUtil.show(R.string.quec_group_joined)
                    finish()
                } else {
                    ToastUtil.show(it.msg)
                }
            }
        }
    }
}
