/*
 * Loads paged device lists by serving a cached first page right away and then replacing it with
 * fresh data from the network. loadFamilyDevices picks one of three family sources, while
 * loadDevices uses the account-wide list. Both run on the IO dispatcher, read the uid (and family
 * id) from PreferenceStore, and key their JSON caches by them. A single call can deliver two
 * results through the callback: a cached page with isLoadEnd false, then either a network page or
 * a no-network marker with isLoadEnd true. After a fresh first page is saved, channels that appear
 * only in the old cache are disconnected, and devices whose capabilitiesBitmask equals 7 get an
 * OTA upgrade check.
 */
package com.galrenex.business.device.list.viewmodel

import app.iot.channel.DeviceConnectorFactory
import app.log.Logger as AppLog
import com.galrenex.app.device.bean.QuecDeviceListParamsModel
import com.galrenex.app.device.deviceservice.QuecDeviceService
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyDeviceListParamsModel
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecError
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.basic.common.utils.DeviceServiceCache
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.family.api.model.FamilyDeviceModel
import com.galrenex.basic.common.utils.QuecNetworkUtil
import com.galrenex.sdk.ota.upgrade.v2.QuecOtaManager
import family.ApiService as FamilyService
import preference.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds no state between calls; every load reads the current uid and family id anew, so a change
 * in PreferenceStore takes effect on the next load.
 */
object DeviceListManager {

    private const val TAG = "DeviceListManager"

    /**
     * response is null for the no-network and null-list outcomes; isLoadEnd is false only for the
     * cached page that precedes a later result; refreshMode echoes the model argument unchanged.
     */
    data class Result<T>(
        val response: T?,
        val isLoadEnd: Boolean,
        val isHaveNetwork: Boolean = true,
        val isCache: Boolean = true,
        val refreshMode: Int
    )

    /**
     * Chooses both the cache slot and the fetch function in loadFamilyDevices, and the same value
     * is used when saving, so a list is written back to the slot it was read from.
     */
    private enum class DeviceSource { FamilyDevice, CommonUsedDevice, FamilyRoomDevice }

    /**
     * Overwrites cached lists with an empty string, which the loaders treat as no cache because
     * they skip null-or-empty data. The account-wide list is always cleared; the family and
     * common-used lists only when a family id is stored. Room device lists are not touched here.
     */
    fun cleanCache() {
        val uid = PreferenceStore.getInstance().getString("uid", "")
        val fid = PreferenceStore.getInstance().getString("familyId", "")
        AppLog.info(
            TAG,
            "cleanCache, uid: $uid ,fid: $fid"
        )
        DeviceServiceCache.saveDeviceList(
            QuecBaseApp.getInstance(),
            uid,
            ""
        )
        if (fid.isNotEmpty()) {
            DeviceServiceCache.saveFamilyDeviceList(QuecBaseApp.getInstance(), uid, fid, "")
            DeviceServiceCache.saveCommonUsedDeviceList(
                QuecBaseApp.getInstance(),
                uid,
                fid,
                ""
            )
        }
    }

