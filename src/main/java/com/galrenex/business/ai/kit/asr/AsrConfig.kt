/*
 * Holds the settings for one speech-recognition WebSocket session and assembles its connect URL.
 * buildUrl chooses ws or wss from useSsl, uses a caller-supplied token in place of the stored one
 * when given, and adds a new random suffix on each call, so repeated calls usually give different
 * URLs.
 */
package com.galrenex.business.ai.kit.asr

/**
 * ASR 模块配置。
 *
 * - inputAudioFormat 由 audioType 映射：1 → opus，其他 → pcm16
 *
 * URL 鉴权格式：
 * {ws|wss}://{host}{path}?Authorization=usr-{token}&agentAppId={agentAppId}
 * &mode=STT_ONLY&protocol=local&productKey={productKey}&deviceKey={deviceKey}
 * &inputAudioFormat={pcm16|opus}&rand=xxxxxx
 */
data class AsrConfig(
    val host: String,
    val path: String = "/v1/chat",
    val productKey: String,
    val deviceKey: String,
    val enduserToken: String,
    val agentAppId: String,
    /** 0=pcm16, 1=opus */
    val audioType: Int = 0,
    val useSsl: Boolean = false,
    val connectTimeoutS: Long = 10,
    val finalResultTimeoutMs: Long = 10_000,
    val audioBufferSize: Int = 2560
) {
    val inputAudioFormat: String
        get() = when (audioType) {
            // Only audioType 1 maps to opus; any other value, such as 2 or -1, falls back to
            // pcm16.
            1 -> "opus"
            else -> "pcm16"
        }

    fun buildUrl(tokenOverride: String?): String {
        // Only null falls back to enduserToken; an empty override string is used as it is.
        val token = tokenOverride ?: enduserToken
        val scheme = if (useSsl) "wss" else "ws"
        val rand = randomSuffix()
        // Values are joined verbatim, with no URL encoding, in this fixed parameter order.
        return "${scheme}://${host}${path}?Authorization=usr-${token}&agentAppId=${agentAppId}" +
                "&mode=STT_ONLY&protocol=local&productKey=${productKey}&deviceKey=${deviceKey}" +
                "&inputAudioFormat=${inputAudioFormat}&rand=${rand}"
    }

    /** 6 位小写字母和数字组成的随机串 */
    private fun randomSuffix(): String {
        val chars = "abcdefghijklmnopqrstuvwxyz0123456789"
        // Six independent picks from 36 characters give 36^6 = 2,176,782,336 possible suffixes.
        return (1..6).map { chars.random() }.joinToString("")
    }

}
