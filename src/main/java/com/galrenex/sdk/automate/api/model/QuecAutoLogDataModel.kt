package com.galrenex.sdk.automate.api.model

import com.galrenex.basic.common.entity.QuecBaseModel
import java.io.Serializable

/** One entry of the automation log (passed on as the cloud sends it). */
class QuecAutoLogDataModel : Serializable, QuecBaseModel
