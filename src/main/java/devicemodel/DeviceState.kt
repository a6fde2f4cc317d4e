package devicemodel

import com.galrenex.app.device.bean.ModelBasic
import com.galrenex.sdk.automate.api.model.QuecAutoProductTSLModel

/**
 * What the device property dialog shows: for a condition ([isCondition]) or an action, the device,
 * its product's properties ([models]) and the properties already chosen ([props]).
 */
data class DeviceState(
    val isCondition: Boolean,
    val device: SupportedDevice,
    val models: List<ModelBasic<*>>,
    val props: List<QuecAutoProductTSLModel>,
)
