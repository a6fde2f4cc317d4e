/*
 * Wraps the family-related HTTP endpoints in one Kotlin object. Each public method builds its
 * parameters as URL parameters, a form body or an object body, takes the address from ApiEndpoints
 * and hands the request to NetworkClient. Most calls pass the caller's QuecCallback straight
 * through. Paged lists instead go through requestPage and a private notify helper that parses the
 * string data into a typed page, and device pages are also run through normalizeDeviceList. The
 * current family and the family-mode flag are written to PreferenceStore, and adding devices can
 * send a second request whose answer is merged with the first.
 */
package family

import api.ApiEndpoints
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.app.smart_home_sdk.bean.CommonDevice
import com.galrenex.app.smart_home_sdk.bean.OperateDeviceListRespModel
import com.galrenex.app.smart_home_sdk.bean.QuecAddDeviceEnterModel
import com.galrenex.app.smart_home_sdk.bean.QuecDeviceEnterModel
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyAddDeviceModel
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyDeviceGroupInfoModel
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyDeviceGroupModel
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyDeviceListParamsModel
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyItemModel
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyMemberItemModel
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyModeConfigModel
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyParamModel
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyRoomItemModel
import com.galrenex.app.smart_home_sdk.bean.QuecFamilySetDeviceModel
import com.galrenex.app.smart_home_sdk.bean.QuecInviteFamilyMemberParamModel
import com.galrenex.app.smart_home_sdk.bean.QuecInviteItemModel
import com.galrenex.app.smart_home_sdk.bean.QuecSetDeviceInfoModel
import com.galrenex.app.smart_home_sdk.bean.QuecSortDeviceEnterModel
import com.galrenex.app.smart_home_sdk.bean.QuecWeatherConfigInfoModel
import com.galrenex.app.smart_home_sdk.utils.MapUtils
import com.galrenex.app.smart_home_sdk.utils.ObjectToMap
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.GsonUtil
import http.HttpMethod
import app.log.Logger as AppLog
import response.EmptyResponse
import preference.PreferenceStore

/**
 * Has no fields of its own; the only state it shares is in PreferenceStore, under the keys
 * familyModeEnabled, familyId, familyRole, familyName and family_model followed by the fid.
 */
object ApiService {

    /**
     * Handles the raw answer of getFamilyMemberList. On success the data is cast to a nullable
     * String, and GsonUtil.parsePageResult turns it into a typed page result that is handed to the
     * caller unchanged.
     */
    private fun notifyMemberPage(
        callback: QuecCallback<QuecPageResponse<QuecFamilyMemberItemModel>>,
        result: QuecResult<*>
    ) {
        if (result.isSuccess) {
            val pageResult = GsonUtil.parsePageResult(
                result.data as String?,
                QuecFamilyMemberItemModel::class.java
            )
            callback.onResult(pageResult)
        } else {
            // Nothing is parsed on failure; newErrorInstance re-types the failed result so it fits
            // the page callback.
            callback.onResult(result.newErrorInstance<QuecPageResponse<QuecFamilyMemberItemModel>>())
        }
    }

    /**
     * Handles the answer of getWeatherConfigInfo, which was requested with an array class, so the
     * success data arrives as an array rather than a string.
     */
    private fun notifyWeatherConfigs(
        callback: QuecCallback<List<QuecWeatherConfigInfoModel>>,
        result: QuecResult<*>
    ) {
        if (result.isSuccess) {
            // A null array becomes an empty list in the new result, so a successful call never
            // hands the caller a null list; the code and msg of the server result are carried
            // over.
            val listResult = result.data as Array<QuecWeatherConfigInfoModel>?
            callback.onResult(
                QuecResult(
                    true,
                    listResult?.toList().orEmpty(),
                    result.code,
                    result.msg
                )
            )
        } else {
            callback.onResult(result.newErrorInstance<List<QuecWeatherConfigInfoModel>>())
        }
    }

    /**
     * Runs after setFamilyMode. The value saved is the one the caller asked for, not one read from
     * the response.
     */
    private fun saveFamilyModeThenNotify(
        enabled: Boolean,
        callback: QuecCallback<EmptyResponse>,
        result: QuecResult<EmptyResponse>
    ) {
        run {
            // Local preferences change only when the server accepted the switch; the callback
            // below still runs in both cases.
            if (result.isSuccess) {
                saveFamilyMode(enabled)
            }
            callback.onResult(result)
        }
    }

