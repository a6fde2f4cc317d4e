/*
 * Queries OTA versions for the given item kinds through QuecOtaManager, suspending until they
 * return, then passes the list to the callback as a successful result.
 */
package com.galrenex.sdk.ota.upgrade.v2

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo

internal class CheckListVersionJob(
    private val items: List<VersionQuery.VersionQueryItem.VersionQueryItemKind>,
    private val callback: QuecCallback<List<QuecOtaInfo>>
) {
    suspend fun run() {
        val list = QuecOtaManager.queryVersions(items)
        callback.onResult(QuecResult(true, list))
    }
}
