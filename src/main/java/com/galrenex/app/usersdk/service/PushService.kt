/*
 * Reads and writes the user's push settings through NetworkClient's callback methods, so both
 * results arrive on the main thread.
 */
package com.galrenex.app.usersdk.service

import api.ApiUrls
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.usersdk.bean.QuecPushSettingModel
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import http.HttpMethod

/** The user's message push settings on the cloud. */
object PushService {

    /**
     * GET with no body or options; a 200 answer whose data is null arrives as success with null
     * data.
     */
    fun queryPushSettings(callback: QuecCallback<QuecPushSettingModel>) {
        NetworkClient.request(ApiUrls.getMsgPushSettingUrl(), HttpMethod.GET, QuecPushSettingModel::class.java, null, null, callback)
    }

    fun updateSetting(model: QuecPushSettingModel, callback: QuecCallback<Unit>) {
        // Sends the whole model as the JSON body; on success the Boolean result is rebuilt as Unit
        // with the same code and msg, on failure newErrorInstance is passed on.
        NetworkClient.requestWithSimpleResult(ApiUrls.setMsgPushSettingUrl(), HttpMethod.POST, model, null) { result ->
            callback.onResult(if (result.isSuccess) QuecResult(true, Unit, result.code, result.msg) else result.newErrorInstance())
        }
    }
}
