/*
 * Wraps a language fetch for one panel as a no-argument suspend function, passing the online flag
 * through unchanged.
 */
package com.galrenex.business.panel.utils

import com.galrenex.business.panel.bean.DevicePanelLanguageModel

internal class RemoteLanguageLoader(private val isOnline: Boolean, private val panelId:String) : suspend () -> DevicePanelLanguageModel {
    override suspend operator fun invoke()= QuecPanelManager.getBusinessPanelLanguage(isOnline,panelId)
}
