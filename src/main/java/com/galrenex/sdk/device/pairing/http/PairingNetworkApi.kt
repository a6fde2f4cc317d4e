/*
 * Declares the Retrofit suspend GET calls used during device pairing to fetch network items,
 * guidance and settings. The paths have no leading '/', so they resolve under the slash-terminated
 * base URL that PairingHttpClient sets. Instances come from PairingHttpClient.createService, and
 * each result is wrapped in QuecResult.
 */
package com.galrenex.sdk.device.pairing.http

import retrofit2.http.GET
import retrofit2.http.Query

import com.galrenex.basic.common.entity.QuecResult

import model.ConfigResult
import model.ProductGuidanceResponse
import model.PairingSettingResult
import model.GuidanceResponse

interface PairingNetworkApi {
    /**
     * userDomain is nullable; Retrofit leaves out a query parameter whose value is null, so such a
     * request carries only appId.
     */
    @GET("v2/app/enduserapi/network/item/list")
    suspend fun getNetworkItemList(@Query("appId") appId: Long,
                                   @Query("userDomain") userDomain: String?): QuecResult<ConfigResult>

    /**
     * 获取产品配网指导
     *
     * @param pk productKey
     */
    @GET("v2/app/enduserapi/network/getProductNetworkGuidance")
    suspend fun getProductNetworkGuidance(@Query("pk") pk: String): QuecResult<ProductGuidanceResponse>

    /**
     * 获取产品指导详情或节点配网指导详情
     *
     * @param userDomain 用户域
     */
    @GET("v2/category/enduserapi/network/item/guidance/detail")
    suspend fun getGuidanceDetail(@Query("guidanceId") guidanceId: String, @Query("userDomain") userDomain: String?): QuecResult<GuidanceResponse>

    /**
     * 获取配网设置
     *
     * @param appId appId
     * @param userDomain 用户域
     */
    @GET("v2/app/enduserapi/network/setting")
    suspend fun getNetworkSetting(@Query("appId") appId: Long, @Query("userDomain") userDomain: String?): QuecResult<PairingSettingResult>
}
