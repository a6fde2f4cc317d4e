/*
 * Fetches a group's panel description with a GET to the group panel info endpoint and returns it
 * parsed as DevicePanelModel. The query carries the app bundle id, the app version, a fixed
 * platform value and the stored uid as whitelist.
 */
package com.galrenex.business.panel.utils

import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.business.panel.bean.DevicePanelModel
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.sdk.group.repository.GroupApiUrls
import http.HttpMethod
import preference.PreferenceStore

suspend fun fetchGroupPanel(gdid: String?): DevicePanelModel {
    return NetworkClient.request(
        GroupApiUrls.groupPanelInfoUrl,
        HttpMethod.GET,
        DevicePanelModel::class.java,
        null,
        options = QuecRequestOption().apply {
            urlParams = mutableMapOf(
                "appId" to QuecOemAppConfig.basic.bundleId,
                "appVersion" to QuecOemAppConfig.basic.appVersion,
                "platform" to "1",
                "whitelist" to PreferenceStore.getInstance().getString("uid", "")
            )
            // gdid is added only when it is non-null, so a null argument leaves it out of the
            // query.
            gdid?.let {
                urlParams?.put("gdid", it)
            }
        })
}
