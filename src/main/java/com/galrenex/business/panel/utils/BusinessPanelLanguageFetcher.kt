/*
 * Fetches the language model for one panel id with a single suspending GET request whose only
 * query parameter is that id, returning the parsed result.
 */
package com.galrenex.business.panel.utils

import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.business.panel.bean.DevicePanelLanguageModel
import api.DeviceApiUrls
import http.HttpMethod

class BusinessPanelLanguageFetcher(private val panelId: String) {

    suspend operator fun invoke(): DevicePanelLanguageModel {
        val url = DeviceApiUrls.getAppPanelI18nUrl()

        val option = QuecRequestOption().apply {
            urlParams = hashMapOf(
                Pair("panelId", panelId)
            )
        }
        return NetworkClient.request(url, HttpMethod.GET, DevicePanelLanguageModel::class.java, null, option)
    }

}
