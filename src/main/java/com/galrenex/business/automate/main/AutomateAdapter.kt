package com.galrenex.business.automate.main

import android.widget.Switch
import automation.AutomationItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.automate.R

/** The automation list's rows: the name opens the automation, the switch turns it on or off. */
class AutomateAdapter : BaseQuickAdapter<AutomationItem, BaseViewHolder>(R.layout.quec_automate_item) {
    private var listener: ((AutomationItem) -> Unit)? = null
    private var switchListener: ((AutomationItem?) -> Unit)? = null

    fun setListener(listener: (AutomationItem) -> Unit) {
        this.listener = listener
    }

    fun setSwitchListener(listener: (AutomationItem?) -> Unit) {
        this.switchListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: AutomationItem) {
        holder.setText(R.id.tv_auto_name, item.name)
        holder.itemView.setOnClickListener { listener?.invoke(item) }
        val switch = holder.getView<Switch>(R.id.sw_auto_status)
        switch.isChecked = item.status
        // The switch shows the list's status; the view model's reply redraws the row.
        switch.setOnClickListener {
            switch.isChecked = item.status
            switchListener?.invoke(item)
        }
    }
}
