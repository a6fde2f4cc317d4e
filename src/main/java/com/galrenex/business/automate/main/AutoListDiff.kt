package com.galrenex.business.automate.main

import androidx.recyclerview.widget.DiffUtil
import automation.AutomationItem

/** Rows are the same automation by id; their content by name and status. */
internal class AutoListDiff : DiffUtil.ItemCallback<AutomationItem>() {
    override fun areItemsTheSame(oldItem: AutomationItem, newItem: AutomationItem): Boolean =
        oldItem.automationId == newItem.automationId

    override fun areContentsTheSame(oldItem: AutomationItem, newItem: AutomationItem): Boolean = oldItem == newItem
}
