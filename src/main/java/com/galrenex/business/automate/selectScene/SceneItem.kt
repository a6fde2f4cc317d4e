package com.galrenex.business.automate.selectScene

/** A scene an automation can run. */
data class SceneItem(val sceneId: String, val name: String?, val icon: String?)
