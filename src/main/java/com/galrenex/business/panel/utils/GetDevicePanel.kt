/*
 * Builds the query for the product panel endpoint from the app configuration, the given pk and a
 * stored preference, then sends a suspending GET whose response is mapped to DevicePanelModel.
 */
package com.galrenex.business.panel.utils

import api.DeviceApiUrls
import com.galrenex.app.quecnetwork.v2.NetworkClient as HttpRequests
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.business.panel.bean.DevicePanelModel
import com.galrenex.oem.config.QuecOemAppConfig
import http.HttpMethod
import preference.PreferenceStore as QuecPreference

suspend fun GetDevicePanel(pk: String): DevicePanelModel {
    val url = DeviceApiUrls.appQueryProductPanelUrl()
    
    // 构建请求配置
    val builder = QuecRequestOption()
    // Every value goes out as a URL query parameter. Language and platform are fixed, and
    // whitelist falls back to an empty string when no "uid" is stored.
    val parameterMap = mutableMapOf<String, String>()
    // appId
    parameterMap["appId"] = QuecOemAppConfig.getBasic().bundleId
    // appVersion
    parameterMap["appVersion"] = QuecOemAppConfig.getBasic().appVersion
    // language
    parameterMap["language"] = "zh-hans"
    // pk
    parameterMap["pk"] = pk
    // platform
    parameterMap["platform"] = "1"
    // whitelist
    parameterMap["whitelist"] = QuecPreference.getInstance().getString("uid", "")

    builder.setUrlParams(parameterMap)

    // The body argument is null, so the query parameters set on the option object are all the
    // request carries.
    return HttpRequests.request<DevicePanelModel>(
        url,
        HttpMethod.GET,
        DevicePanelModel::class.java,
        null,
        builder
    )
}
