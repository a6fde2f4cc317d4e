/*
 * Writes Opus-encoded mono PCM to a file as length-prefixed frames, using the native encoder in
 * OpusUtils. init must run first: it creates the encoder, opens the file, and returns -1 if no
 * encoder could be made. release closes the file and frees the encoder.
 */
package com.galrenex.smart.rnplugin.quecrnaudiorecordmodule.utils.recorder.ogg

import audio.opus.OpusEncoder
import com.galrenex.smart.rnplugin.quecrnaudiorecordmodule.utils.recorder.opus.OpusUtils
import samplerate.SampleRate
import java.io.BufferedOutputStream
import java.io.FileOutputStream

/**
 * Encodes mono PCM with Opus into a file of frames, each prefixed by its length as a big-endian
 * 16-bit value (the form OpusPlayer reads back).
 */
class OggOpusEncoderImpl : OpusEncoder {
    private val opusUtils = OpusUtils.getInstance()
    private var encoder = 0L
    private var out: BufferedOutputStream? = null

    override fun init(filePath: String, sampleRate: SampleRate): Int {
        encoder = opusUtils.createEncoder(sampleRate.hertz(), 1)
        if (encoder == 0L) return -1
        out = BufferedOutputStream(FileOutputStream(filePath))
        return 0
    }

    override fun setBitrate(bitrate: Int): Int = opusUtils.setBitrate(encoder, bitrate)

    override fun encode(shorts: ShortArray, samplesPerChannel: Int): Int {
        // A fresh 4000-byte buffer bounds one encoded frame per call.
        val frame = ByteArray(4000)
        val len = opusUtils.encode(encoder, shorts, samplesPerChannel, frame)
        if (len > 0) {
            // Two bytes, high then low: a 300-byte frame is written as 0x01 0x2C, followed by its
            // data.
            out?.write(byteArrayOf((len shr 8).toByte(), len.toByte()))
            out?.write(frame, 0, len)
        }
        // A zero or negative length writes nothing and is passed back to the caller.
        return len
    }

    override fun release() {
        out?.close()
        out = null
        opusUtils.destroyEncoder(encoder)
        encoder = 0L
    }
}
