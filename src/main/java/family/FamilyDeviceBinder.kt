/*
 * Builds a form of the device's binding fields and posts it to the bind-by-Wi-Fi URL through
 * HttpService. The bitmask variant sends the same form plus one field.
 */
package family

import app.http.HttpService
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack
import network.HeaderManager
import com.galrenex.app.smart_home_sdk.devicebean.BindWifi
import com.galrenex.app.smart_home_sdk.devicebean.BindWifiBitmask
import api.DeviceApiUrls
import http.HttpMethod

/** Binds a device that joined the Wi-Fi into a family (bindDeviceWifi with fid); the answer text goes to the callback. */
class FamilyDeviceBinder {

    fun bindByWifi(bindWifi: BindWifi, callBack: IHttpCallBack) {
        post(body(bindWifi), callBack)
    }

    fun bindByWifiWithBitmask(bindWifi: BindWifiBitmask, callBack: IHttpCallBack) {
        val map = body(bindWifi)
        // The bitmask goes as text, so 3 is sent as "3".
        map["capabilitiesBitmask"] = bindWifi.capabilitiesBitmask.toString()
        post(map, callBack)
    }

    private fun body(bindWifi: BindWifi): HashMap<String, String> {
        val map = HashMap<String, String>()
        // Null fields are left out of the form rather than sent empty.
        bindWifi.pk?.let { map["pk"] = it }
        bindWifi.dk?.let { map["dk"] = it }
        bindWifi.authCode?.let { map["authCode"] = it }
        bindWifi.deviceName?.let { map["deviceName"] = it }
        bindWifi.fid?.let { map["fid"] = it }
        return map
    }

    private fun post(map: HashMap<String, String>, callBack: IHttpCallBack) {
        // HeaderManager creates the HttpService, and the answer text goes straight to the caller's
        // callback.
        HeaderManager.getInstance().create(HttpService::class.java).request(DeviceApiUrls.bindDeviceWifiUrl(), HttpMethod.POST, map, callBack)
    }
}
