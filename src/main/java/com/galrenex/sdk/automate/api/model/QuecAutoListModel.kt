package com.galrenex.sdk.automate.api.model

import automation.AutomationItem
import com.galrenex.basic.common.entity.QuecBaseModel
import java.io.Serializable

/** One page of the automation list and how many automations there are in all. */
data class QuecAutoListModel(
    val total: Int,
    val list: List<AutomationItem>?
) : Serializable, QuecBaseModel
