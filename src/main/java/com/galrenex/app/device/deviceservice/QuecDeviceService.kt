/*
 * Wraps device cloud calls in a Kotlin object, and each method passes a query or body to
 * NetworkClient with a DeviceApiUrls endpoint and the caller's QuecCallback. The device list and
 * device info reads put their parameters in the URL query through QuecRequestOption. Renaming, the
 * time zone and the reset and binding calls send a map or list as the request body. The list call
 * parses its paged result itself, the Boolean calls use requestWithSimpleResult, and the rest let
 * NetworkClient parse into a given class. The object holds no state, so its calls can run in any
 * order.
 */
package com.galrenex.app.device.deviceservice

import com.galrenex.app.device.bean.QuecDeviceBindNearModel
import com.galrenex.app.device.bean.QuecDeviceListParamsModel
import com.galrenex.app.device.bean.QuecPureBtResetEnterModel
import com.galrenex.app.device.bean.QuecPureBtResetModel
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.utils.GsonUtil
import api.DeviceApiUrls
import http.HttpMethod

/** The device SDK's calls that take a QuecCallback. */
object QuecDeviceService {

    /** A page of the user's devices; the same parameters as DeviceServiceImpl.queryUserDeviceListV2 sends. */
    fun queryDeviceList(params: QuecDeviceListParamsModel, callback: QuecCallback<QuecPageResponse<QuecDeviceModel>>) {
        // Only a non-empty deviceName and pkList are added, so the server gets no filter rather
        // than an empty one. page, pageSize and isAssociation are always sent as strings, and
        // pageNumber goes out under the key page.
        val query = HashMap<String, String>()
        if (!params.deviceName.isNullOrEmpty()) query["deviceName"] = params.deviceName!!
        query["page"] = params.pageNumber.toString()
        query["pageSize"] = params.pageSize.toString()
        query["isAssociation"] = params.isAssociation.toString()
        // Unlike the two optional filters, secondItemCode is always sent: a null becomes an empty
        // string through orEmpty.
        query["secondItemCode"] = params.secondItemCode.orEmpty()
        if (!params.pkList.isNullOrEmpty()) query["pkList"] = params.pkList!!
        val option = QuecRequestOption()
        option.setUrlParams(query)
        // requestPage gets null as the result class, and the data is parsed below with
        // GsonUtil.parsePageResult into pages of QuecDeviceModel.
        NetworkClient.requestPage(DeviceApiUrls.userDeviceListUrl(), HttpMethod.GET, null, option) { result ->
            if (result.isSuccess) {
                callback.onResult(GsonUtil.parsePageResult(result.data, QuecDeviceModel::class.java))
            } else {
                // On failure the callback gets an error result of the page type through
                // newErrorInstance, so each branch calls the callback exactly once.
                callback.onResult(result.newErrorInstance<QuecPageResponse<QuecDeviceModel>>())
            }
        }
    }

    /** One device's current data, from the same endpoint as DeviceServiceImpl.queryDeviceInfo. */
    fun getDeviceInfo(dk: String, pk: String, callback: QuecCallback<QuecDeviceModel>) {
        val query = HashMap<String, String>()
        // An empty pk or dk is left out of the query rather than sent as an empty value. If both
        // are empty, the query has no keys.
        if (pk.isNotEmpty()) query["pk"] = pk
        if (dk.isNotEmpty()) query["dk"] = dk
        val option = QuecRequestOption()
        option.setUrlParams(query)
        // NetworkClient parses the answer into QuecDeviceModel and hands it straight to the
        // caller's callback.
        NetworkClient.request(DeviceApiUrls.deviceInfoUrl(), HttpMethod.GET, QuecDeviceModel::class.java, null, option, callback)
    }