    /**
     * Page handler for getFamilyRoomDeviceList. It parses the string data into device models and
     * normalizes them before the caller sees them.
     */
    private fun notifyDeviceResult(
        callback: QuecCallback<QuecPageResponse<QuecDeviceModel>>,
        result: QuecResult<*>
    ) {
        if (result.isSuccess) {
            val pageResult = GsonUtil.parsePageResult(
                result.data as String?,
                QuecDeviceModel::class.java
            )
            // Normalizing before the callback means the caller never sees a capabilitiesBitmask of
            // 0 in this list.
            normalizeDeviceList(pageResult)
            callback.onResult(pageResult)
        } else {
            callback.onResult(result.newErrorInstance<QuecPageResponse<QuecDeviceModel>>())
        }
    }

    /**
     * Page handler for getFamilyDeviceList, working the same way as notifyDeviceResult.
     */
    private fun notifyFamilyDevices(
        callback: QuecCallback<QuecPageResponse<QuecDeviceModel>>,
        result: QuecResult<*>
    ) {
        if (result.isSuccess) {
            val pageResult = GsonUtil.parsePageResult(
                result.data as String?,
                QuecDeviceModel::class.java
            )
            normalizeDeviceList(pageResult)
            callback.onResult(pageResult)
        } else {
            callback.onResult(result.newErrorInstance<QuecPageResponse<QuecDeviceModel>>())
        }
    }

    /**
     * Handles the answer of getCurrentFamily. A successful family is stored before the caller is
     * told, so code running in the callback can already read it from PreferenceStore.
     */
    private fun saveCurrentFamilyAndNotify(
        callback: QuecCallback<QuecFamilyItemModel>,
        result: QuecResult<QuecFamilyItemModel>
    ) {
        if (result.isSuccess) {
            val familyModel = result.data as QuecFamilyItemModel
            // The whole current family is stored through setCurrentFamilyInfo.
            setCurrentFamilyInfo(familyModel)
        }
        // The callback gets the original result whether or not it succeeded.
        callback.onResult(result)
    }

    /**
     * Rewrites the device list in place, and only on a successful result whose page has a non-null
     * list; failures and empty pages pass through untouched.
     */
    private fun normalizeDeviceList(result: QuecResult<QuecPageResponse<QuecDeviceModel>>) {
        if (result.isSuccess && result.data?.list != null) {
            for (model in result.data?.list!!) {
                // For example, a device with bitmask 0 leaves with bitmask 1, while one with
                // bitmask 3 keeps 3.
                if (model.capabilitiesBitmask == 0) {
                    model.capabilitiesBitmask = 1
                }
                // passes the current flag through the setter again
                model.isShared = model.isShared
            }
        }
    }

    /**
     * Stores the family-mode flag. Turning it off also drops every stored current-family key, so
     * the stored family info does not outlive the mode.
     */
    private fun saveFamilyMode(isEnable: Boolean) {
        AppLog.debug("QuecSmartHomeService", "saveFamilyMode: $isEnable")
        PreferenceStore.getInstance().put("familyModeEnabled", isEnable)
        if (!isEnable) {
            // The fid is read before familyId is removed, because it is needed afterwards to build
            // the key of the stored family JSON.
            val fid = PreferenceStore.getInstance().get("familyId", "")
            PreferenceStore.getInstance().remove("familyId")
            PreferenceStore.getInstance().remove("familyRole")
            PreferenceStore.getInstance().remove("familyName")
            // If no fid was stored (an empty string), there is no family_model key to remove.
            if (fid!!.isNotEmpty()) {
                // For example, a stored fid of f1 removes the key family_modelf1, the same key
                // setCurrentFamilyInfo writes.
                PreferenceStore.getInstance().remove("family_model$fid")
            }
        }
    }

    /**
     * Page handler for getFamilyInviteList; it parses invite items and adds no extra step.
     */
    private fun notifyInvitePage(
        callback: QuecCallback<QuecPageResponse<QuecInviteItemModel>>,
        result: QuecResult<*>
    ) {
        if (result.isSuccess) {
            val pageResult = GsonUtil.parsePageResult(
                result.data as String?,
                QuecInviteItemModel::class.java
            )
            callback.onResult(pageResult)
        } else {
            callback.onResult(result.newErrorInstance<QuecPageResponse<QuecInviteItemModel>>())
        }
    }

    /**
     * Page handler for getFamilyList; it parses family items and adds no extra step.
     */
    private fun notifyFamilyPage(
        callback: QuecCallback<QuecPageResponse<QuecFamilyItemModel>>,
        result: QuecResult<*>
    ) {
        if (result.isSuccess) {
            val pageResult = GsonUtil.parsePageResult(
                result.data as String?,
                QuecFamilyItemModel::class.java
            )
            callback.onResult(pageResult)
        } else {
            callback.onResult(result.newErrorInstance<QuecPageResponse<QuecFamilyItemModel>>())
        }
    }

