/*
 * Asks the cloud for a product's panel language texts in the language of LocaleUtils' current tag,
 * and returns the result as a DevicePanelLanguageModel.
 */
package com.galrenex.business.panel.utils

import api.DeviceApiUrls
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.utils.LocaleUtils
import com.galrenex.business.panel.bean.DevicePanelLanguageModel
import http.HttpMethod

suspend fun fetchDevicePanelLanguage(pk: String): DevicePanelLanguageModel {
    return NetworkClient.request(
        DeviceApiUrls.productPanelI18nUrl(),
        HttpMethod.GET,
        DevicePanelLanguageModel::class.java,
        null,
        options = QuecRequestOption().apply {
            // Both values go in the query string: the language tag picks the translation and pk
            // names the product.
            urlParams = mutableMapOf("language" to LocaleUtils.getLanguageTag(), "pk" to pk)
        })
}
