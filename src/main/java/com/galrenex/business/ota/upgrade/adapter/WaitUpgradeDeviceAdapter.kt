package com.galrenex.business.ota.upgrade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.ota.upgrade.R
import com.galrenex.business.ota.upgrade.bean.WaitUpgradeDevice

/**
 * The upgrade list's rows: device name, the plan's version and notes, and the upgrade button
 * (rl_progress, a child click) showing the device's status: upgrade, confirming, the progress,
 * upgraded, retry or expired.
 */
class WaitUpgradeDeviceAdapter : BaseQuickAdapter<WaitUpgradeDevice, BaseViewHolder>(R.layout.quec_ota_upgrade_item_wait_device) {

    init {
        addChildClickViewIds(R.id.rl_progress)
    }

    override fun convert(holder: BaseViewHolder, item: WaitUpgradeDevice) {
        holder.setText(R.id.tv_device_name, item.deviceName)
        holder.setText(R.id.tv_version, item.version)
        holder.setText(R.id.tv_desc, item.desc)
        val status = when (item.deviceStatus) {
            1 -> "${item.progress}%"
            2 -> context.getString(R.string.quec_ota_upgrade_success)
            3 -> context.getString(R.string.quec_ota_upgrade_fail)
            5 -> context.getString(R.string.quec_ota_upgrade_expired)
            else -> context.getString(if (item.userConfirmStatus == 1) R.string.quec_ota_upgrade_confirming else R.string.quec_ota_wait_upgrade)
        }
        holder.setText(R.id.tv_upgrade_status, status)
    }
}