    // Combines the first add request with the resent one; failures with code 5041 from the first request are dropped
    private fun mergeAddDeviceResults(
        original: QuecResult<QuecFamilyAddDeviceModel>,
        callback: QuecCallback<QuecFamilyAddDeviceModel>,
        retryResult: QuecResult<QuecFamilyAddDeviceModel>
    ) {
        run {
            // Only called after a successful first request, so original.data is read without a
            // success check.
            if (retryResult.isSuccess) {
                val allSuccess: MutableList<QuecFamilyAddDeviceModel.QuecFamilyAddDeviceListModel> = ArrayList<QuecFamilyAddDeviceModel.QuecFamilyAddDeviceListModel>()

                original.data.successList?.let { allSuccess.addAll(it) }
                retryResult.data.successList?.let { allSuccess.addAll(it) }

                val filteredFailure: MutableList<QuecFamilyAddDeviceModel.QuecFamilyAddDeviceListModel> = ArrayList()
                // Example: the first request has failures B (5041) and C (4000) and the resent one
                // returns B as a success. The merged success list is the first successes plus B,
                // and the failure list is only C.
                original.data.failureList?.filter { it.code != 5041 }?.let { filteredFailure.addAll(it) }
                retryResult.data.failureList?.let { filteredFailure.addAll(it) }

                // The merged lists are written back into the first result, and that result object
                // is what the caller receives.
                original.data.successList = allSuccess
                original.data.failureList = filteredFailure
                callback.onResult(original)
            } else {
                // If the resent request fails, the caller gets that failure alone, and the first
                // request's successes are not reported.
                callback.onResult(retryResult)
            }
        }
    }

    /**
     * Page handler for getCommonUsedDeviceList; it parses device models and normalizes them before
     * the callback.
     */
    private fun notifyCommonDevicePage(
        callback: QuecCallback<QuecPageResponse<QuecDeviceModel>>,
        result: QuecResult<*>
    ) {
        if (result.isSuccess) {
            val pageResult = GsonUtil.parsePageResult(
                result.data as String?,
                QuecDeviceModel::class.java
            )
            normalizeDeviceList(pageResult)
            callback.onResult(pageResult)
        } else {
            callback.onResult(result.newErrorInstance<QuecPageResponse<QuecDeviceModel>>())
        }
    }

    /**
     * Page handler for getFamilyRoomList; it parses room items and adds no extra step.
     */
    private fun notifyRoomPage(
        callback: QuecCallback<QuecPageResponse<QuecFamilyRoomItemModel>>,
        result: QuecResult<*>
    ) {
        if (result.isSuccess) {
            val pageResult = GsonUtil.parsePageResult(
                result.data as String?,
                QuecFamilyRoomItemModel::class.java
            )
            callback.onResult(pageResult)
        } else {
            callback.onResult(result.newErrorInstance<QuecPageResponse<QuecFamilyRoomItemModel>>())
        }
    }

    // Devices that failed with code 5041 and carry pk, dk and newFrid are sent once more
    private fun retryFailedDevices(
        callback: QuecCallback<QuecFamilyAddDeviceModel>,
        result: QuecResult<QuecFamilyAddDeviceModel>
    ) {
        // A failed first request is passed on as it is; nothing is resent.
        if (result.isSuccess) {
            // With no failures there is nothing to resend, so the first answer goes to the caller
            // directly.
            if (result.data.failureList.isNullOrEmpty()) {
                callback.onResult(result)
            } else {
                // Missing pk, dk or newFrid become empty strings, and the last filter drops those
                // entries. For example, a 5041 failure without newFrid is not resent. The third
                // constructor argument is always null here.
                val retryList: MutableList<QuecAddDeviceEnterModel>? =
                    result.data.failureList
                        ?.filter { code: QuecFamilyAddDeviceModel.QuecFamilyAddDeviceListModel -> code.code == 5041 }
                        ?.map { model: QuecFamilyAddDeviceModel.QuecFamilyAddDeviceListModel ->
                            QuecAddDeviceEnterModel(
                                model.pk ?: "",
                                model.dk ?: "",
                                null,
                                model.newFrid ?: ""
                            )
                        }
                        ?.filter { model: QuecAddDeviceEnterModel ->
                            model.pk.isNotEmpty() && model.dk.isNotEmpty() && model.newFrid.isNotEmpty()
                        } as MutableList<QuecAddDeviceEnterModel>?

                if (retryList.isNullOrEmpty()) {
                    // When no failure qualifies, the first answer is delivered unchanged,
                    // including its 5041 failures.
                    callback.onResult(result)
                } else {
                    // Resends to the same endpoint that addDevicesToFamilyRoom uses. The second
                    // answer goes straight to the merge and is not checked for 5041 again, so at
                    // most one extra request is made.
                    val url = ApiEndpoints.getAddDeviceInFamilyRoom()
                    NetworkClient.request(
                        url,
                        HttpMethod.POST,
                        QuecFamilyAddDeviceModel::class.java,
                        retryList,
                        null
                    ) { retryResult ->
                        mergeAddDeviceResults(
                            result,
                            callback,
                            retryResult
                        )
                    }
                }
            }
        } else {
            callback.onResult(result)
        }
    }

