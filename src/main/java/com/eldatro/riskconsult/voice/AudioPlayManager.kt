/*
 * A process-wide singleton owns at most one MediaPlayer, plus the Uri and listener of the clip
 * that player serves. startPlay always runs stopPlay first, then builds and prepares a new player
 * asynchronously; playback starts in the prepared callback. Completion, errors, a failed setup and
 * stopPlay all end in release, which clears the three fields together. Each callback first checks
 * that its player is still the current one, so events from a player that was replaced are dropped.
 */
package com.eldatro.riskconsult.voice

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import com.dratetix.lib_common.utils.LogUtils

/**
 * Plays one voice clip at a time with a MediaPlayer. Starting a new clip stops the one playing,
 * whose listener then gets onPlayStop; a clip that ends by itself also reports onPlayStop.
 */
class AudioPlayManager private constructor() {

    companion object {
        /**
         * by lazy creates the instance on first use and, by default, guards that creation with a
         * lock.
         */
        private val single by lazy { AudioPlayManager() }

        @JvmStatic
        fun getInstance(): AudioPlayManager = single
    }

    private var mediaPlayer: MediaPlayer? = null
    private var playingUri: Uri? = null
    private var listener: IAudioPlayListener? = null

    /** The clip being played or prepared, or null when idle. */
    fun getPlayingUri(): Uri? = playingUri

    /**
     * True from startPlay until a stop, completion or error, including while the clip is still
     * preparing.
     */
    fun isPlaying(): Boolean = mediaPlayer != null

    fun startPlay(context: Context, uri: Uri, listener: IAudioPlayListener?) {
        // The previous clip's listener gets onPlayStop before this call's listener replaces it.
        stopPlay()
        this.playingUri = uri
        this.listener = listener
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            player.setOnPreparedListener {
                // A player that has been replaced in the meantime does nothing.
                if (mediaPlayer !== it) return@setOnPreparedListener
                it.start()
                this.listener?.onPlayStart(uri)
            }
            player.setOnCompletionListener {
                if (mediaPlayer !== it) return@setOnCompletionListener
                // The listener is read before release clears it, so it can still be told after the
                // state is reset.
                val l = this.listener
                release()
                l?.onPlayStop(uri)
            }
            player.setOnErrorListener { mp, what, extra ->
                LogUtils.e("play error $what/$extra: $uri", "AudioPlayManager")
                if (mediaPlayer === mp) {
                    val l = this.listener
                    release()
                    l?.onPlayError(uri)
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            // Only the application context is passed to the player.
            player.setDataSource(context.applicationContext, uri)
            // prepareAsync returns at once; start and onPlayStart follow in the prepared listener.
            player.prepareAsync()
        } catch (e: Exception) {
            LogUtils.e("play failed: ${e.message}", "AudioPlayManager")
            val l = this.listener
            release()
            l?.onPlayError(uri)
        }
    }

    /** Same as [startPlay]. */
    fun play(context: Context, uri: Uri, listener: IAudioPlayListener?) = startPlay(context, uri, listener)

    /** Stops the current clip, if any, and tells its listener. */
    fun stopPlay() {
        val player = mediaPlayer ?: return
        val uri = playingUri
        val l = listener
        try {
            // While the clip is still preparing, isPlaying is false, so stop is skipped and only
            // release runs.
            if (player.isPlaying) player.stop()
        } catch (e: IllegalStateException) {
            // not started yet
        }
        release()
        l?.onPlayStop(uri)
    }

    private fun release() {
        mediaPlayer?.let {
            // Listeners are removed before reset, so a callback that is already queued cannot act
            // on a released player.
            it.setOnPreparedListener(null)
            it.setOnCompletionListener(null)
            it.setOnErrorListener(null)
            it.reset()
            it.release()
        }
        mediaPlayer = null
        playingUri = null
        listener = null
    }
}
