/*
 * Pairs a product key with a device key as a value-compared PendingEvent.
 */
package com.galrenex.business.smart.config.api

import event.PendingEvent

data class OpenPanelEvent(val productKey: String, val deviceKey: String) : PendingEvent