    /**
     * Page handler for getFamilyGroupList; it parses group info items and adds no extra step.
     */
    private fun notifyGroupPage(
        callback: QuecCallback<QuecPageResponse<QuecFamilyDeviceGroupInfoModel>>,
        result: QuecResult<*>
    ) {
        if (result.isSuccess) {
            val pageResult = GsonUtil.parsePageResult(
                result.data as String?,
                QuecFamilyDeviceGroupInfoModel::class.java
            )
            callback.onResult(pageResult)
        } else {
            callback.onResult(result.newErrorInstance<QuecPageResponse<QuecFamilyDeviceGroupInfoModel>>())
        }
    }

    /**
     * Page handler for getDevicesNotInGroup; it parses device models and normalizes them before
     * the callback.
     */
    private fun notifyNotInGroupDevices(
        callback: QuecCallback<QuecPageResponse<QuecDeviceModel>>,
        result: QuecResult<*>
    ) {
        if (result.isSuccess) {
            val pageResult = GsonUtil.parsePageResult(
                result.data as String?,
                QuecDeviceModel::class.java
            )
            normalizeDeviceList(pageResult)
            callback.onResult(pageResult)
        } else {
            callback.onResult(result.newErrorInstance<QuecPageResponse<QuecDeviceModel>>())
        }
    }

    /**
     * Handles the answer of getFamilyModeConfig. It copies the locally stored flag into the model
     * and then stores the server's flag.
     */
    private fun applyFamilyModeConfig(
        callback: QuecCallback<QuecFamilyModeConfigModel>,
        result: QuecResult<QuecFamilyModeConfigModel>
    ) {
        if (result.isSuccess) {
            // The old flag must be read before saveFamilyMode below overwrites it. Otherwise
            // preEnabledFamilyMode would always equal the new value.
            val preEnabled =
                PreferenceStore.getInstance().get("familyModeEnabled", false)
            (result.data as QuecFamilyModeConfigModel).preEnabledFamilyMode =
                preEnabled!!
            // If the server reports the mode as off, this also clears the stored current-family
            // keys.
            saveFamilyMode((result.data as QuecFamilyModeConfigModel).enabledFamilyMode)
        }
        callback.onResult(result)
    }

