package com.galrenex.business.device.share.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.device.share.R
import com.galrenex.business.device.share.bean.SharePerson

/** The users a device is shared with: head image, name and a delete button (iv_item_delete). */
class SharePeopleAdapter(context: Context, list: MutableList<SharePerson>) :
    BaseQuickAdapter<SharePerson, BaseViewHolder>(R.layout.quec_device_share_item_person, list) {

    override fun convert(holder: BaseViewHolder, item: SharePerson) {
        holder.setImageResource(R.id.iv_item_head, R.mipmap.quec_device_share_default_header)
        holder.setText(R.id.tv_item_name, item.displayName)
    }
}
