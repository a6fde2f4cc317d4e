/*
 * Fetches a panel's language model from the group API URL with one suspending GET request, sending
 * the panel id and a language tag.
 */
package com.galrenex.business.panel.utils

import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.utils.LocaleUtils
import com.galrenex.business.panel.bean.DevicePanelLanguageModel
import com.galrenex.sdk.group.repository.GroupApiUrls
import http.HttpMethod

class GroupPanelLanguageFetcher(private val panelId: String) {

    suspend operator fun invoke(): DevicePanelLanguageModel {
        val url = GroupApiUrls.appPanelI18nUrl

        val option = QuecRequestOption().apply {
            urlParams = hashMapOf(
                Pair("language", LocaleUtils.getLanguageTag()),
                Pair("panelId", panelId)
            )
        }
        return NetworkClient.request(url, HttpMethod.GET, DevicePanelLanguageModel::class.java, null, option)
    }

}
