/*
 * Shows one mixed list whose items are GroupNumTitleBean headers or GroupAddableBean rows and
 * picks the layout by item type. A row's action text and its click both follow the row's canAdd
 * flag. The actual add or remove is left to the two callbacks passed in.
 */
package com.galrenex.business.group.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.group.R
import com.galrenex.business.group.bean.GroupAddableBean
import com.galrenex.business.group.bean.GroupNumTitleBean

/**
 * The group edit list: section headers (GroupNumTitleBean) and device rows (GroupAddableBean).
 * Tapping a candidate's action calls addToGroup, a member's action calls removeFromGroup.
 */
class DeviceGroupMultiAdapter(
    private val addToGroup: (GroupAddableBean) -> Unit,
    private val removeFromGroup: (GroupAddableBean) -> Unit,
    data: MutableList<Any>
) : BaseQuickAdapter<Any, BaseViewHolder>(0, data) {

    /**
     * Type 0 for headers and 1 for anything else; data [header, row, row] gives 0, 1, 1.
     */
    override fun getDefItemViewType(position: Int): Int = if (data[position] is GroupNumTitleBean) 0 else 1

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, if (viewType == 0) R.layout.quec_group_item_num_title else R.layout.quec_group_item_edit_device)

    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is GroupNumTitleBean) {
            holder.setText(R.id.tv_title, context.getString(
                if (item.right) R.string.quec_group_addable_num else R.string.quec_group_member_num, item.count))
            return
        }
        // Any item that is not a header must be a GroupAddableBean, or this cast throws.
        val row = item as GroupAddableBean
        holder.setText(R.id.tv_device_name, row.checkBean.deviceName ?: row.checkBean.deviceKey)
        holder.setText(R.id.tv_action, if (row.canAdd) R.string.quec_group_add else R.string.quec_group_remove)
        // A candidate always shows Add; a member shows Remove unless disableRemove hides the
        // action.
        holder.setGone(R.id.tv_action, !row.canAdd && row.disableRemove)
        holder.getView<android.view.View>(R.id.tv_action).setOnClickListener {
            // canAdd is read at the moment of the tap, not when the row was bound.
            if (row.canAdd) addToGroup(row) else removeFromGroup(row)
        }
    }
}
