/*
 * Renders each automation condition into the shared item layout. A time condition (type 1) shows
 * the timer's time and its weekdays as formatted by DateFormatter. Every other condition shows the
 * device name and property text. Rows are disabled when the adapter is read-only.
 */
package com.galrenex.business.automate.editauto.condition

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.automate.R
import com.galrenex.business.automate.utils.DateFormatter
import com.galrenex.sdk.automate.api.model.QuecAutomationConditionModel

/** The editor's conditions: a device and its property ("Not set" until chosen), or a time and its days. */
internal class AutoConditionAdapter(private val editable: Boolean) :
    BaseQuickAdapter<QuecAutomationConditionModel, BaseViewHolder>(R.layout.quec_automate_item_condition) {
    override fun convert(holder: BaseViewHolder, item: QuecAutomationConditionModel) {
        holder.itemView.isEnabled = editable
        if (item.type == 1) {
            // A condition without a timer passes null both to setText and to DateFormatter.format.
            holder.setText(R.id.tv_name, item.timer?.time)
            holder.setText(R.id.tv_desc, DateFormatter.format(context, item.timer?.dayOfWeek))
        } else {
            holder.setText(R.id.tv_name, item.name)
            // A property with no text, or no property at all, shows the not-set string.
            holder.setText(R.id.tv_desc, item.property?.text ?: context.getString(R.string.quec_scene_not_set_action))
        }
    }
}