    /**
     * The callback may fire twice per call: first with the cached first page, then with the
     * network outcome. Errors raised inside the coroutine are handed to onFail, which reports a
     * QuecResult built from the error.
     */
    fun loadFamilyDevices(
        pkList: String,
        isAssociation: Boolean,
        secondItemCode: String?,
        isFromSearch: Boolean,
        searchData: String?,
        frid: String?,
        page: Int,
        pageSize: Int,
        model: Int,
        callback: QuecCallback<Result<QuecPageResponse<FamilyDeviceModel>?>>
    ) {
        QuecScope.safeLaunch(
            context = Dispatchers.IO,
            onFail = { callback.onResult(QuecResult(it)) }
        ) {
            val uid = PreferenceStore.getInstance().getString("uid", "")
            val fid = PreferenceStore.getInstance().getString("familyId", "")

            // 1. 确定数据源与读取缓存
            val shouldCache = page == 1 && (!isFromSearch || searchData.isNullOrEmpty())
            // A search always queries the full family list. Otherwise a non-empty secondItemCode
            // selects FamilyDevice; without one, a non-empty frid selects the room list and a
            // missing frid selects the common-used list. E.g. isFromSearch=false,
            // secondItemCode=null, frid="r1" gives FamilyRoomDevice.
            val source = if (!isFromSearch) {
                if (secondItemCode.isNullOrEmpty()) {
                    if (frid.isNullOrEmpty().not()) DeviceSource.FamilyRoomDevice
                    else DeviceSource.CommonUsedDevice
                } else DeviceSource.FamilyDevice
            } else DeviceSource.FamilyDevice

            val channelIdList = ArrayList<String>()
            // Only an unfiltered first page is cached: page=1 with isFromSearch=false, or a search
            // with empty text. page=2, or page=1 searching "lamp", skips both this cache read and
            // the later save, so paging or searching never overwrites the stored first page.
            if (shouldCache) {
                val cachedData = when (source) {
                    DeviceSource.FamilyDevice -> DeviceServiceCache.getFamilyDeviceCache(uid, fid)
                    DeviceSource.CommonUsedDevice -> DeviceServiceCache.getCommonUsedDeviceCache(uid, fid)
                    DeviceSource.FamilyRoomDevice -> DeviceServiceCache.getFamilyRoomDeviceCache(uid, fid, frid)
                }
                if (!cachedData.isNullOrEmpty()) {
                    try {
                        val cachedList = GsonUtil.fromJsonList(cachedData, FamilyDeviceModel::class.java)
                        if (cachedList.isNotEmpty()) {
                            triggerOtaUpgrades(cachedList) // 触发 OTA 检查
                            // Records which channels the cached list refers to, so that channels
                            // missing from the fresh list can be disconnected once the network
                            // result arrives.
                            cachedList.forEach { channelIdList.add(it.channelId) }
                            val pageRes = QuecPageResponse<FamilyDeviceModel>().apply {
                                list = cachedList
                                total = cachedList.size
                                this.pageSize = pageSize
                                this.pageNum = page
                                // pages is set one past pageNum (1 gives 2), so the cached page is
                                // not presented as the last one; together with isLoadEnd false it
                                // tells the caller that another result follows.
                                this.pages = page + 1
                            }
                            callback.onResult(QuecResult(true, Result(pageRes, false, isCache = true, refreshMode = model)))
                        }
                    } catch (e: Exception) {
                        // A cache that fails to parse is only logged; loading continues to the
                        // network step as if no cache existed.
                        AppLog.info(TAG, "cacheData error:${e.message}")
                        AppLog.error(TAG, e)
                    }
                }
            }

            // 2. 检查网络
            val status = QuecNetworkUtil.getCurrentNetworkStatus(QuecBaseApp.getInstance())
            // Without network the call ends here after a 1000 ms delay, reporting a null response
            // with isLoadEnd true and isHaveNetwork false. Any cached page already sent remains
            // the latest data delivered.
            if (status.not()) {
                delay(1000)
                callback.onResult(QuecResult(true, Result(null, true, isHaveNetwork = false, isCache = true, refreshMode = model)))
                return@safeLaunch
            }

            // 3. 发起网络请求并等待结果
            val apiResponse = when (source) {
                // Each fetch suspends until the SDK callback answers. An unsuccessful answer
                // resumes with a QuecError, so the exception leaves this block and the remaining
                // steps are skipped.
                DeviceSource.FamilyDevice -> {
                    fetchFamilyDevices(
                        pkList,
                        isAssociation,
                        secondItemCode,
                        fid,
                        searchData,
                        page,
                        pageSize
                    )
                }
                DeviceSource.CommonUsedDevice -> {
                    fetchCommonUsedDevices(
                        fid,
                        page,
                        pageSize
                    )
                }
                DeviceSource.FamilyRoomDevice -> {
                    fetchFamilyRoomDevices(
                        frid,
                        page,
                        pageSize
                    )
                }
            }

            // 4. 处理实时数据
            if (apiResponse.list != null) {
                // Network items are converted to FamilyDeviceModel, and that converted list is
                // what gets cached, so the next cache read parses the same type.
                val netResult = apiResponse.list!!.map { FamilyDeviceModel.transform(it) }
                triggerOtaUpgrades(netResult) // 触发 OTA 检查

                // Saved under the same source-specific key the cache was read from; frid is part
                // of the key only for room lists.
                if (shouldCache) {
                    val jsonList = GsonUtil.toJson2(netResult)
                    when(source) {
                        DeviceSource.FamilyDevice -> DeviceServiceCache.saveFamilyDeviceList(QuecBaseApp.getInstance(), uid, fid, jsonList)
                        DeviceSource.CommonUsedDevice -> DeviceServiceCache.saveCommonUsedDeviceList(QuecBaseApp.getInstance(), uid, fid, jsonList)
                        DeviceSource.FamilyRoomDevice -> DeviceServiceCache.saveFamilyRoomDeviceList(QuecBaseApp.getInstance(), uid, fid, frid, jsonList)
                    }

                    // 处理断开无用设备
                    if (channelIdList.isNotEmpty()) {
                        // Disconnects channels from the previous cached first page that the fresh
                        // list no longer contains. E.g. cached [a, b] and fresh [b, c] disconnects
                        // only a. If the cache was missing or failed to parse, channelIdList is
                        // empty and nothing is disconnected.
                        channelIdList.forEach { oldId ->
                            if (netResult.none { it.channelId == oldId }) {
                                AppLog.info(TAG, "disconnect device: $oldId")
                                // The disconnect runs on the main thread after 1000 ms instead of
                                // on this IO coroutine.
                                ThreadUtils.runOnMainThreadDelayed(1000) {
                                    disconnectDevice(oldId)
                                }
                            }
                        }
                    }
                }
                // The final result combines the paging data from apiResponse with the converted
                // list and is flagged isLoadEnd true and isCache false.
                callback.onResult(QuecResult(true, Result(QuecPageResponse.transform(apiResponse, netResult), true, isCache = false, refreshMode = model)))
            } else {
                // A successful response with a null list is reported as an ending result with no
                // data, flagged isCache true.
                callback.onResult(QuecResult(true, Result(null, true, isCache = true, refreshMode = model)))
            }
        }
    }

