/*
 * Loads panel definitions and their translations for devices, business panels and groups, and
 * falls back to stored copies when offline. The public load methods hand work to launchRequest,
 * which runs it on Dispatchers.IO and sends failures to handleLoadError, so the callback gets a
 * failed QuecResult. The get methods go through getPanel or getPanelLanguage. Offline, these read
 * the stored copy and throw QuecError -702 when none exists. Online, they run the request, store
 * its result and report whether the panel's file hash changed.
 */
package com.galrenex.business.panel.utils

import app.log.Logger as AppLog
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecError
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.basic.common.utils.FileContentUtils
import com.galrenex.basic.common.utils.FileUtils
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.LocaleUtils
import com.galrenex.basic.common.utils.NetworkUtils
import com.galrenex.business.panel.bean.DevicePanelLanguageModel
import com.galrenex.business.panel.bean.DevicePanelModel
import event.LanguageInfoEvent
import preference.PreferenceStore
import panel.PanelNavigator
import storage.paths.StoragePaths
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object QuecPanelManager {

    /**
     * Shared store holding panel JSON under "product_panel_cache_<id>" and translation timestamps
     * under "panel_language_<id>".
     */
    private val cacheScope: PreferenceStore = PreferenceStore.getInstance("panel_cache_scope")

    internal fun logInfo(info: String) {
        AppLog.info("QuecPanelManager", info)
    }

    /**
     * A QuecError keeps its code, message and subCode in the failed result, while any other
     * exception is wrapped whole.
     */
    private fun handleLoadError(callback: QuecCallback<*>, error: Exception) {
        AppLog.error("QuecPanelManager", error)
        if (error is QuecError) {
            callback.onResult(
                QuecResult(
                    false,
                    null,
                    error.code,
                    error.message,
                    error.subCode
                )
            )
        } else {
            callback.onResult(QuecResult(error))
        }
    }

    /**
     * 获取设备面板
     */
    fun loadRemoteDevicePanel(pk: String, callback: QuecCallback<DevicePanelModel>) {
        logInfo("loadRemoteDevicePanel: $pk")
        launchRequest(callback) {
            LoadRemoteDevicePanel(callback, pk)
        }
    }

    /**
     * 获取业务面板
     */
    fun loadRemoteBusinessPanel(panelId: String, callback: QuecCallback<DevicePanelModel>) {
        logInfo("loadRemoteBusinessPanel: $panelId")
        launchRequest(callback) {
            RemoteBusinessPanelLoader(callback, panelId)()
        }
    }

    /**
     * 获取分组面板
     */
    fun loadRemoteGroupPanel(gdid: String?, callback: QuecCallback<DevicePanelModel>) {
        // The group loader gets the fixed key "group" rather than gdid, so every call logs the
        // same text.
        val groupKey = "group"
        logInfo("loadRemoteGroupPanel: $groupKey")
        launchRequest(callback) {
            RemoteGroupPanelLoader(groupKey, gdid, callback)()
        }
    }

    private fun launchRequest(
        callback: QuecCallback<*>,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The onFail lambda passes the thrown exception to handleLoadError, so request errors
        // reach the callback instead of the caller.
        QuecScope.safeLaunch(
            context = Dispatchers.IO,
            onFail = {
                handleLoadError(callback, it)
            }
        ) {
            block()
        }
    }

    internal suspend fun isOnline(): Boolean {
        return NetworkUtils.checkNetwork()
    }

    // Runs both requests concurrently and returns both results.
    internal suspend fun <A, B> requestParallel(
        reqA: suspend () -> A,
        reqB: suspend () -> B
    ): Pair<A, B> = coroutineScope {
        // Both async blocks start before either await, so the two requests overlap. Inside
        // coroutineScope, a failure in one cancels the other and is rethrown.
        val resultA = async { reqA() }
        val resultB = async { reqB() }
        Pair(resultA.await(), resultB.await())
    }

    internal suspend fun getDevicePanel(
        isOnline: Boolean,
        pk: String
    ): DevicePanelModel {
        logInfo("getDevicePanel: $pk")
        return getPanel(isOnline, "product_panel_cache_$pk") {
            GetDevicePanel(pk)
        }
    }

    internal suspend fun getBusinessPanel(
        isOnline: Boolean,
        panelId: String
    ): DevicePanelModel {
        logInfo("getBusinessPanel: $panelId")
        return getPanel(isOnline, "product_panel_cache_$panelId") {
            BusinessPanelFetcher(panelId)()
        }
    }

    internal suspend fun getGroupPanel(
        isOnline: Boolean,
        pk: String,
        gdid: String?
    ): DevicePanelModel {
        logInfo("getGroupPanel: $pk, gdid: $gdid")
        // Uses the same key form as getDevicePanel, so a group panel and a device panel with the
        // same pk read and write one stored entry.
        return getPanel(isOnline, "product_panel_cache_$pk") {
            fetchGroupPanel(gdid)
        }
    }

    private suspend fun getPanel(
        isOnline: Boolean,
        key: String,
        onRequest: suspend () -> DevicePanelModel
    ): DevicePanelModel {
        // A missing or empty entry gives null. A stored entry is a serialized QuecResult, so its
        // data field is unwrapped.
        val result = cacheScope.get(key, "")!!.let {
            if (it.isNotEmpty()) {
                GsonUtil.parseResult(it, DevicePanelModel::class.java).data
            } else {
                null
            }
        }

        // Offline there is no request: the stored panel is returned if present, otherwise -702 is
        // thrown.
        if (!isOnline) {
            return result ?: throw QuecError(-702, "")
        }

        // Online, the stored copy only serves the hash comparison, and the fresh result always
        // replaces it. For example, stored hash "a" and new hash "b" give newPanel true. With no
        // stored copy and a new hash of "b", newPanel is also true. If both hashes are null,
        // newPanel is false.
        return onRequest.invoke().also {
            logInfo("save panel info: $key")
            val isNewPanel = it.resultVersionInfo?.filehash != result?.resultVersionInfo?.filehash
            if (isNewPanel) {
                logInfo("find new version panel, hash: ${it.resultVersionInfo?.filehash}")
            }
            // Serialization happens before newPanel is assigned, so the saved copy holds the flag
            // as it was before this call.
            cacheScope.put(key, GsonUtil.toJson2(QuecResult(true, it)))
            it.newPanel = isNewPanel
        }
    }

    /**
     * 获取设备面板国际化
     */
    internal suspend fun getDevicePanelLanguage(
        isOnline: Boolean,
        pk: String
    ): DevicePanelLanguageModel {
        logInfo("getDevicePanelLanguage: $pk")
        return getPanelLanguage(isOnline, pk) {
            fetchDevicePanelLanguage(pk)
        }
    }

    /**
     * 获取业务面板国际化
     */
    internal suspend fun getBusinessPanelLanguage(
        isOnline: Boolean,
        panelId: String
    ): DevicePanelLanguageModel {
        logInfo("getBusinessPanelLanguage: $panelId")
        return getPanelLanguage(isOnline, panelId) {
            BusinessPanelLanguageFetcher(panelId)()
        }
    }

    /**
     * 获取分组面板国际化
     */
    internal suspend fun getGroupPanelLanguage(
        isOnline: Boolean,
        panelId: String
    ): DevicePanelLanguageModel {
        logInfo("getGroupPanelLanguage: $panelId")
        return getPanelLanguage(isOnline, panelId) {
            GroupPanelLanguageFetcher(panelId)()
        }
    }

    private suspend fun getPanelLanguage(
        isOnline: Boolean,
        key: String,
        onRequest: suspend () -> DevicePanelLanguageModel
    ): DevicePanelLanguageModel {
        logInfo("getPanelLanguage: $key , isOnline: $isOnline")

        // The preference entry only records i18ntime, and the translation content itself goes to
        // filePath.
        val cacheKey = "panel_language_${key}"
        val filePath = getLanguageFilePath(key)
        if (!isOnline) {
            // The file for the current language tag is read. A missing or empty file ends in -702.
            val json = FileContentUtils.readText(filePath)
            if (json.isNullOrEmpty()) {
                throw QuecError(-702, "")
            } else {
                val result = GsonUtil.parseResult(json, DevicePanelLanguageModel::class.java)
                setLanguageInfo(result.data)
                return result.data
            }
        }

        return onRequest.invoke().also {
            // A response with empty i18n is not saved, so any earlier file stays in place, yet the
            // event below is still published.
            if (!it.i18n.isNullOrEmpty()) {
                logInfo("save panel language: $cacheKey, filePath: $filePath")
                FileContentUtils.writeText(filePath, GsonUtil.toJson2(QuecResult(true, it)))
                // A response without i18ntime is recorded as "0".
                cacheScope.put(cacheKey, it.i18ntime ?: "0")
            }
            setLanguageInfo(it)
        }
    }

    private fun setLanguageInfo(it: DevicePanelLanguageModel) {
        logInfo("setLanguageInfo: ${it.i18ntime}")
        // Debug switch read from the default store, falling back to false when unset.
        val showLanguageCode = PreferenceStore.getDefault()
            .get("quec_device_panel_lang_show_code_debug", false)
        PanelNavigator.getInstance().publishEvent(
            QuecBaseApp.getInstance(),
            LanguageInfoEvent(
                showLanguageCode!!,
                it.i18ntime ?: "",
                LocaleUtils.getLanguageTag(),
                it.i18n
            )
        )
    }

    /**
     * Builds <panelLanguageDir>/<key>/<languageTag>.txt and creates the directory on each call so
     * the later write has a parent. After the language changes, offline reads look for a different
     * file, which exists only once it has been fetched online.
     */
    private fun getLanguageFilePath(key: String): String {
        val languageDir = FileUtils.joinPath(StoragePaths.panelLanguageDir, key)
        FileUtils.mkdirs(File(languageDir))
        return FileUtils.joinPath(languageDir, "${LocaleUtils.getLanguageTag()}.txt")!!
    }
}
