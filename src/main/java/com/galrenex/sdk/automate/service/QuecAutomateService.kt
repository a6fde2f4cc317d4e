package com.galrenex.sdk.automate.service

import request.TestAutomationBody
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.basic.common.utils.TimeZoneUtils
import com.galrenex.sdk.automate.api.model.QuecAutoListModel
import com.galrenex.sdk.automate.api.model.QuecAutoLogDataModel
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationModel
import com.galrenex.sdk.automate.api.model.QuecPublishedAutoProductTSLModel
import com.galrenex.sdk.automate.api.model.QuecTestAutomationResultModel
import com.galrenex.sdk.automate.http.ApiClientHolder
import com.galrenex.sdk.automate.http.AutomationApi
import com.galrenex.sdk.automate.http.SaveAutoModel
import tsl.TslConverter
import family.FamilyManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Cloud Automation Service
 *
 * Provides APIs for managing cloud automation rules.
 */
object QuecAutomateService {

    /**
     * The API client is built on the first request, not when this object is first loaded.
     */
    private val serviceLazy = lazy {
        ApiClientHolder.ServiceFactory.createService(AutomationApi::class.java)
    }

    private val apiService: AutomationApi get() = serviceLazy.value

    /**
     * GlobalScope ties these coroutines to no lifecycle, so a request keeps running after its
     * caller is gone. launch uses Dispatchers.Default here, so every callback runs on a background
     * thread, not the main thread.
     */
    private val ioScope: CoroutineScope get() = GlobalScope