    /**
     * Follows the same cache-then-network flow as loadFamilyDevices, but over one account-wide
     * list keyed by uid only. There is no source choice, and the family id is not read.
     */
    fun loadDevices(
        pkList: String,
        isAssociation: Boolean,
        secondItemCode: String?,
        isFromSearch: Boolean,
        searchData: String?,
        page: Int,
        pageSize: Int,
        model: Int,
        callback: QuecCallback<Result<QuecPageResponse<DeviceModel>?>>
    ) {
        QuecScope.safeLaunch(
            context = Dispatchers.IO,
            onFail = { callback.onResult(QuecResult(it)) }
        ) {
            val uid = PreferenceStore.getInstance().getString("uid", "")

            val shouldCache = page == 1 && (!isFromSearch || searchData.isNullOrEmpty())
            val channelIdList = ArrayList<String>()

            // 1. 读取缓存
            if (shouldCache) {
                val cachedData = DeviceServiceCache.getDeviceListCache(uid)
                if (!cachedData.isNullOrEmpty()) {
                    try {
                        val cachedList = GsonUtil.fromJsonList(cachedData, DeviceModel::class.java)
                        if (cachedList.isNotEmpty()) {
                            triggerOtaUpgrades(cachedList) // 触发 OTA 检查
                            cachedList.forEach { channelIdList.add(it.channelId) }
                            val pageResponse = QuecPageResponse<DeviceModel>()
                            pageResponse.list = cachedList
                            pageResponse.total = cachedList.size
                            pageResponse.pageSize = pageSize
                            pageResponse.pageNum = page
                            pageResponse.pages = page + 1
                            callback.onResult(QuecResult(true, Result(pageResponse, false, isCache = true, refreshMode = model)))
                        }
                    } catch (e: Exception) {
                        AppLog.info(TAG, "cacheData error:${e.message}")
                        AppLog.error(TAG, e)
                    }
                }
            }

            // 2. 检查网络
            val status = QuecNetworkUtil.getCurrentNetworkStatus(QuecBaseApp.getInstance())
            if (status.not()) {
                delay(1000)
                callback.onResult(QuecResult(true, Result(null, true, isHaveNetwork = false, isCache = true, refreshMode = model)))
                return@safeLaunch
            }

            // 3. 发起网络请求并等待结果
            val apiResponse = fetchDeviceList(pkList, isAssociation, secondItemCode, searchData, page, pageSize)

            // 4. 处理实时数据
            if (apiResponse.list != null) {
                val netResult = apiResponse.list!!.map { DeviceModel.transform(it) }
                if (shouldCache) {
                    // Only the unfiltered first page overwrites the uid-keyed cache, following the
                    // shouldCache rule above.
                    DeviceServiceCache.saveDeviceList(QuecBaseApp.getInstance(), uid, GsonUtil.toJson2(netResult))
                    // 处理断开无用设备
                    if (channelIdList.isNotEmpty()) {
                        channelIdList.forEach { oldId ->
                            if (netResult.none { it.channelId == oldId }) {
                                AppLog.info(TAG, "disconnect device: $oldId")
                                ThreadUtils.runOnMainThreadDelayed(1000) {
                                    disconnectDevice(oldId)
                                }
                            }
                        }
                    }
                }
                // Here the OTA check on fresh data runs after the save and the disconnect
                // scheduling, and it runs for every page.
                triggerOtaUpgrades(netResult) // 触发 OTA 检查
                callback.onResult(QuecResult(true, Result(QuecPageResponse.transform(apiResponse, netResult), true, isCache = false, refreshMode = model)))
            } else {
                callback.onResult(QuecResult(true, Result(null, true, isCache = true, refreshMode = model)))
            }
        }
    }

