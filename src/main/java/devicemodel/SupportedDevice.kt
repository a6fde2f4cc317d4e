package devicemodel

/** A device a condition or an action of an automation is about. */
data class SupportedDevice(
    val name: String?,
    val icon: String?,
    val productKey: String?,
    val deviceKey: String?,
)
