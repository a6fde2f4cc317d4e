/*
 * Loads a panel model and its language data in parallel and passes the model to a callback. The
 * online state chooses which loader pair runs. When online and the first pair throws, the offline
 * pair runs once and any failure it raises propagates. When offline, the failure is rethrown. The
 * callback is therefore called only on success.
 */
package com.galrenex.business.panel.utils

import app.log.Logger as AppLog
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.panel.bean.DevicePanelModel

class RemoteBusinessPanelLoader(private val callback: QuecCallback<DevicePanelModel>, private val panelId: String) {

    suspend operator fun invoke() {
        val isOnline = QuecPanelManager.isOnline()

        QuecPanelManager.logInfo( "loadRemoteDevicePanel isOnline: $isOnline")

        val (data, language) = try {
            QuecPanelManager.requestParallel(
                RemoteModelLoader(isOnline, panelId),
                RemoteLanguageLoader(isOnline, panelId),
            )
        } catch (e: Exception) {
            AppLog.error("QuecPanelManager", e)

            // When online, a failed request is retried once with the alternative loaders
            if (isOnline) {
                QuecPanelManager.requestParallel(
                    RemoteOfflineModelLoader(panelId),
                    RemoteOfflineLanguageLoader(panelId),
                )
            } else {
                throw e
            }
        }

        // The language result is only logged; just the model reaches the callback.
        QuecPanelManager.logInfo("language: ${language.i18ntime}")
        callback.onResult(QuecResult(true, data))
    }

}
