/*
 * Wraps a panel model fetch for one panel as a no-argument suspend function, passing the online
 * flag through.
 */
package com.galrenex.business.panel.utils

import com.galrenex.business.panel.bean.DevicePanelModel

internal class RemoteModelLoader(private val isOnline: Boolean, private val panelId:String) : suspend () -> DevicePanelModel {
    override suspend operator fun invoke()= QuecPanelManager.getBusinessPanel(isOnline,panelId)
}