    /**
     * Answers a family invite with a POST form body; decide is sent as its decimal text.
     */
    fun respondFamilyInvite(fid: String, decide: Int, callback: QuecCallback<EmptyResponse>) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "fid", fid)
        params["decide"] = decide.toString()

        val url = ApiEndpoints.getFamilyMemberInviteHandle()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.POST,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * The list itself is the PUT body; no option is passed.
     */
    fun setDeviceInfos(
        modelArray: List<QuecSetDeviceInfoModel>,
        callback: QuecCallback<QuecFamilySetDeviceModel>
    ) {
        val url = ApiEndpoints.getSetDeviceInfo()

        NetworkClient.request(
            url,
            HttpMethod.PUT,
            QuecFamilySetDeviceModel::class.java,
            modelArray,
            null,
            callback
        )
    }

    /**
     * Creates a room with a POST form body. fid goes in through MapUtils.putIfNotNull, while
     * roomName is set directly.
     */
    fun addFamilyRoom(fid: String, roomName: String, callback: QuecCallback<EmptyResponse>) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "fid", fid)
        params["roomName"] = roomName

        val url = ApiEndpoints.getAddFamilyRoom()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.POST,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * Reads one page of invites through requestPage; the answer is parsed by notifyInvitePage.
     */
    fun getFamilyInviteList(
        pageNumber: Int,
        pageSize: Int,
        callback: QuecCallback<QuecPageResponse<QuecInviteItemModel>>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        // Page number and size travel as text, for example page 2 of 20 gives page=2 and
        // pageSize=20.
        params["page"] = pageNumber.toString()
        params["pageSize"] = pageSize.toString()

        val url = ApiEndpoints.getGetFamilyInviteList()
        val option = QuecRequestOption()
        option.setUrlParams(params)

        NetworkClient.requestPage(
            url,
            HttpMethod.GET,
            null,
            option
        ) { ApiService.notifyInvitePage(callback, it) }
    }

    /**
     * fid is always set, and the nullable configType goes in through MapUtils.putIfNotNull; both
     * are sent as URL parameters.
     */
    fun getWeatherConfigInfo(
        fid: String, configType: String?,
        callback: QuecCallback<List<QuecWeatherConfigInfoModel>>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        params["fid"] = fid
        MapUtils.putIfNotNull(params, "configType", configType)

        val url = ApiEndpoints.getWeatherConfigInfo()
        val option = QuecRequestOption()
        option.setUrlParams(params)

        // The response class is an array of configs, which is why notifyWeatherConfigs casts the
        // data to an array.
        NetworkClient.request(
            url,
            HttpMethod.GET,
            Array<QuecWeatherConfigInfoModel>::class.java,
            null,
            option
        ) { ApiService.notifyWeatherConfigs(callback, it) }
    }

    /**
     * Reads one page of members of the given fid; the answer is parsed by notifyMemberPage.
     */
    fun getFamilyMemberList(
        fid: String, pageNumber: Int, pageSize: Int,
        callback: QuecCallback<QuecPageResponse<QuecFamilyMemberItemModel>>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "fid", fid)
        params["page"] = pageNumber.toString()
        params["pageSize"] = pageSize.toString()

        val url = ApiEndpoints.getGetFamilyMemberList()
        val option = QuecRequestOption()
        option.setUrlParams(params)

        NetworkClient.requestPage(
            url,
            HttpMethod.GET,
            null,
            option
        ) { ApiService.notifyMemberPage(callback, it) }
    }

    /**
     * Leaves a family with a DELETE that carries the fid as a URL parameter. The result goes to
     * the caller without touching stored family data.
     */
    fun leaveFamily(fid: String, callback: QuecCallback<EmptyResponse>) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "fid", fid)

        val url = ApiEndpoints.getLeaveFamily()
        val option = QuecRequestOption()
        option.setUrlParams(params)

        NetworkClient.request(
            url,
            HttpMethod.DELETE,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * Sends the four fields of the model as a PUT form body, each through MapUtils.putIfNotNull.
     */
    fun setFamily(familyParamModel: QuecFamilyParamModel, callback: QuecCallback<EmptyResponse>) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "fid", familyParamModel.fid)
        MapUtils.putIfNotNull(params, "familyName", familyParamModel.familyName)
        MapUtils.putIfNotNull(params, "familyLocation", familyParamModel.familyLocation)
        MapUtils.putIfNotNull(params, "familyCoordinates", familyParamModel.familyCoordinates)

        val url = ApiEndpoints.getSetFamily()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.PUT,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * ObjectToMap turns the params model into a string map that is sent as URL parameters; the
     * answer goes through notifyFamilyDevices.
     */
    fun getFamilyDeviceList(
        params: QuecFamilyDeviceListParamsModel, callback: QuecCallback<QuecPageResponse<QuecDeviceModel>>
    ) {
        val queryParams = ObjectToMap.toMapString(params)

        val url = ApiEndpoints.getGetFamilyDeviceList()
        val option = QuecRequestOption()
        option.setUrlParams(queryParams)

        NetworkClient.requestPage(
            url,
            HttpMethod.GET,
            null,
            option
        ) { ApiService.notifyFamilyDevices(callback, it) }
    }

    /**
     * role may be null and goes in through MapUtils.putIfNotNull; paging is always sent, and the
     * answer goes through notifyFamilyPage.
     */
    fun getFamilyList(
        role: String?, pageNumber: Int, pageSize: Int,
        callback: QuecCallback<QuecPageResponse<QuecFamilyItemModel>>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "role", role)
        params["page"] = pageNumber.toString()
        params["pageSize"] = pageSize.toString()

        val url = ApiEndpoints.getGetFamilyList()
        val option = QuecRequestOption()
        option.setUrlParams(params)

        NetworkClient.requestPage(
            url,
            HttpMethod.GET,
            null,
            option
        ) { ApiService.notifyFamilyPage(callback, it) }
    }

    /**
     * Removes a member with a DELETE whose parameters are a form body rather than URL parameters.
     */
    fun deleteFamilyMember(fid: String, memberUid: String, callback: QuecCallback<EmptyResponse>) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "fid", fid)
        params["memberUid"] = memberUid

        val url = ApiEndpoints.getDeleteFamilyMember()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.DELETE,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * All three values are put directly and sent as a PUT form body.
     */
    fun setFamilyMemberRole(
        fid: String, memberUid: String, memberRole: String,
        callback: QuecCallback<EmptyResponse>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        params["fid"] = fid
        params["memberUid"] = memberUid
        params["memberRole"] = memberRole

        val url = ApiEndpoints.getSetFamilyMemberRole()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.PUT,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * The map holding fid and the device list is the DELETE body itself, not form fields. The
     * answer is decoded as OperateDeviceListRespModel.
     */
    fun deleteCommonUsedDevices(
        fid: String, deviceList: List<CommonDevice>,
        callback: QuecCallback<OperateDeviceListRespModel>
    ) {
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        params["fid"] = fid
        params["deviceList"] = deviceList

        val url = ApiEndpoints.getDeleteCommonUsedDevice()

        NetworkClient.request(
            url,
            HttpMethod.DELETE,
            OperateDeviceListRespModel::class.java,
            params,
            null,
            callback
        )
    }

    /**
     * Public writer of the current family, also used by saveCurrentFamilyAndNotify. It stores fid,
     * role and name under fixed keys, plus the whole model as JSON.
     */
    fun setCurrentFamilyInfo(family: QuecFamilyItemModel) {
        AppLog.debug("QuecSmartHomeService", "setCurrentFamilyInfo: $family")
        PreferenceStore.getInstance().put("familyId", family.fid)
        PreferenceStore.getInstance().put("familyRole", family.memberRole)
        PreferenceStore.getInstance().put("familyName", family.familyName)
        val familyJson = GsonUtil.toJson(family)
        // For example, a family with fid f1 is stored as JSON under family_modelf1, the key that
        // saveFamilyMode removes when the mode is turned off.
        PreferenceStore.getInstance().put("family_model" + family.fid, familyJson)
    }

    /**
     * Renames a member with a PUT form body holding fid, memberUid and memberName.
     */
    fun setFamilyMemberName(
        fid: String, memberUid: String, memberName: String,
        callback: QuecCallback<EmptyResponse>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "fid", fid)
        params["memberUid"] = memberUid
        params["memberName"] = memberName

        val url = ApiEndpoints.getSetFamilyMemberName()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.PUT,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * Deletes a family with a DELETE form body holding only the fid; stored current-family keys
     * are not changed here.
     */
    fun deleteFamily(fid: String, callback: QuecCallback<EmptyResponse>) {
        val params: HashMap<String, String> = HashMap<String, String>()
        params["fid"] = fid

        val url = ApiEndpoints.getDeleteFamily()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.DELETE,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * ObjectToMap turns the invite model into form fields for a POST.
     */
    fun inviteFamilyMember(
        inviteModel: QuecInviteFamilyMemberParamModel, callback: QuecCallback<EmptyResponse>
    ) {
        val params: Map<String, String> = ObjectToMap.toMapString(inviteModel)

        val url = ApiEndpoints.getInviteFamilyMember()
        val option = QuecRequestOption()
        option.setFormBody(params as HashMap<String, String>)

        NetworkClient.request(
            url,
            HttpMethod.POST,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * Sets the weather theme with a POST form body holding fid and theme.
     */
    fun setWeatherTheme(fid: String, theme: String, callback: QuecCallback<EmptyResponse>) {
        val params: HashMap<String, String> = HashMap<String, String>()
        params["fid"] = fid
        params["theme"] = theme

        val url = ApiEndpoints.getSetWeatherTheme()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.POST,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * Unlike setFamily, the whole parameter model is sent as the POST body, not as form fields.
     */
    fun addFamily(familyParamModel: QuecFamilyParamModel, callback: QuecCallback<EmptyResponse>) {
        val url = ApiEndpoints.getAddFamily()

        NetworkClient.request(
            url,
            HttpMethod.POST,
            EmptyResponse::class.java,
            familyParamModel,
            null,
            callback
        )
    }

    /**
     * Adds devices to rooms. The answer goes through retryFailedDevices, which may resend 5041
     * failures once and merge both answers.
     */
    fun addDevicesToFamilyRoom(
        deviceList: List<QuecAddDeviceEnterModel>,
        callback: QuecCallback<QuecFamilyAddDeviceModel>
    ) {
        val url = ApiEndpoints.getAddDeviceInFamilyRoom()

        // The caller's callback runs exactly once, either with the first answer, the merged answer
        // or the failed resend.
        NetworkClient.request(
            url,
            HttpMethod.POST,
            QuecFamilyAddDeviceModel::class.java,
            deviceList,
            null
        ) { retryFailedDevices(callback, it) }
    }

    /**
     * Reads one page of commonly used devices; the answer goes through notifyCommonDevicePage.
     */
    fun getCommonUsedDeviceList(
        fid: String, pageNumber: Int, pageSize: Int, isGroupDeviceShow: Boolean,
        callback: QuecCallback<QuecPageResponse<QuecDeviceModel>>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "fid", fid)
        params["page"] = pageNumber.toString()
        params["pageSize"] = pageSize.toString()
        // The flag is sent as the text true or false, for example isGroupDeviceShow=true.
        params["isGroupDeviceShow"] = if (isGroupDeviceShow) "true" else "false"

        val url = ApiEndpoints.getGetCommonUsedDeviceList()
        val option = QuecRequestOption()
        option.setUrlParams(params)

        NetworkClient.requestPage(
            url,
            HttpMethod.GET,
            null,
            option
        ) { ApiService.notifyCommonDevicePage(callback, it) }
    }

    /**
     * Switches family mode on the server with a PUT form body. On success the local flag is saved
     * and, when turned off, the stored family keys are cleared.
     */
    fun setFamilyMode(familyMode: Boolean, callback: QuecCallback<EmptyResponse>) {
        val params: HashMap<String, String> = HashMap<String, String>()
        // For example, passing false sends enabled=false.
        params["enabled"] = familyMode.toString()

        val url = ApiEndpoints.getEnabledFamilyMode()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.PUT,
            EmptyResponse::class.java,
            null,
            option
        ) { saveFamilyModeThenNotify(familyMode, callback, it) }
    }

    /**
     * Creates a device group with a POST.
     */
    fun addDeviceGroup(
        groupInfoModel: QuecFamilyDeviceGroupModel, callback: QuecCallback<EmptyResponse>
    ) {
        // The group model's fields become the form fields.
        val params = ObjectToMap.toMapString(groupInfoModel)

        val url = ApiEndpoints.getAddDeviceGroup()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.POST,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * Reads one page of devices not in the given group; the answer goes through
     * notifyNotInGroupDevices.
     */
    fun getDevicesNotInGroup(
        fid: String, pageNumber: Int, pageSize: Int, groupId: String,
        callback: QuecCallback<QuecPageResponse<QuecDeviceModel>>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        // The groupId is sent under the key did.
        params["did"] = groupId
        MapUtils.putIfNotNull(params, "fid", fid)
        params["page"] = pageNumber.toString()
        params["pageSize"] = pageSize.toString()

        val url = ApiEndpoints.getGetDeviceListByNotInDeviceGroup()
        val option = QuecRequestOption()
        option.setUrlParams(params)

        NetworkClient.requestPage(
            url,
            HttpMethod.GET,
            null,
            option
        ) { ApiService.notifyNotInGroupDevices(callback, it) }
    }

    /**
     * Reads one page of rooms of the given fid; the answer goes through notifyRoomPage.
     */
    fun getFamilyRoomList(
        fid: String, pageNumber: Int, pageSize: Int,
        callback: QuecCallback<QuecPageResponse<QuecFamilyRoomItemModel>>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "fid", fid)
        params["page"] = pageNumber.toString()
        params["pageSize"] = pageSize.toString()

        val url = ApiEndpoints.getGetFamilyRoomList()
        val option = QuecRequestOption()
        option.setUrlParams(params)

        NetworkClient.requestPage(
            url,
            HttpMethod.GET,
            null,
            option
        ) { ApiService.notifyRoomPage(callback, it) }
    }

    /**
     * Both arguments may be null and go in through MapUtils.putIfNotNull as URL parameters.
     */
    fun getCurrentFamily(
        fid: String?, currentCoordinates: String?,
        callback: QuecCallback<QuecFamilyItemModel>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "fid", fid)
        MapUtils.putIfNotNull(params, "currentCoordinates", currentCoordinates)

        val url = ApiEndpoints.getGetCurrentFamily()
        val option = QuecRequestOption()
        option.setUrlParams(params)

        // A successful answer is stored as the current family before the callback runs.
        NetworkClient.request(
            url,
            HttpMethod.GET,
            QuecFamilyItemModel::class.java,
            null,
            option
        ) { saveCurrentFamilyAndNotify(callback, it) }
    }

    /**
     * fid is put directly and paging is sent as text; the answer goes through notifyGroupPage.
     */
    fun getFamilyGroupList(
        fid: String, pageNumber: Int, pageSize: Int,
        callback: QuecCallback<QuecPageResponse<QuecFamilyDeviceGroupInfoModel>>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        params["fid"] = fid
        params["page"] = pageNumber.toString()
        params["pageSize"] = pageSize.toString()

        val url = ApiEndpoints.getGetFamilyGroupList()
        val option = QuecRequestOption()
        option.setUrlParams(params)

        NetworkClient.requestPage(
            url,
            HttpMethod.GET,
            null,
            option
        ) { ApiService.notifyGroupPage(callback, it) }
    }

    /**
     * Uses the same enabled key as setFamilyMode but a different endpoint, and stores nothing
     * locally.
     */
    fun setAutoSwitch(autoSwitch: Boolean, callback: QuecCallback<EmptyResponse>) {
        val params: HashMap<String, String> = HashMap<String, String>()
        params["enabled"] = autoSwitch.toString()

        val url = ApiEndpoints.getEnabledAutoSwitch()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.PUT,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * Renames a room with a PUT form body of frid and roomName.
     */
    fun setFamilyRoom(frid: String, roomName: String, callback: QuecCallback<EmptyResponse>) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "frid", frid)
        params["roomName"] = roomName

        val url = ApiEndpoints.getSetFamilyRoom()
        val option = QuecRequestOption()
        option.setFormBody(params)

        NetworkClient.request(
            url,
            HttpMethod.PUT,
            EmptyResponse::class.java,
            null,
            option,
            callback
        )
    }

    /**
     * Reads one page of the devices in the room frid; the answer is parsed and normalized by
     * notifyDeviceResult.
     */
    fun getFamilyRoomDeviceList(
        frid: String, pageNumber: Int, pageSize: Int, isGroupDeviceShow: Boolean,
        callback: QuecCallback<QuecPageResponse<QuecDeviceModel>>
    ) {
        val params: HashMap<String, String> = HashMap<String, String>()
        MapUtils.putIfNotNull(params, "frid", frid)
        params["page"] = pageNumber.toString()
        params["pageSize"] = pageSize.toString()
        params["isGroupDeviceShow"] = if (isGroupDeviceShow) "true" else "false"

        val url = ApiEndpoints.getGetFamilyRoomDeviceList()
        val option = QuecRequestOption()
        option.setUrlParams(params)

        NetworkClient.requestPage(
            url,
            HttpMethod.GET,
            null,
            option
        ) { ApiService.notifyDeviceResult(callback, it) }
    }

    /**
     * Has no parameters. The answer goes through applyFamilyModeConfig, which fills
     * preEnabledFamilyMode and saves the mode locally.
     */
    fun getFamilyModeConfig(callback: QuecCallback<QuecFamilyModeConfigModel>) {
        val url = ApiEndpoints.getGetFamilyModeConfig()

        NetworkClient.request(
            url,
            HttpMethod.GET,
            QuecFamilyModeConfigModel::class.java,
            null,
            null
        ) { applyFamilyModeConfig(callback, it) }
    }

    /**
     * The sort list itself is the PUT body.
     */
    fun setFamilyRoomSort(
        roomSortList: List<QuecSortDeviceEnterModel>,
        callback: QuecCallback<EmptyResponse>
    ) {
        val url = ApiEndpoints.getSetFamilyRoomSort()

        NetworkClient.request(
            url,
            HttpMethod.PUT,
            EmptyResponse::class.java,
            roomSortList,
            null,
            callback
        )
    }

    /**
     * Like deleteCommonUsedDevices, but sends its map of fid and device list as a POST body.
     */
    fun addCommonUsedDevices(
        fid: String, deviceList: List<QuecDeviceEnterModel>,
        callback: QuecCallback<OperateDeviceListRespModel>
    ) {
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        params["fid"] = fid
        params["deviceList"] = deviceList

        val url = ApiEndpoints.getAddCommonUsedDevice()

        NetworkClient.request(
            url,
            HttpMethod.POST,
            OperateDeviceListRespModel::class.java,
            params,
            null,
            callback
        )
    }

    /**
     * The list of frid strings is the DELETE body, so several rooms can be removed in one request.
     */
    fun deleteFamilyRooms(
        fridList: List<String>,
        callback: QuecCallback<EmptyResponse>
    ) {
        val url = ApiEndpoints.getDeleteFamilyRoom()

        NetworkClient.request(
            url,
            HttpMethod.DELETE,
            EmptyResponse::class.java,
            fridList,
            null,
            callback
        )
    }
}
