package app.config

/** Keys of services looked up in RnServiceRegistry. */
object ServiceKeys {
    @JvmStatic
    fun groupDeviceKey(): String = "quec_group_device_service"
}
