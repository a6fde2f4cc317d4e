/*
 * Records mono 16-bit PCM from the microphone and encodes it to Opus on a background thread.
 * start2 prepares the encoder and AudioRecord, sets the volatile recording flag and starts a
 * read-and-encode loop. stop clears the flag, stops capture and joins the thread before it
 * releases either object, so the loop never uses a released resource.
 */
package audio.opus

import android.Manifest.permission
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import androidx.annotation.RequiresPermission
import samplerate.SampleRate

/**
 * Opus录音器
 * */
class OpusRecorder {
    private var audioRecord: AudioRecord? = null
    private var encoder: OpusEncoder? = null
    /**
     * Volatile so that the capture thread sees the write made by stop and leaves its loop.
     */
    @Volatile
    private var recording = false
    private var thread: Thread? = null

    @RequiresPermission(permission.RECORD_AUDIO)
    fun start2(outputPath: String) {
        encoder = OpusEncoder.create()
        // 定义采样率
        val sampleRate = SampleRate.SampleRates.defaultRate
        // 初始化编码器
        val result = encoder!! .init(outputPath, sampleRate)
        // A non-zero init result returns before any AudioRecord or thread is created.
        if (result != 0) {
            Log.e("OpusRecord", "Init encoder failed: $result")
            return
        }
        // 设置比特率
        encoder!!.setBitrate(32000)
        // 单声道16bit PCM,获取AudioRecord最小缓冲区大小
        val sampleRateValue = sampleRate.hertz()
        val bufferSize = AudioRecord.getMinBufferSize(
            sampleRateValue,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        // 1.创建原始PCM录音机
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRateValue,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSize
        )
        // 2.开始录音
        audioRecord!!.startRecording()
        recording = true
        // 3.开启录音即编码线程
        thread = Thread {
            // Each read asks for up to 960 samples, and only the count actually read is passed to
            // encode.
            val buffer = ShortArray(960)
            while (recording) {
                // 3.1 读取PCM原始数据
                val read = audioRecord!!.read(buffer, 0, buffer.size)
                if (read > 0) {
                    // 3.2 对PCM数据进行Opus编码
                    encoder!!.encode(buffer, read)
                }
            }
        }.also { it.start() }
    }

    /**
     * 停止录音，释放资源
     * */
    fun stop() {
        recording = false
        // 1.停止录音
        audioRecord?.stop()
        // The join waits for the last read and encode to finish before the recorder and encoder
        // are freed below.
        thread?.join()
        thread = null
        // 2.释放录音器
        audioRecord?.release()
        audioRecord = null
        // 3.释放编码器
        encoder?.release()
        encoder = null
    }
}
