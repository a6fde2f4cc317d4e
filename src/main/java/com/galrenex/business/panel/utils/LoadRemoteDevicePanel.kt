/*
 * Fetches a device panel and its language data for a pk through QuecPanelManager. If the first
 * attempt fails in the online environment, it tries once more with the online flag set to false.
 * Only the panel reaches the callback, and the language response is just logged.
 */
package com.galrenex.business.panel.utils

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.panel.bean.DevicePanelLanguageModel
import com.galrenex.business.panel.bean.DevicePanelModel
import kotlinx.coroutines.CoroutineScope
import app.log.Logger as AppLog

suspend fun CoroutineScope.LoadRemoteDevicePanel(callback: QuecCallback<DevicePanelModel>, pk: String) {
    val isOnline = QuecPanelManager.isOnline()
    QuecPanelManager.logInfo("loadRemoteDevicePanel isOnline: $isOnline")
    
    // A failure of the first attempt when not online is rethrown, and a failure of the retry also
    // propagates. In both cases the callback is never called, so it only ever receives a
    // successful result.
    val (panelResp, languageResp) = try {
        QuecPanelManager.requestParallel(
            { QuecPanelManager.getDevicePanel(isOnline, pk) },
            { QuecPanelManager.getDevicePanelLanguage(isOnline, pk) }
        )
    } catch (panelError: Exception) {
        AppLog.logError("QuecPanelManager", panelError)
        // 非线上环境请求失败时直接抛出
        if (!isOnline) {
            throw panelError
        }
        
        // 尝试在备用环境重新请求
        QuecPanelManager.requestParallel(
            { QuecPanelManager.getDevicePanel(false, pk) },
            { QuecPanelManager.getDevicePanelLanguage(false, pk) }
        )
    }

    QuecPanelManager.logInfo("language: ${languageResp.i18ntime}")
    callback.onResult(QuecResult(true, panelResp))
}
