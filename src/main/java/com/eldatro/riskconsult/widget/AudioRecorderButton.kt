/*
 * The touch events drive a small state machine. ACTION_DOWN starts recording. ACTION_MOVE switches
 * between STATE_RECORDING and STATE_WANT_TO_CANCEL according to wantToCancel. ACTION_UP finishes,
 * and it cancels when the last state was the cancel one. ACTION_CANCEL always cancels. The
 * recording flag holds whether AudioManager really started. While it holds, levelUpdater polls the
 * voice level every 100 ms into the dialog. finishRecording picks one of four endings and always
 * returns the button to STATE_NORMAL.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import com.eldatro.riskconsult.entity.request.RqVoiceBeen
import com.eldatro.riskconsult.voice.AudioManager
import com.eldatro.riskconsult.voice.DialogManager
import java.io.File

/**
 * "Hold to talk" button: pressing starts a recording (shown in the recorder dialog), sliding the
 * finger up out of the button arms cancelling, releasing ends it. A recording of at least
 * [MIN_SECONDS] that was not cancelled is reported through [AudioFinishRecorderListener].
 */
class AudioRecorderButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    fun interface AudioFinishRecorderListener {
        fun onFinished(seconds: Float, rqVoiceBeen: RqVoiceBeen)
    }

    companion object {
        private const val STATE_NORMAL = 1
        private const val STATE_RECORDING = 2
        private const val STATE_WANT_TO_CANCEL = 3
        /**
         * Pixels, compared directly with the raw touch y.
         */
        private const val DISTANCE_Y_CANCEL = 50
        private const val MIN_SECONDS = 1f
        /**
         * Number of level steps requested from getVoiceLevel for the dialog.
         */
        private const val MAX_LEVEL = 7
    }

    private var listener: AudioFinishRecorderListener? = null
    private var state = STATE_NORMAL
    /**
     * Separate from state: state follows the finger, while this follows whether AudioManager
     * reported that recording started.
     */
    private var recording = false
    private var startTime = 0L
    private val handler = Handler(Looper.getMainLooper())
    private val dialogManager by lazy { DialogManager(context) }
    private val audioManager by lazy {
        // Falls back to internal cache when external storage is unavailable.
        val dir = File(context.externalCacheDir ?: context.cacheDir, "voice")
        AudioManager(dir.absolutePath)
    }

    private val levelUpdater = object : Runnable {
        override fun run() {
            // Once recording is false the runnable stops re-posting itself, which ends the 100 ms
            // loop.
            if (!recording) return
            dialogManager.updateVoiceLevel(audioManager.getVoiceLevel(MAX_LEVEL))
            handler.postDelayed(this, 100)
        }
    }

    init {
        text = "按住 说话"
    }

    fun setAudioFinishRecorderListener(listener: AudioFinishRecorderListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking the gesture, so MOVE and UP still reach
                // this button.
                parent?.requestDisallowInterceptTouchEvent(true)
                startRecording()
            }
            MotionEvent.ACTION_MOVE -> if (recording) {
                changeState(if (wantToCancel(x, y)) STATE_WANT_TO_CANCEL else STATE_RECORDING)
            }
            MotionEvent.ACTION_UP -> finishRecording(state == STATE_WANT_TO_CANCEL)
            MotionEvent.ACTION_CANCEL -> finishRecording(true)
        }
        // Every event is consumed, so the button receives the whole gesture from DOWN to UP.
        return true
    }

    private fun startRecording() {
        changeState(STATE_RECORDING)
        dialogManager.showDialog()
        dialogManager.recording()
        audioManager.startRecording()
        // If AudioManager failed to start, no level updates run, and the later UP takes the
        // !wasRecording branch.
        recording = audioManager.isRecording
        startTime = SystemClock.elapsedRealtime()
        if (recording) handler.post(levelUpdater)
    }

    private fun finishRecording(cancel: Boolean) {
        // Elapsed wall time. For example, a release 900 ms after the press gives 0.9, which is
        // below MIN_SECONDS, so the clip is dropped as too short.
        val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f
        val wasRecording = recording
        recording = false
        handler.removeCallbacks(levelUpdater)
        when {
            !wasRecording -> {
                releaseRecorder(true)
                dialogManager.dimissDialog()
            }
            cancel -> {
                releaseRecorder(true)
                dialogManager.dimissDialog()
            }
            seconds < MIN_SECONDS -> {
                releaseRecorder(true)
                dialogManager.tooShort()
                // The too-short message stays for 800 ms before the dialog closes.
                handler.postDelayed({ dialogManager.dimissDialog() }, 800)
            }
            else -> {
                // false keeps the recorded file, so outputPath can be handed to the listener.
                releaseRecorder(false)
                dialogManager.dimissDialog()
                // No callback is made when AudioManager has no output path.
                audioManager.outputPath?.let { listener?.onFinished(seconds, RqVoiceBeen(it)) }
            }
        }
        changeState(STATE_NORMAL)
    }

    /** Stops the recorder if it runs; with [delete] the recorded file goes too. */
    private fun releaseRecorder(delete: Boolean) {
        // Cleared first, so AudioManager treats the recording as ended even if stopping fails
        // below.
        audioManager.isRecording = false
        if (audioManager.recorder != null) {
            try {
                if (delete) audioManager.cancel() else audioManager.release()
            } catch (e: RuntimeException) {
                // stop() right after start() throws when nothing was recorded
                audioManager.recorder?.release()
                audioManager.recorder = null
            }
        }
    }

    /**
     * Any sideways exit cancels. Vertically there is 50 px of grace: with a height of 120, y = -30
     * keeps recording, while y = -60 or y = 180 arms cancelling.
     */
    private fun wantToCancel(x: Int, y: Int): Boolean =
        x < 0 || x > width || y < -DISTANCE_Y_CANCEL || y > height + DISTANCE_Y_CANCEL

    private fun changeState(newState: Int) {
        // Repeated MOVE events with the same result cause no text or dialog updates.
        if (state == newState) return
        state = newState
        when (newState) {
            STATE_NORMAL -> {
                isPressed = false
                text = "按住 说话"
            }
            STATE_RECORDING -> {
                isPressed = true
                text = "松开 结束"
                // Going back from the cancel state restores the recording dialog, but only when
                // recording really started.
                if (recording) dialogManager.recording()
            }
            STATE_WANT_TO_CANCEL -> {
                text = "松开手指，取消发送"
                dialogManager.wantToCancel()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window in the middle of a recording discards it instead of reporting it.
        if (recording) finishRecording(true)
    }
}
