package com.galrenex.sdk.add.values.push

import session.AccountSession
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import http.HttpMethod

/** The cloud's value-added push services (device alarms by phone call or SMS) of the app's merchant. */
object QuecAddValuesPushSdk {

    /** Whether the user has the merchant's push service of this kind ("VOICE" or "SMS") turned on; throws QuecHttpError. */
    suspend fun queryPushStatus(merchantNo: String, type: String): Boolean {
        val option = QuecRequestOption(urlParams = hashMapOf("merchantNo" to merchantNo, "serviceType" to type))
        return NetworkClient.request(AccountSession.v2BaseUrl() + "/v2/valueadded/enduserapi/pushStatus", HttpMethod.GET, Boolean::class.javaObjectType, null, option)
    }
}
