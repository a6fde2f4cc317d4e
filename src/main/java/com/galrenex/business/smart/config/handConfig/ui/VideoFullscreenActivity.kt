/*
 * Shows a video full screen in landscape, started for a result with a URL, a start position and a
 * playing flag passed as intent extras. onCreate hands these to SimpleVideoView and wires three
 * exits: the fullscreen icon, the close button and back. Each exit writes the view's live position
 * and playing state into a result intent under the same keys, and the caller reads them back with
 * getPositionExtra and getPlayingExtra. Playback pauses in onPause and the player is released in
 * onDestroy.
 */
package com.galrenex.business.smart.config.handConfig.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivityVideoFullscreenBinding
import com.galrenex.business.smart.config.handConfig.view.SimpleVideoView

/**
 * 横屏全屏播放页：支持自动横屏，可从结果中回传续播状态。
 */
class VideoFullscreenActivity : AppCompatActivity() {

    private lateinit var binding: QuecSmartConfigActivityVideoFullscreenBinding

    companion object {
        /**
         * 启动全屏播放，并携带当前播放进度与状态。
         */
        @JvmStatic
        fun start(activity: Activity, url: String, position: Long, playing: Boolean) {
            // The caller's result handling has to match request code 4112 to pick up the returned
            // position and playing state.
            activity.startActivityForResult(
                Intent(activity, VideoFullscreenActivity::class.java).apply {
                    putExtra("key_url", url)
                    putExtra("key_position", position)
                    putExtra("key_playing", playing)
                },
                4112
            )
        }

        @JvmStatic
        fun getPositionExtra(intent: Intent?): Long {
            // A null intent, such as a result with no data, gives 0 rather than failing.
            return intent?.getLongExtra("key_position", 0L) ?: 0L
        }

        @JvmStatic
        fun getPlayingExtra(intent: Intent?): Boolean {
            // This helper falls back to false, while onCreate treats a missing key_playing as
            // true.
            return intent?.getBooleanExtra("key_playing", false) ?: false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 强制横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        binding = QuecSmartConfigActivityVideoFullscreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url = intent.getStringExtra("key_url")
        // With no URL the activity closes without calling setResult, so the caller gets the
        // default RESULT_CANCELED and no extras.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val startPosition = intent.getLongExtra("key_position", 0L)
        val startPlaying = intent.getBooleanExtra("key_playing", true)

        // 切换为退出全屏图标
        binding.videoView.setFullscreenIcon(R.drawable.quec_smart_config_ic_fullscreen_exit)

        // 播放视频
        binding.videoView.play(url, startPosition, startPlaying)

        // 退出全屏回调：回传进度与播放状态
        binding.videoView.setOnFullscreenClickListener(object : SimpleVideoView.OnFullscreenClickListener {
            // The callback's own position and playing arguments are ignored, and the values are
            // read from the view again, which gives the same result as finishWithResult.
            override fun onFullscreenClick(position: Long, playing: Boolean) {
                val resultIntent = Intent().apply {
                    putExtra("key_position", binding.videoView.getCurrentPosition())
                    putExtra("key_playing", binding.videoView.isPlaying())
                }
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        })

        // 关闭按钮
        binding.closeButton.setOnClickListener {
            finishWithResult()
        }

        // 返回按键
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithResult()
            }
        })
    }

    /**
     * Shared by the close button and back. The result must be built before finish, because
     * onDestroy releases the player, and after that the position reads 0 and playing reads false.
     */
    private fun finishWithResult() {
        val resultIntent = Intent().apply {
            putExtra("key_position", binding.videoView.getCurrentPosition())
            putExtra("key_playing", binding.videoView.isPlaying())
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun onDestroy() {
        binding.videoView.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Because each exit reads isPlaying before calling finish, this pause runs too late to
        // turn the returned playing flag into false.
        binding.videoView.pause()
    }
}
