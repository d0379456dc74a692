// Small replacement for EasyVideoPlayer, which is not served: plays its source with the platform's
// VideoView, reports to its callback, and has one button to play and pause.
package com.afollestad.easyvideoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.VideoView

interface EasyVideoCallback {
    fun onStarted(player: EasyVideoPlayer?)
    fun onPaused(player: EasyVideoPlayer?)
    fun onPreparing(player: EasyVideoPlayer?)
    fun onPrepared(player: EasyVideoPlayer?)
    fun onBuffering(percent: Int)
    fun onError(player: EasyVideoPlayer?, e: Exception?)
    fun onCompletion(player: EasyVideoPlayer?)
    fun onRetry(player: EasyVideoPlayer?, source: Uri?)
    fun onSubmit(player: EasyVideoPlayer?, source: Uri?)
}

class EasyVideoPlayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val video = VideoView(context)
    private val toggle = Button(context)
    private var callback: EasyVideoCallback? = null

    init {
        addView(video, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(toggle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        toggle.text = "Play"
        toggle.setOnClickListener { if (video.isPlaying) pause() else start() }
        // Once prepared, this stub always starts playback itself, while the library's player
        // starts on its own only when auto-play is set.
        video.setOnPreparedListener { mp ->
            mp?.setOnBufferingUpdateListener { _, percent -> callback?.onBuffering(percent) }
            callback?.onPrepared(this)
            start()
        }
        video.setOnCompletionListener {
            toggle.text = "Play"
            callback?.onCompletion(this)
        }
        video.setOnErrorListener { _, what, extra ->
            toggle.text = "Play"
            callback?.onError(this, Exception("Playback error $what ($extra)"))
            true
        }
    }

    fun setCallback(callback: EasyVideoCallback) {
        this.callback = callback
    }

    fun setSource(source: Uri) {
        callback?.onPreparing(this)
        video.setVideoURI(source)
    }

    private fun start() {
        video.start()
        toggle.text = "Pause"
        callback?.onStarted(this)
    }

    fun pause() {
        if (!video.isPlaying) return
        video.pause()
        toggle.text = "Play"
        callback?.onPaused(this)
    }

    fun release() = video.stopPlayback()
}
