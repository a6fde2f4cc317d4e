package com.galrenex.business.scene.bean

/** A tab of the intelligence page: its title. */
data class IntelligenceModel(val title: String)
