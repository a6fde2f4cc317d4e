/*
 * Loads a group panel model and then its language data, reporting only the model to the callback
 * as a success. The two requests run one after the other because the language request needs the
 * model's uiid. Errors from either call propagate and never reach the callback.
 */
package com.galrenex.business.panel.utils

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.panel.bean.DevicePanelLanguageModel
import com.galrenex.business.panel.bean.DevicePanelModel

class RemoteGroupPanelLoader(private val key: String, private val gdid: String?, private val callback: QuecCallback<DevicePanelModel>) {

    suspend operator fun invoke() {
        val isOnline = QuecPanelManager.isOnline()

        QuecPanelManager.logInfo( "loadRemoteGroupPanel isOnline: $isOnline")

        val data: DevicePanelModel = QuecPanelManager.getGroupPanel(isOnline, key, gdid)
        // When resultVersionInfo or its uiid is null, the string "0" is sent as the id instead.
        val language: DevicePanelLanguageModel = QuecPanelManager.getGroupPanelLanguage(isOnline, data.resultVersionInfo?.uiid?.toString() ?: "0")

        QuecPanelManager.logInfo("language: ${language.i18ntime}")
        callback.onResult(QuecResult(true, data))
    }

}
