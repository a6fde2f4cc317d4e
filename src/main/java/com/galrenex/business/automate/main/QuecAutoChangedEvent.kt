package com.galrenex.business.automate.main

/** An automation was changed (5 created, 6 edited) or deleted (4). */
data class QuecAutoChangedEvent(val type: Int, val autoId: Long)
