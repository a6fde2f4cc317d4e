package com.galrenex.sdk.ota.upgrade.v2

/**
 * OTA 升级标志符
 */
interface OtaMarker
