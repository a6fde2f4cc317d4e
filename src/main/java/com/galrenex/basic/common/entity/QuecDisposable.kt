package com.galrenex.basic.common.entity

/**
 * Returned when a listener is added; remove() takes the listener off again.
 */
fun interface QuecDisposable {
    fun remove()
}
