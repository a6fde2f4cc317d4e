package com.galrenex.business.personal.center.model

import com.galrenex.oem.config.common.QuecUserCenterSubModel

/** A cell of the "my" tab's service grid: title, icon and the config entry it opens. */
data class ServiceNaviModel(val title: String, val iconRes: Int, val centerSubModel: QuecUserCenterSubModel)
