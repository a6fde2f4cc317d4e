package devicemodel

/**
 * Whether the app upgrades a device of this model itself: Matter devices upgrade through their
 * Matter hub, which this app is not.
 */
object DeviceModelSupport {
    fun isSupported(model: String): Boolean = !model.startsWith("matter", ignoreCase = true)
}
