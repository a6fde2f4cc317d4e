/*
 * Binds each QuecMyItemModel to the shared item layout through BaseQuickAdapter's convert hook,
 * which runs for each row the library binds. Title, icon and background come from the model
 * unchanged, so every model needs usable resource values for icon and background.
 */
package com.galrenex.business.personal.center.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.personal.center.R
import com.galrenex.business.personal.center.model.QuecMyItemModel

/** The "my" menu rows: icon, title and the row's card background. */
class QuecMyItemAdapter : BaseQuickAdapter<QuecMyItemModel, BaseViewHolder>(R.layout.quec_personal_center_item_my) {
    override fun convert(holder: BaseViewHolder, item: QuecMyItemModel) {
        holder.setText(R.id.tv_title, item.title)
        holder.setImageResource(R.id.iv_icon, item.icon)
        holder.itemView.setBackgroundResource(item.background)
    }
}
