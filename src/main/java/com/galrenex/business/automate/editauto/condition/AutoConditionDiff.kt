/*
 * Supplies DiffUtil with the rules for telling which automation condition rows changed between two
 * list snapshots.
 */
package com.galrenex.business.automate.editauto.condition

import androidx.recyclerview.widget.DiffUtil
import com.galrenex.sdk.automate.api.model.QuecAutomationConditionModel

internal class AutoConditionDiff : DiffUtil.ItemCallback<QuecAutomationConditionModel>() {
    override fun areItemsTheSame(
        oldItem: QuecAutomationConditionModel,
        newItem: QuecAutomationConditionModel
    ): Boolean {
        // Rows are matched by sort alone, so a condition whose sort changes is no longer matched
        // to its old row.
        return oldItem.sort == newItem.sort
    }

    override fun areContentsTheSame(
        oldItem: QuecAutomationConditionModel,
        newItem: QuecAutomationConditionModel
    ): Boolean {
        return oldItem == newItem
    }
}
