package com.galrenex.business.family.theme.api.event

import event.PendingEvent
import themetype.ThemeType

/**
 * 主题变化事件
 */
data class QuecThemeChangeEvent(val fid: String, val themeType: ThemeType) : PendingEvent
