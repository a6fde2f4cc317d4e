package com.galrenex.sdk.group.bean

/**
 * The cloud's answer to a batch group operation: the groups it did, and the ones it did not with
 * the reason.
 */
data class QuecGroupBatchResultBean(
    val successList: List<QuecGroupBatchInfoBean>? = null,
    val failList: List<QuecGroupBatchFailBean>? = null
) {
    data class QuecGroupBatchInfoBean(val gdid: String? = null)

    data class QuecGroupBatchFailBean(val gdid: String? = null, val code: Int = 0, val msg: String? = null)
}
