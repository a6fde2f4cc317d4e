package com.galrenex.business.ai.kit.asr

/**
 * ASR 回调接口
 */
interface AsrListener {
    /**
     * 连接状态变化
     *
     * @param isConnect true 已连接，false 已断开
     */
    fun onConnectionChanged(isConnect: Boolean)

    /**
     * ASR 错误信息
     */
    fun onError(errorMsg: String)

    /**
     * 识别到的中间结果
     */
    fun onPartialResult(content: String)

    /**
     * 识别到的最终结果
     */
    fun onFinalResult(content: String)
}
