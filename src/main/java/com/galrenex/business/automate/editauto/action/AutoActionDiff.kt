/*
 * Supplies DiffUtil with the rules for telling which automation action rows changed between two
 * list snapshots.
 */
package com.galrenex.business.automate.editauto.action

import androidx.recyclerview.widget.DiffUtil
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel

internal class AutoActionDiff : DiffUtil.ItemCallback<QuecAutomationActionModel>() {
    override fun areItemsTheSame(
        oldItem: QuecAutomationActionModel,
        newItem: QuecAutomationActionModel
    ): Boolean {
        // Identity is the sort value alone, so two actions sharing a sort count as the same row.
        return oldItem.sort == newItem.sort
    }

    override fun areContentsTheSame(
        oldItem: QuecAutomationActionModel,
        newItem: QuecAutomationActionModel
    ): Boolean {
        return oldItem == newItem
    }
}
