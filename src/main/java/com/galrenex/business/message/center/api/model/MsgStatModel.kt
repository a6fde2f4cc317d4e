package com.galrenex.business.message.center.api.model

/**
 * The user's message counts from the message centre.
 */
class MsgStatModel {
    var unreadCount: Int = 0
}
