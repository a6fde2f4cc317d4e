package com.galrenex.app.smart_home_sdk.bean

/**
 * One pending invitation to a family, as the invite list returns it.
 */
class QuecInviteItemModel
