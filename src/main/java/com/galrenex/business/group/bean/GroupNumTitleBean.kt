package com.galrenex.business.group.bean

/** The header of a section of the group edit list: its device count; right marks the candidates' section. */
class GroupNumTitleBean(val count: String, val right: Boolean)
