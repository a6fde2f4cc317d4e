/*
 * Loads the panel model for the given panel with the online flag always passed as false.
 */
package com.galrenex.business.panel.utils

import com.galrenex.business.panel.bean.DevicePanelModel

internal class RemoteOfflineModelLoader(private val panelId:String) : suspend () -> DevicePanelModel {
    override suspend operator fun invoke()= QuecPanelManager.getBusinessPanel(false,panelId)
}
