/*
 * Uses the same item layout as the "my" menu rows but fills only its title and icon in convert.
 * The background stays as the layout defines it, since this adapter never sets one.
 */
package com.galrenex.business.personal.center.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.personal.center.R
import com.galrenex.business.personal.center.model.ServiceNaviModel

/** The service grid's cells: icon over title. */
class ServiceNaviAdapter : BaseQuickAdapter<ServiceNaviModel, BaseViewHolder>(R.layout.quec_personal_center_item_my) {
    override fun convert(holder: BaseViewHolder, item: ServiceNaviModel) {
        holder.setText(R.id.tv_title, item.title)
        holder.setImageResource(R.id.iv_icon, item.iconRes)
    }
}
