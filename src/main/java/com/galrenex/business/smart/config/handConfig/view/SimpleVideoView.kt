/*
 * Wraps a PlayerView with a custom controller and holds at most one SimpleExoPlayer, which is
 * rebuilt when the URL changes and reused when it stays the same. The sticky playbackRequested
 * flag, together with the player's isPlaying, decides whether the centre play button or the bottom
 * bar is shown. play, pause, the centre button and every player callback funnel into
 * updateControls. The fullscreen button only forwards the current position and playing state to an
 * outside listener. Controller views are looked up after a posted layout pass, so until then
 * updateControls cannot change their visibility.
 */
package com.galrenex.business.smart.config.handConfig.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.databinding.QuecSmartConfigViewSimpleVideoBinding

/**
 * 封装共用的播放器与 UI。
 */
class SimpleVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: QuecSmartConfigViewSimpleVideoBinding =
        QuecSmartConfigViewSimpleVideoBinding.inflate(LayoutInflater.from(context), this)

    private var player: SimpleExoPlayer? = null
    /**
     * Set by play or by the player really playing, and cleared only by resetPlaybackRequested.
     * pause and release leave it set, so once playback has started the centre button stays hidden.
     */
    private var playbackRequested: Boolean = false

    private var currentUrl: String? = null

    private var fullscreenListener: OnFullscreenClickListener? = null

    // 控制器控件引用
    private var fullscreenButton: ImageView? = null
    private var bottomBar: View? = null
    private var centerPlayButton: View? = null
    init {
        // Posting waits until the controller layout inside PlayerView exists. Until then the
        // control references are null and their visibility updates do nothing.
        binding.playerView.post {
            bindViews()
        }
    }

    private fun bindViews() {
        // 从 PlayerView 内部控制器获取控件（通过 id 查找）
        fullscreenButton = binding.playerView.findViewById(R.id.ivFullscreen)
        fullscreenButton?.setOnClickListener { onFullscreenButtonClick(it) }
        bottomBar = binding.playerView.findViewById(R.id.llBottomBar)
        centerPlayButton = binding.playerView.findViewById(R.id.ivCenterPlay)
        centerPlayButton?.setOnClickListener { onCenterPlayClick(it) }

        // 初始化：视频未开始前只显示居中播放按钮，底部控制条对用户不可见
        updateControls()
    }

    /**
     * This only sets playWhenReady. While the player buffers, isPlaying stays false, so the centre
     * button remains until onIsPlayingChanged(true) runs updateControls again.
     */
    private fun onCenterPlayClick(view: View) {
        // 开始播放并隐藏居中按钮，显示底部控制条
        player?.setPlayWhenReady(true)
        updateControls()
    }

    private fun onFullscreenButtonClick(view: View) {
        // With no player, the listener receives 0 and false.
        val pos = player?.getCurrentPosition() ?: 0L
        val playing = player?.isPlaying() ?: false
        fullscreenListener?.onFullscreenClick(pos, playing)
    }

    /**
     * 根据当前播放状态控制控制条/居中按钮的可见性，并设置交互说明：
     * - 在视频未真正开始播放前，只显示居中播放按钮（底部控制条完全隐藏）
     * - 一旦视频开始播放（只要不是未开始状态），则隐藏居中按钮，并显示底部控制条
     */
    private fun updateControls() {
        // Example: after a centre tap with the flag false and the player still buffering,
        // isStarted is false. The first real playing state sets the flag, and from then on it
        // stays true.
        val isStarted = playbackRequested || (player?.isPlaying() == true)
        // 如果底层已处于播放，但标志位还未更新，更新一下标志位
        if (player?.isPlaying() == true) {
            playbackRequested = true
        }

        centerPlayButton?.visibility = if (isStarted) View.GONE else View.VISIBLE
        bottomBar?.visibility = if (isStarted) View.VISIBLE else View.GONE
        // 只有已经开始播放后，点击视频区域才会显示/隐藏控制条
        binding.playerView.setControllerHideOnTouch(isStarted)
        // 未开始播放时，不允许控制条“浮”在视频上，只显示居中大按钮
        if (!isStarted) {
            // Hides a controller that may already be floating over the video, so only the centre
            // button remains visible.
            binding.playerView.hideController()
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // 播放请求状态变化时更新控件显隐
            updateControls()
        }

        override fun onPlaybackStateChanged(state: Int) {
            // 播放状态变化（如 READY / BUFFERING / ENDED）时更新控件显隐
            updateControls()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // 实际播放 / 暂停状态变化时更新
            updateControls()
        }
    }

    /**
     * 播放指定 url。
     * - [initialPositionMs] 初始播放位置
     * - [startPlaying] 是否立即开始播放
     */
    fun play(url: String, initialPositionMs: Long = 0L, startPlaying: Boolean = true) {
        // 手动从外部发起了首次播放（或续播），标记为已请求
        if (initialPositionMs > 0L || startPlaying) {
            playbackRequested = true
        }
        // For the same URL on a live player, the existing player just seeks to initialPositionMs
        // and keeps its media item and listener.
        if (url == currentUrl && player != null) {
            // URL 相同：直接 seek 并设置播放状态
            player?.seekTo(initialPositionMs)
            player?.setPlayWhenReady(startPlaying)
            updateControls()
            return
        }
        // Clears the old listener and currentUrl before the new player is built.
        release()
        currentUrl = url
        val playerInstance = SimpleExoPlayer.Builder(context)
            .build()
        binding.playerView.setPlayer(playerInstance)
        playerInstance.setMediaItem(MediaItem.fromUri(url))
        playerInstance.prepare()
        playerInstance.seekTo(initialPositionMs)
        playerInstance.setPlayWhenReady(startPlaying)
        playerInstance.addListener(playerListener)
        player = playerInstance
        // The listener is attached only after setup, so this call sets the first visibility of the
        // controls.
        updateControls()
    }

    /**
     * The flag is not cleared, so a paused video keeps the bottom bar instead of bringing back the
     * centre button.
     */
    fun pause() {
        player?.setPlayWhenReady(false)
        updateControls()
    }

    /**
     * After this, isPlaying returns false and getCurrentPosition returns 0. The next play builds a
     * new player even for the same URL, because currentUrl is null.
     */
    fun release() {
        player?.removeListener(playerListener)
        player?.release()
        player = null
        binding.playerView.setPlayer(null)
        currentUrl = null
    }

    fun isPlaying(): Boolean = player?.isPlaying() ?: false

    /**
     * 重置「已经开始过播放」标志位。
     */
    fun resetPlaybackRequested() {
        // Visibility does not change until the next updateControls call.
        playbackRequested = false
    }

    fun getCurrentPosition(): Long = player?.getCurrentPosition() ?: 0L

    fun setFullscreenIcon(@DrawableRes resId: Int) {
        // Takes effect at once if bindViews has run. The posted lookup covers the earlier case,
        // and it runs after the init post because posted tasks run in order.
        fullscreenButton?.setImageResource(resId)
        binding.playerView.post {
            // 延迟查找避免布局未加载完成
            binding.playerView.findViewById<ImageView>(R.id.ivFullscreen)?.setImageResource(resId)
        }
    }

    fun setOnFullscreenClickListener(listener: OnFullscreenClickListener) {
        fullscreenListener = listener
    }

    interface OnFullscreenClickListener {
        /**
         * position is the player's current position in milliseconds, or 0 when no player exists.
         */
        fun onFullscreenClick(position: Long, playing: Boolean)
    }
}