    /**
     * Adds "fid" only when it is non-null and non-empty. Otherwise the map is empty and the
     * request goes out without it.
     */
    private fun buildCommonParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        FamilyManager.getCurrentFamilyId()?.takeIf { it.isNotEmpty() }?.let { params["fid"] = it }
        return params
    }

    /**
     * Get automation details.
     *
     * @param automationId The automation rule ID.
     * @param callBack   Callback containing the automation info.
     */
    fun getAutomationInfo(
        automationId: Long,
        callBack: QuecCallback<QuecAutomationModel>
    ) {
        ioScope.launch {
            try {
                val params = buildCommonParams()
                val data = apiService.getAutomationDetail(params, automationId)
                // The success flag is recomputed from the response code, replacing whatever was
                // parsed. Every method here does the same before calling back.
                data.success = data.successCode()
                callBack.onResult(data)
            } catch (e: Exception) {
                // Network, parsing and other exceptions come back as a failed result and are not
                // thrown to the caller.
                callBack.onResult(QuecResult(e))
            }
        }
    }

    /**
     * Get automation test result.
     *
     * @param testResultId The test record ID.
     * @param callBack  Callback containing the test result.
     */
    fun getTestAutomationResult(
        testResultId: Long,
        callBack: QuecCallback<QuecTestAutomationResultModel>
    ) {
        ioScope.launch {
            try {
                val data = apiService.getTestAutomationResult(testResultId)
                data.success = data.successCode()
                callBack.onResult(data)
            } catch (e: Exception) {
                callBack.onResult(QuecResult(e))
            }
        }
    }

    /**
     * Save a new automation rule.
     *
     * @param automationModel The automation configuration model.
     * @param callBack          Callback containing the new system ID.
     */
    fun addAutomation(
        automationModel: QuecAutomationModel,
        callBack: QuecCallback<Long>
    ) {
        ioScope.launch {
            try {
                // The second field is always sent as null when a rule is saved.
                val body = SaveAutoModel(
                    automationModel.fid,
                    null,
                    automationModel.conditionType,
                    automationModel.icon,
                    automationModel.name,
                    automationModel.nameType,
                    automationModel.precondition,
                    automationModel.conditions,
                    automationModel.actions
                )
                val data = apiService.saveAutomation(body)
                data.success = data.successCode()
                callBack.onResult(data)
            } catch (e: Exception) {
                callBack.onResult(QuecResult(e))
            }
        }
    }

    /**
     * Get automation event log.
     *
     * @param logId The event log ID.
     * @param callBack  Callback containing the event log detail.
     */
    fun getAutomationLogDetail(
        logId: Long,
        callBack: QuecCallback<QuecAutoLogDataModel>
    ) {
        ioScope.launch {
            try {
                val params = buildCommonParams()
                // 0 means no log ID, so the request carries only the common params.
                if (logId != 0L) {
                    params["logId"] = logId.toString()
                }
                val data = apiService.getAutomationLogDetail(params)
                data.success = data.successCode()
                callBack.onResult(data)
            } catch (e: Exception) {
                callBack.onResult(QuecResult(e))
            }
        }
    }

    /**
     * Get the TSL data published to the cloud, and convert the cloud TSL data into scene conditions or actions through the convertor.
     * @param productKey The key of the product
     * @param type 2-> action, otherwise condition
     * @param convertor The convertor of TSL data
     */
    fun <T> getAutomationTSLWithProductKey(
        productKey: String,
        type: Int,
        convertor: TslConverter<T>,
        callBack: QuecCallback<QuecPublishedAutoProductTSLModel<T>>
    ) {
        ioScope.launch {
            try {
                val response = apiService.getPublishedAbility(productKey, type)
                // The raw body is parsed by hand rather than mapped, because the element type T is
                // known only to the convertor.
                val result = response.string()
                val json = JSONObject(result)
                // optInt returns 0 when "code" is missing, so such a body falls into the failure
                // branch. msg is then "".
                val code = json.optInt("code")
                val msg = json.optString("msg")

                if (code == 200) {
                    val data = json.getJSONObject("data")
                    // type 2 reads the "actions" array. Every other value, including 0 or
                    // negatives, reads "conditions".
                    val actionsAbility = if (type == 2) "actions" else "conditions"

                    // A key that is missing, blank or the literal text "null" gives an empty
                    // model. Any other value must be a JSON array, or getJSONArray throws and the
                    // catch reports the failure.
                    val model = if (data.has(actionsAbility) 
                        && !data.getString(actionsAbility).isNullOrBlank() 
                        && data.getString(actionsAbility) != "null") {

                        val properties = convertor.convert(data.getJSONArray(actionsAbility))
                        // Only the third field carries converted data here. The first two are
                        // null, while the empty case below gives three empty lists, so callers see
                        // a different shape in each case.
                        QuecPublishedAutoProductTSLModel(null, null, properties)
                    } else {
                        QuecPublishedAutoProductTSLModel<T>(
                            emptyList(), 
                            emptyList(), 
                            emptyList()
                        )
                    }
                    callBack.onResult(QuecResult(true, model, 200))
                } else {
                    callBack.onResult(QuecResult(false, null, code, msg))
                }
            } catch (e: Exception) {
                callBack.onResult(QuecResult(e))
            }
        }
    }

    /**
     * Enable/disable automation rule.
     *
     * @param automationId The automation rule ID.
     * @param open        Switch state: true means enable.
     * @param callBack      Callback containing the operation result.
     */
    fun updateAutomationSwitchStatus(
        automationId: Long,
        open: Boolean,
        callBack: QuecCallback<Any>
    ) {
        ioScope.launch {
            try {
                val apiClient = apiService
                val params = buildCommonParams()
                val data = apiClient.setAutomationStatus(params, automationId, open)
                data.success = data.successCode()
                callBack.onResult(data)
            } catch (e: Exception) {
                callBack.onResult(QuecResult(e))
            }
        }
    }

    /**
     * Get automation list.
     *
     * @param pageNumber The current page.
     * @param pageSize Page size.
     * @param callBack    Callback containing the paginated rule list.
     */
    fun getAutomationList(
        pageNumber: Int,
        pageSize: Int,
        callBack: QuecCallback<QuecAutoListModel>
    ) {
        ioScope.launch {
            try {
                val apiClient = apiService
                val params = buildCommonParams()
                val data = apiClient.getAutomationList(params, pageNumber, pageSize)
                data.success = data.successCode()
                callBack.onResult(data)
            } catch (e: Exception) {
                callBack.onResult(QuecResult(e))
            }
        }
    }

    /**
     * Get automation event logs.
     *
     * @param lastLogId The event ID of the previous page; 0 is not sent.
     * @param limit    Number of entries; not sent with the request.
     * @param callBack   Callback containing the paginated event log list.
     */
    fun getAutomationLogList(
        lastLogId: Long,
        limit: Int,
        callBack: QuecCallback<List<QuecAutoLogDataModel>>
    ) {
        ioScope.launch {
            // Params are built before the try, so only the API call and the callback are covered
            // by the catch.
            val params = buildCommonParams()
            // 0 asks for the first page. Any other value is sent as the cursor for the next page.
            // limit is never added to the request.
            if (lastLogId != 0L) {
                params["lastLogId"] = lastLogId.toString()
            }
            try {
                val data = apiService.getAutomationLogList(params)
                data.success = data.successCode()
                callBack.onResult(data)
            } catch (e: Exception) {
                callBack.onResult(QuecResult(e))
            }
        }
    }

    /**
     * Update automation rule.
     *
     * @param automationModel The automation configuration model.
     * @param callBack          Callback containing the operation result.
     */
    fun editAutomation(
        automationModel: QuecAutomationModel,
        callBack: QuecSimpleCallBack
    ) {
        ioScope.launch {
            try {
                // Overwrites the caller's model in place. The precondition and every condition
                // timer get the device's current time zone, replacing any values already set.
                val timezone = TimeZoneUtils.getTimeZone()
                val timezoneId = TimeZoneUtils.getTimeZoneId()

                automationModel.precondition?.timeZone = timezone
                automationModel.precondition?.timeZoneId = timezoneId

                // Conditions without a timer are left unchanged.
                automationModel.conditions.forEach {
                    it.timer?.timeZone = timezone
                    it.timer?.timeZoneId = timezoneId
                }

                val data = apiService.editAutomation(automationModel)
                data.success = data.successCode()

                // Convert to a simple result
                callBack.onResult(data.toSimpleResult())

            } catch (e: Exception) {
                callBack.onResult(QuecResult(e))
            }
        }
    }

    /**
     * Clear all automation event logs for the user.
     *
     * @param callBack Callback containing the operation result.
     */
    fun clearAutomationLogs(
        callBack: QuecCallback<Any>
    ) {
        ioScope.launch {
            try {
                val params = buildCommonParams()
                val data = apiService.clearAutomationLog(params)
                data.success = data.successCode()
                callBack.onResult(data)
            } catch (e: Exception) {
                callBack.onResult(QuecResult(e))
            }
        }
    }

    /**
     * Delete automation rule.
     *
     * @param automationId The automation rule ID.
     * @param callBack      Callback containing the operation result.
     */
    fun deleteAutomation(
        automationId: Long,
        callBack: QuecCallback<Any>
    ) {
        ioScope.launch {
            try {
                val apiClient = apiService
                val params = buildCommonParams()
                val data = apiClient.deleteAutomation(params, automationId)
                data.success = data.successCode()
                callBack.onResult(data)
            } catch (e: Exception) {
                callBack.onResult(QuecResult(e))
            }
        }
    }

    /**
     * Test automation rule actions.
     *
     * @param actions List of actions to execute.
     * @param timeout Timeout of the test.
     * @param callBack Callback containing the test result ID.
     */
    fun testAutomationInfo(
        actions: List<QuecAutomationActionModel>,
        timeout: Long,
        callBack: QuecCallback<Long>
    ) {
        ioScope.launch {
            try {
                val apiClient = apiService
                val body = TestAutomationBody(
                    FamilyManager.getCurrentFamilyId(),
                    actions,
                    timeout
                )
                val data = apiClient.testAutomation(body)
                data.success = data.successCode()
                callBack.onResult(data)
            } catch (e: Exception) {
                callBack.onResult(QuecResult(e))
            }
        }
    }
}
