package com.galrenex.sdk.data.tracking.model

/** A device panel's load: from the cloud or locally, which panel, whether in debug mode, and when. */
class QuecPanelLoadInfo(
    val loadingType: String,
    val panelId: String?,
    val debugMode: Boolean,
    val productKey: String?,
    val deviceKey: String?,
    val startTime: Long,
    val endTime: Long
)
