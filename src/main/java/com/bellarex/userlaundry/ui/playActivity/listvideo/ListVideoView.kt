/*
 * Plays one video with an ijkplayer drawn on this TextureView. A caller sets the path, may set
 * looping, then calls prepareAsync, and the prepared listener starts playback. The player gets the
 * surface when the texture becomes available and loses it when the texture is destroyed. While the
 * video plays, a main-thread handler re-posts progressTick every 500 ms to report progress. The
 * loop ends by itself once the player stops playing, and both start and stopPlayback cancel any
 * pending tick.
 */
package com.bellarex.userlaundry.ui.playActivity.listvideo

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * One video of the player's list: draws an ijkplayer onto a TextureView, starts playing once
 * prepared and reports the progress while it plays.
 */
class ListVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), TextureView.SurfaceTextureListener {

    private val mediaPlayer = IjkMediaPlayer()
    private val handler = Handler(Looper.getMainLooper())
    private var progressListener: OnVideoProgressUpdateListener? = null

    /**
     * Reports progress as a whole percent of the duration: 30000 ms of 120000 ms gives 25. A
     * duration of 0 or less reports 0 instead of dividing. The tick reschedules itself only while
     * playing, so after a pause or the end it stays off until start posts it again.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            if (mediaPlayer.isPlaying) {
                val duration = mediaPlayer.duration
                val position = mediaPlayer.currentPosition
                progressListener?.onProgressUpdate(if (duration > 0) (position * 100 / duration).toInt() else 0, position)
                handler.postDelayed(this, PROGRESS_INTERVAL)
            }
        }
    }

    init {
        surfaceTextureListener = this
        // Playback starts as soon as prepareAsync finishes, and the progress loop starts with it
        // through start.
        mediaPlayer.setOnPreparedListener { start() }
    }

    fun getMediaPlayer(): IMediaPlayer = mediaPlayer

    fun isPlaying(): Boolean = mediaPlayer.isPlaying

    fun setVideoPath(path: String) {
        // reset returns a used player to its idle state, so that a new data source can be set on
        // it.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(path)
    }

    fun setLooping(looping: Boolean) {
        mediaPlayer.setLooping(looping)
    }

    fun prepareAsync() {
        mediaPlayer.prepareAsync()
    }

    fun start() {
        mediaPlayer.start()
        // Removing the tick before posting it keeps a single loop running when start is called
        // while already playing.
        handler.removeCallbacks(progressTick)
        handler.post(progressTick)
    }

    fun stopPlayback() {
        handler.removeCallbacks(progressTick)
        mediaPlayer.stop()
    }

    fun setOnVideoProgressUpdateListener(listener: OnVideoProgressUpdateListener) {
        progressListener = listener
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        mediaPlayer.setSurface(Surface(surface))
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        mediaPlayer.setSurface(null)
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    interface OnVideoProgressUpdateListener {
        fun onProgressUpdate(progress: Int, currentTime: Long)
    }

    companion object {
        private const val PROGRESS_INTERVAL = 500L
    }
}
