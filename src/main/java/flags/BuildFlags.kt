package flags

import com.galrenex.oem.config.QuecOemAppConfig

/**
 * The build's switches. This is a release build with crash upload off; the region switches
 * follow the area of the OEM config ("china", "europe", "northAmerica").
 */
object BuildFlags {

    /**
     * On: account security offers the password row (change password). The same screen then lists
     * no third-party sign-in, and the terms are asked for with client id 1 (this config's id).
     */
    fun isEnabled(): Boolean = true

    /** Crash reports are uploaded only when this is on. */
    fun isSentryEnabled(): Boolean = false

    fun isChina(): Boolean = QuecOemAppConfig.basic.area == "china"

    /** The ICP filing number is shown only for China. */
    fun isFilingEnabled(): Boolean = isChina()

    /** Metric units everywhere except North America. */
    fun isMetricRegion(): Boolean = QuecOemAppConfig.basic.area != "northAmerica"
}
