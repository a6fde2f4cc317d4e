package flags

import com.galrenex.oem.config.QuecOemAppConfig

/**
 * The build's switches. This is a release build with crash upload off; the region switches
 * follow the area of the OEM config ("china", "europe", "northAmerica").
 */
object BuildFlags {

    /** A develop build (test cloud, developer-only options); this build is not one. */
    fun isEnabled(): Boolean = false

    /** Crash reports are uploaded only when this is on. */
    fun isSentryEnabled(): Boolean = false

    fun isChina(): Boolean = QuecOemAppConfig.basic.area == "china"

    /** The ICP filing number is shown only for China. */
    fun isFilingEnabled(): Boolean = isChina()

    /** Metric units everywhere except North America. */
    fun isMetricRegion(): Boolean = QuecOemAppConfig.basic.area != "northAmerica"
}
