package com.galrenex.smart.rnplugin.quecrnaudiorecordmodule.utils.recorder.opus;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's JNI wrapper of the native libopus codec, which does not load on the JVM.
 * Same calls; a "frame" here is the 16-bit big-endian PCM itself, so encode and decode round-trip.
 */
public class OpusUtils {
    private static final OpusUtils INSTANCE = new OpusUtils();
    private final Map<Long, int[]> coders = new HashMap<>();
    private long next = 1;
    private long decodedSamples;

    public static OpusUtils getInstance() {
        return INSTANCE;
    }

    public synchronized long createEncoder(int sampleRate, int channels) {
        coders.put(next, new int[]{sampleRate, channels});
        return next++;
    }

    public synchronized long createDecoder(int sampleRate, int channels) {
        return createEncoder(sampleRate, channels);
    }

    public int setBitrate(long encoder, int bitrate) {
        return coders.containsKey(encoder) ? 0 : -1;
    }

    public int encode(long encoder, short[] pcm, int samples, byte[] out) {
        int n = Math.min(samples, out.length / 2);
        for (int i = 0; i < n; i++) {
            out[2 * i] = (byte) (pcm[i] >> 8);
            out[2 * i + 1] = (byte) pcm[i];
        }
        return n * 2;
    }

    public int decode(long decoder, byte[] frame, short[] pcm) {
        int n = Math.min(frame.length / 2, pcm.length);
        for (int i = 0; i < n; i++) {
            pcm[i] = (short) ((frame[2 * i] << 8) | (frame[2 * i + 1] & 0xFF));
        }
        decodedSamples += n;
        return n;
    }

    /** All samples decoded so far (what the stand-in has played out). */
    public long getDecodedSamples() {
        return decodedSamples;
    }

    public synchronized void destroyEncoder(long encoder) {
        coders.remove(encoder);
    }

    public synchronized void destroyDecoder(long decoder) {
        coders.remove(decoder);
    }
}
