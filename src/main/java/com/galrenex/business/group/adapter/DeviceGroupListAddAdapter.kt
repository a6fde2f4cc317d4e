/*
 * Binds a list of QuecGroupDeviceBean into quec_group_item_add_device rows, setting only the
 * device-name text of each; BaseQuickAdapter creates the holders and keeps the list.
 */
package com.galrenex.business.group.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.group.R
import com.galrenex.sdk.group.bean.QuecGroupDeviceBean

/** The group page's grid of member devices, by name. */
class DeviceGroupListAddAdapter :
    BaseQuickAdapter<QuecGroupDeviceBean, BaseViewHolder>(R.layout.quec_group_item_add_device) {
    override fun convert(holder: BaseViewHolder, item: QuecGroupDeviceBean) {
        holder.setText(R.id.tv_device_name, item.deviceName)
    }
}
