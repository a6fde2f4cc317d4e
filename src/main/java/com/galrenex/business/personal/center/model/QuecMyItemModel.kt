package com.galrenex.business.personal.center.model

import com.galrenex.oem.config.common.QuecUserCenterSubModel

/** A row of the "my" menu: its identifier, title, icon, card background, group kind (1 grouped, 2 alone), top gap in dp and config entry. */
data class QuecMyItemModel(
    val identifier: String?,
    val title: String?,
    val icon: Int,
    val background: Int,
    val type: Int,
    val marginTop: Int,
    val subModel: QuecUserCenterSubModel?
)
