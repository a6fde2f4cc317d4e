/*
 * Like the language loader, but the online flag is fixed to false for the given panel.
 */
package com.galrenex.business.panel.utils

import com.galrenex.business.panel.bean.DevicePanelLanguageModel

internal class RemoteOfflineLanguageLoader(private val panelId:String) : suspend () -> DevicePanelLanguageModel {
    override suspend operator fun invoke()= QuecPanelManager.getBusinessPanelLanguage(false,panelId)

}
