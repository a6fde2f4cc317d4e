package com.galrenex.sdk.ota.upgrade.v2

/** What a version check asks the cloud about. */
class VersionQuery {
    class VersionQueryItem {
        /** One device whose versions are asked. */
        data class VersionQueryItemKind(val productKey: String, val deviceKey: String)
    }
}
