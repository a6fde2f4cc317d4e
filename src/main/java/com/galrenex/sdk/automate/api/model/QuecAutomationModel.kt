package com.galrenex.sdk.automate.api.model

import com.galrenex.basic.common.entity.QuecBaseModel
import java.io.Serializable

/** One automation as the cloud keeps it: its family, id, rule (1 any, 2 all), name, effective time, conditions and actions. */
data class QuecAutomationModel(
    val fid: String?,
    val automationId: Long,
    val conditionType: Int,
    val icon: String?,
    val name: String?,
    val nameType: Int = 1,
    val precondition: QuecAutomationPreconditionModel? = null,
    val conditions: List<QuecAutomationConditionModel> = emptyList(),
    val actions: List<QuecAutomationActionModel> = emptyList()
) : Serializable, QuecBaseModel
