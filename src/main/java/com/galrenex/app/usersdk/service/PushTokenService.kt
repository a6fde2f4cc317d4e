package com.galrenex.app.usersdk.service

import api.ApiUrls
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.entity.QuecResult
import http.HttpMethod

/**
 * Registers this device's push token for the logged-in user, so the cloud can push messages to it.
 */
object PushTokenService {

    fun addPushToken(token: String, callback: (QuecResult<Unit>) -> Unit) {
        val option = QuecRequestOption(formBody = hashMapOf("pushToken" to token, "platform" to "android"))
        NetworkClient.requestWithSimpleResult(ApiUrls.setDeviceInfoUrl(), HttpMethod.POST, null, option) { result ->
            callback(if (result.isSuccess) QuecResult(true, Unit, result.code, result.msg) else result.newErrorInstance())
        }
    }
}
