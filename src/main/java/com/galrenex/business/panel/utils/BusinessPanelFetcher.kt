/*
 * Fetches the available panel version for one panel id with a single suspending GET request and
 * returns the parsed panel model. The app's bundle id and version are read from the OEM config on
 * each call.
 */
package com.galrenex.business.panel.utils

import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.business.panel.bean.DevicePanelModel
import com.galrenex.oem.config.QuecOemAppConfig
import api.DeviceApiUrls
import http.HttpMethod

class BusinessPanelFetcher(private val panelId: String) {

    suspend operator fun invoke(): DevicePanelModel {
        val url = DeviceApiUrls.getAvailablePanelVersionByIdUrl()

        val option = QuecRequestOption().apply {
            // The usage and platform values are fixed strings sent on every request; only panelId
            // differs between instances.
            urlParams = hashMapOf(
                Pair("panelId", panelId),
                Pair("usage", "2"),
                Pair("appId", QuecOemAppConfig.basic.bundleId),
                Pair("appVersion", QuecOemAppConfig.basic.appVersion),
                Pair("platform", "1")
            )
        }
        return NetworkClient.request(url, HttpMethod.GET, DevicePanelModel::class.java, null, option)
    }

}
