package com.galrenex.business.smart.config.device.fail

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.smart.config.R

/**
 * The failure's guide steps, numbered. The 2.4 GHz step links to the first help page and the
 * router encryption step to the second; a tap on such a step reaches its link listener.
 */
class DeviceFailGuideAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.quec_smart_config_item_fail_guide) {

    private var onFirstLinkClick: (() -> Unit)? = null
    private var onSecondLinkClick: (() -> Unit)? = null

    fun setOnFirstLinkClickListener(listener: () -> Unit) {
        onFirstLinkClick = listener
    }

    fun setOnSecondLinkClickListener(listener: () -> Unit) {
        onSecondLinkClick = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val text = holder.getView<TextView>(R.id.tv_guide)
        text.text = "${holder.bindingAdapterPosition + 1}. $item"
        text.setOnClickListener {
            when (item) {
                context.getString(R.string.quec_smart_config_fail_guide_wifi_2_4g) -> onFirstLinkClick?.invoke()
                context.getString(R.string.quec_smart_config_fail_guide_router_encrypt_check) -> onSecondLinkClick?.invoke()
            }
        }
    }
}
