/*
 * Defines an Opus encoder that writes compressed PCM to a file. Callers init it with a path and
 * sample rate, may set a bitrate, feed samples through encode, and then release it.
 */
package audio.opus

import androidx.annotation.IntRange
import samplerate.SampleRate
import com.galrenex.smart.rnplugin.quecrnaudiorecordmodule.utils.recorder.ogg.OggOpusEncoderImpl

/**
 * 将原始PCM有损编码为Opus音频编码
 * */
interface OpusEncoder {
    /**
     * 初始化编码器
     * @param filePath 编码后的保存路径
     * @param sampleRate：采样率
     */
    fun init(filePath: String, sampleRate: SampleRate): Int

    /**
     * 设置比特率
     */
    fun setBitrate(@IntRange(from = 500, to = 512000) bitrate: Int): Int

    /**
     * 将pcm数据进行编码
     * */
    fun encode(shorts: ShortArray, samplesPerChannel: Int): Int

    /**
     * 释放编码器
     */
    fun release()

    companion object OpusEncoderFactory {
        // Each call builds a new OggOpusEncoderImpl, so instances share no state.
        fun create(): OpusEncoder {
            return OggOpusEncoderImpl()
        }
    }
}
