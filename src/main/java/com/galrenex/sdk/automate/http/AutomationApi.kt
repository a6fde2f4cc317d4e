/*
 * Declares the Retrofit endpoints for automations under v2/cep/enduserapi/automation as suspend
 * functions, covering listing, detail, save, edit, status, delete, test runs and logs. Most calls
 * return the payload wrapped in QuecResult. getPublishedAbility is the only one that returns a raw
 * okhttp ResponseBody, so its caller must read and parse the body itself. Several calls take a
 * caller-built MutableMap that Retrofit appends to the query string alongside the named
 * parameters. The test flow has two steps: testAutomation returns a Long, and
 * getTestAutomationResult looks a result up by a Long testResultId.
 */
package com.galrenex.sdk.automate.http

import retrofit2.http.QueryMap

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import request.TestAutomationBody

import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.automate.api.model.QuecAutoListModel
import com.galrenex.sdk.automate.api.model.QuecAutoLogDataModel
import com.galrenex.sdk.automate.api.model.QuecAutomationModel
import com.galrenex.sdk.automate.api.model.QuecTestAutomationResultModel

import okhttp3.ResponseBody

interface AutomationApi {

    /**
     * 获取联动列表
     */
    @GET("v2/cep/enduserapi/automation/list")
    suspend fun getAutomationList
            (
            @QueryMap map: MutableMap<String, String>,
            @Query("page") page:Int,
            @Query("pageSize") pageSize:Int

            ): QuecResult<QuecAutoListModel>

    /**
     * 获取联动详情
     */
    @GET("v2/cep/enduserapi/automation/detail")
    suspend fun getAutomationDetail
            (
            @QueryMap map: MutableMap<String, String>,
            @Query("automationId") automationId: Long

            ): QuecResult<QuecAutomationModel>


    /**
     * 获取设备DP点已发布的物模型数据
     */
    @GET("v2/cep/enduserapi/automation/ability/published")
    suspend fun getPublishedAbility
            (
            @Query("productKey") pk: String,
            @Query("type") type:Int

            ): ResponseBody

    /**
     * 保存联动
     */
    @POST("v2/cep/enduserapi/automation/save")
    suspend fun saveAutomation
            (
            @Body automationModel : SaveAutoModel

            ): QuecResult<Long>

    /**
     * 编辑联动
     */
    @POST("v2/cep/enduserapi/automation/edit")
    suspend fun editAutomation
            (
            @Body automationModel : QuecAutomationModel

            ): QuecResult<Any>

    /**
     * 修改联动状态
     */
    @POST("v2/cep/enduserapi/automation/status")
    @FormUrlEncoded
    suspend fun setAutomationStatus
            (
            @QueryMap map: MutableMap<String, String>,
            @Field("automationId") automationId:Long,
            @Field("status") status: Boolean
            ): QuecResult<Any>

    /**
     * 删除联动
     */
    @DELETE("v2/cep/enduserapi/automation/del")
    suspend fun deleteAutomation
            (
            @QueryMap map: MutableMap<String, String>,
            @Query("automationId") automationId: Long
            ): QuecResult<Any>

    /**
     * 测试联动消令下发任务
     */
    @POST("v2/cep/enduserapi/automation/test")
    suspend fun testAutomation
            (
            @Body testParam: TestAutomationBody
            ): QuecResult<Long>

    /**
     * 查询测试联动结果
     */
    @GET("v2/cep/enduserapi/automation/getTestAutomation")
    suspend fun getTestAutomationResult
            (
        @Query("testResultId") testResultId: Long
            ): QuecResult<QuecTestAutomationResultModel>

    /**
     * 获取联动日志列表
     */
    @GET("v2/cep/enduserapi/automation/log/list")
    suspend fun getAutomationLogList
                (
                @QueryMap map: MutableMap<String, String>
                ): QuecResult<List<QuecAutoLogDataModel>>

    /**
     * 获取联动日志详情
     */
    @GET("v2/cep/enduserapi/automation/log/detail")
    suspend fun getAutomationLogDetail
                (
                @QueryMap map: MutableMap<String, String>
                ): QuecResult<QuecAutoLogDataModel>

    /**
     * 清理联动日志
     */
    @DELETE("v2/cep/enduserapi/automation/log/clear")
    suspend fun clearAutomationLog
                (
                @QueryMap map: MutableMap<String, String>
                ): QuecResult<Any>
}
