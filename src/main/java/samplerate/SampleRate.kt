package samplerate

/**
 * The sample rates Opus encodes at, in hertz.
 */
enum class SampleRate(private val value: Int) {
    RATE_8K(8000),
    RATE_12K(12000),
    RATE_16K(16000),
    RATE_24K(24000),
    RATE_48K(48000);

    fun hertz(): Int = value

    companion object SampleRates {
        // OpusRecorder reads 960-sample (20 ms) frames at this rate.
        val defaultRate = RATE_48K
    }
}
