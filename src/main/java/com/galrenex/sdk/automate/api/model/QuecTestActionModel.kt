/*
 * Describes one action reported by an automation test: its name, icon, failure message and an
 * optional mutable property model.
 */
package com.galrenex.sdk.automate.api.model

import com.galrenex.basic.common.entity.QuecBaseModel

import java.io.Serializable

data class QuecTestActionModel(
    val name: String?,
    val icon: String?,
    val failMsg: String?,
    var property: QuecAutoProductTSLModel? = null
) :Serializable, QuecBaseModel
