package com.galrenex.business.scene.device.list.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.scene.device.list.`R$id`
import com.galrenex.business.scene.device.list.`R$layout`
import com.galrenex.business.scene.device.list.`R$string`

/**
 * The scene device picker's cells: name, room (in family mode), online state and a tick; a group
 * device is dimmed when groups are filtered out, a device that cannot be picked is dimmed too.
 */
class QuecSceneDeviceListAdapter(
    private val isFilterGroupDevice: Boolean,
    private val isFamilyMode: Boolean,
    private val showShare: Boolean,
) : BaseQuickAdapter<DeviceModel, BaseViewHolder>(`R$layout`.quec_scene_device_list_grid_item) {
    override fun convert(holder: BaseViewHolder, item: DeviceModel) {
        holder.setText(`R$id`.tv_device_name, item.deviceName)
        holder.setText(`R$id`.tv_room_name, if (isFamilyMode) item.roomName ?: "" else "")
        holder.setText(`R$id`.tv_device_status, if (item.deviceStatus == 1) "" else context.getString(`R$string`.quec_device_offline))
        holder.getView<android.view.View>(`R$id`.checkbox).isSelected = item.isSelected
        holder.getView<android.view.View>(`R$id`.checkbox).isEnabled = item.isEnabled
        holder.setGone(`R$id`.tv_share, !showShare)
        val pickable = item.isEnabled && !(isFilterGroupDevice && item.gdid != null)
        holder.itemView.alpha = if (pickable) 1f else 0.4f
    }
}