    /** Renames a device, through the same endpoint as DeviceServiceImpl.changeDeviceInfo. */
    fun updateDeviceName(deviceName: String?, pk: String?, dk: String?, callback: QuecCallback<Any>) {
        // mapOf keeps null entries, so what a null name, pk or dk turns into in the body is up to
        // NetworkClient's serialization. The option is null because nothing goes in the URL.
        val body = mapOf("deviceName" to deviceName, "pk" to pk, "dk" to dk)
        NetworkClient.request(DeviceApiUrls.setDeviceInfoUrl(), HttpMethod.PUT, Any::class.java, body, null, callback)
    }

    /** Tells the cloud the device's time zone (the phone's), as DeviceServiceImpl.setDeviceTimeZone. */
    fun setDeviceTimeZone(pk: String, dk: String, timeZone: String, timeZoneId: String?, callback: QuecCallback<Boolean>) {
        // Every value here is a string, so a HashMap of strings is used. timeZoneId is the only
        // field that may be left out, which happens when it is null or empty.
        val body = HashMap<String, String>()
        body["pk"] = pk
        body["dk"] = dk
        body["timeZone"] = timeZone
        if (!timeZoneId.isNullOrEmpty()) body["timeZoneId"] = timeZoneId
        // requestWithSimpleResult fills a Boolean callback instead of parsing the body into a
        // class.
        NetworkClient.requestWithSimpleResult(DeviceApiUrls.setDeviceTimeZoneUrl(), HttpMethod.PUT, body, null, callback)
    }

    /** The reset credentials of pure-Bluetooth devices that are to enter reset. */
    fun requestPureBtResetEnter(list: List<QuecPureBtResetEnterModel>, callback: QuecCallback<QuecPureBtResetModel>) {
        // The list is sent as the JSON body as it stands, so each entry's productKey and deviceKey
        // become the fields of one array item. The answer is parsed into QuecPureBtResetModel.
        NetworkClient.request(DeviceApiUrls.batchGetPureBtResetCredentialsUrl(), HttpMethod.POST, QuecPureBtResetModel::class.java, list, null, callback)
    }

    /** Binds a pure-Bluetooth device with the binding code and secrets it gave over BLE. */
    fun bindDeviceByPureBt(encryptedBindingCode: String, pk: String, dk: String, fid: String?, random: String, deviceName: String,
                           capabilitiesBitmask: Int, encryptedNewBindingSecret: String, encryptedOldBindingSecret: String,
                           callback: QuecCallback<Boolean>) {
        // The encrypted values are passed through unchanged, so this method neither encrypts nor
        // checks them. fid is the only nullable value, and capabilitiesBitmask goes in as an Int
        // rather than a string.
        val body = mapOf("pk" to pk, "dk" to dk, "fid" to fid, "random" to random, "deviceName" to deviceName,
            "capabilitiesBitmask" to capabilitiesBitmask, "encryptedBindingCode" to encryptedBindingCode,
            "encryptedNewBindingSecret" to encryptedNewBindingSecret, "encryptedOldBindingSecret" to encryptedOldBindingSecret)
        NetworkClient.requestWithSimpleResult(DeviceApiUrls.deviceBindingByPureBtUrl(), HttpMethod.POST, body, null, callback)
    }

    /** Binds a device near the phone with the device's random and binding secret; the answer holds the new auth key. */
    fun requestNearBind(pk: String, dk: String, fid: String?, random: String, deviceName: String, capabilitiesBitmask: Int,
                        encryptedBindingSecret: String, callback: QuecCallback<QuecDeviceBindNearModel>) {
        // The body has the same fields as bindDeviceByPureBt, except that the binding code and the
        // new and old secret pair are replaced by a single encryptedBindingSecret.
        val body = mapOf("pk" to pk, "dk" to dk, "fid" to fid, "random" to random, "deviceName" to deviceName,
            "capabilitiesBitmask" to capabilitiesBitmask, "encryptedBindingSecret" to encryptedBindingSecret)
        // The answer is parsed into QuecDeviceBindNearModel, and the caller reads the authKey from
        // it in the callback.
        NetworkClient.request(DeviceApiUrls.deviceBindingByNearFieldUrl(), HttpMethod.POST, QuecDeviceBindNearModel::class.java, body, null, callback)
    }
}
