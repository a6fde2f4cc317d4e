package com.galrenex.business.panel.bean

import android.os.Bundle

/**
 * What a panel hands React Native: the bundle (a file path, or a URL when remote), the module
 * name to start, the bundle's main module name and the initial properties.
 */
data class QuecBundleInfo(
    val path: String?,
    val moduleName: String?,
    val mainModuleName: String,
    val bundle: Bundle,
    val isRemote: Boolean
)