    /**
     * Requests an upgrade check only for devices whose capabilitiesBitmask equals exactly 7; any
     * other value is skipped. It runs on both cached and fresh lists, so a device present in both
     * is checked twice in one load.
     */
    private fun triggerOtaUpgrades(list: List<DeviceModel>) {
        list.forEach {
            if (it.capabilitiesBitmask == 7) {
                QuecOtaManager.checkDeviceUpgrade(it.productKey, it.deviceKey, true)
            }
        }
    }

    private fun disconnectDevice(channelId: String) {
        // An unknown channel id yields null, and the call does nothing.
        DeviceConnectorFactory.getChannel(channelId)?.disconnect()
    }

    /**
     * 获取常用设备列表
     */
    private suspend fun fetchCommonUsedDevices(fid: String?, page: Int, size: Int): QuecPageResponse<QuecDeviceModel> {
        // Turns the callback API into a suspend call. The isActive check drops answers that arrive
        // after cancellation or after a first resume, since resuming twice would throw. A null fid
        // is sent as an empty string.
        return suspendCancellableCoroutine { cont ->
            FamilyService.getCommonUsedDeviceList(fid.orEmpty(), page, size, true, QuecCallback {
                if (cont.isActive) if (it.isSuccess) cont.resume(it.data) else cont.resumeWithException(QuecError(it.code, it.msg, it.subCode))
            })
        }
    }

    private suspend fun fetchFamilyDevices(pkList: String, isAssociation: Boolean, secondItemCode: String?, fid: String?, searchData: String?, page: Int, size: Int): QuecPageResponse<QuecDeviceModel> {
        return suspendCancellableCoroutine { cont ->
            FamilyService.getFamilyDeviceList(QuecFamilyDeviceListParamsModel(
                fid.orEmpty(), true, searchData, page, size, true,
                isAssociation, secondItemCode, pkList), QuecCallback {
                // Uses the same single-resume guard as fetchCommonUsedDevices; a failure carries
                // code, msg and subCode into the thrown QuecError.
                if (cont.isActive) if (it.isSuccess) cont.resume(it.data) else cont.resumeWithException(QuecError(it.code, it.msg, it.subCode))
            })
        }
    }

    /**
     * Queries the account-wide list through QuecDeviceService instead of the family service; no
     * family id is involved.
     */
    private suspend fun fetchDeviceList(
        pkList: String,
        isAssociation: Boolean,
        secondItemCode: String?,
        searchData: String?,
        page: Int, size: Int
    ): QuecPageResponse<QuecDeviceModel> {
        return suspendCancellableCoroutine { cont ->
            QuecDeviceService.queryDeviceList(QuecDeviceListParamsModel(
                page, size, isAssociation, secondItemCode, pkList, searchData), QuecCallback {
                // Uses the same single-resume guard; a failed query becomes a thrown QuecError
                // carrying the SDK's code, msg and subCode.
                if (cont.isActive) if (it.isSuccess) cont.resume(it.data) else cont.resumeWithException(QuecError(it.code, it.msg, it.subCode))
            })
        }
    }

    /**
     * 获取房间设备列表
     */
    private suspend fun fetchFamilyRoomDevices(frid: String?, page: Int, size: Int): QuecPageResponse<QuecDeviceModel> {
        // A null frid is sent as an empty string, but loadFamilyDevices picks the room source only
        // when frid is non-empty.
        return suspendCancellableCoroutine { cont ->
            FamilyService.getFamilyRoomDeviceList(frid.orEmpty(), page, size, true, QuecCallback {
                if (cont.isActive) if (it.isSuccess) cont.resume(it.data) else cont.resumeWithException(QuecError(it.code, it.msg, it.subCode))
            })
        }
    }
}
