/*
 * Renders each automation action into the shared item layout, choosing the title and subtitle by
 * action type. Every row is disabled when the adapter is built read-only.
 */
package com.galrenex.business.automate.editauto.action

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.automate.R
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel

/** The editor's actions: a delay (type 1), a device's property (2, 3; "Not set" until chosen) or a scene (4). */
internal class AutoActionAdapter(private val editable: Boolean) :
    BaseQuickAdapter<QuecAutomationActionModel, BaseViewHolder>(R.layout.quec_automate_item_condition) {
    override fun convert(holder: BaseViewHolder, item: QuecAutomationActionModel) {
        // A disabled item view does not perform clicks, so a read-only adapter shows rows that
        // cannot be tapped.
        holder.itemView.isEnabled = editable
        when (item.type) {
            1 -> {
                // A null wait shows as zero. The seconds are split into minutes and remaining
                // seconds, so wait 125 fills the delay text with 2 and 5.
                val wait = item.wait ?: 0
                holder.setText(R.id.tv_name, context.getString(R.string.quec_automate_action_delay))
                holder.setText(R.id.tv_desc, context.getString(R.string.quec_auto_delay_subtitle, wait / 60, wait % 60))
            }
            4 -> {
                holder.setText(R.id.tv_name, item.name)
                holder.setText(R.id.tv_desc, context.getString(R.string.quec_automate_action_scene))
            }
            else -> {
                holder.setText(R.id.tv_name, item.name)
                holder.setText(R.id.tv_desc, item.property?.text ?: context.getString(R.string.quec_scene_not_set_action))
            }
        }
    }
}
