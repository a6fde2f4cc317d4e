package com.galrenex.sdk.mvvm

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

/**
 * Keeps the pages at a fixed font scale, whatever the system font size is.
 */
object FontScaleHelper {

    /** A context whose configuration has the given font scale. */
    fun wrapContext(base: Context, fontScale: Float): Context {
        val config = Configuration(base.resources.configuration)
        if (config.fontScale == fontScale) return base
        config.fontScale = fontScale
        return base.createConfigurationContext(config)
    }

    /** Puts the given font scale into the resources when it differs. */
    @Suppress("DEPRECATION")
    fun adjustResources(context: Context, resources: Resources, fontScale: Float): Resources {
        val config = resources.configuration
        if (config.fontScale != fontScale) {
            val newConfig = Configuration(config)
            newConfig.fontScale = fontScale
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
        return resources
    }
}
