/*
 * Carries an automation test outcome: an integer result, success and failure counts, an overall
 * message, a timeout flag and failed actions.
 */
package com.galrenex.sdk.automate.api.model

import com.galrenex.basic.common.entity.QuecBaseModel

import java.io.Serializable

data class QuecTestAutomationResultModel(
    val result: Int,
    val successCount : Int,
    val failCount : Int,
    val overallFailMsg : String?,
    val timeoutStatus : Boolean?,
    val failActionList : List<QuecTestActionModel> = emptyList()
):Serializable, QuecBaseModel
