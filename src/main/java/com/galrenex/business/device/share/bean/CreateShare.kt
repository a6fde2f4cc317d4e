package com.galrenex.business.device.share.bean

/**
 * A device share to create (the cloud's share info call): the time by which it must be accepted,
 * the device, whether a new share replaces an earlier one (coverMark), and how long it lasts once
 * accepted. A time of 0 means no limit.
 */
data class CreateShare(
    val acceptingExpireAt: Long,
    val productKey: String?,
    val deviceKey: String?,
    val coverMark: Int,
    val sharingExpireAt: Long
)
