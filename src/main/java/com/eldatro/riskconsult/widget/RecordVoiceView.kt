/*
 * The panel is built in code as a time label above a RecordButton, and a tap on the button toggles
 * recording. While a MediaRecorder is held, ticker runs every 100 ms. It updates the button's arc
 * and the time text, tells the listener once per new second, and calls stopRecord once maxSeconds
 * is reached. A non-null recorder is the only recording flag. stopRecord and cancelRecord both
 * clear it before stopping, so the ticker sees the end at once. Both also reset the button; only
 * stopRecord reports a file.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dratetix.lib_common.utils.LogUtils
import java.io.File

/**
 * Voice input panel: tap the round button to start recording, tap again to stop. The elapsed
 * seconds are shown above the button and reported each second; recording stops by itself after
 * [maxSeconds]. A recording shorter than one second is dropped.
 */
class RecordVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface RecordVoiceListener {
        fun onStart()
        fun onRecording(time: Int)
        fun onRecordFinished(path: String, time: Int)
    }

    /**
     * Read on every tick, so a change during a recording alters both the arc scale and the stop
     * point.
     */
    var maxSeconds = 60

    private var listener: RecordVoiceListener? = null
    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startTime = 0L
    /**
     * -1 makes the very first tick report second 0.
     */
    private var lastReported = -1
    private val handler = Handler(Looper.getMainLooper())

    private val tvTime = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#41484D"))
        textSize = 14f
    }
    private val button = RecordButton(context)

    val isRecording: Boolean get() = recorder != null

    private val ticker = object : Runnable {
        override fun run() {
            if (!isRecording) return
            val elapsed = elapsedMillis()
            val seconds = (elapsed / 1000).toInt()
            // For example, 15,000 ms with maxSeconds 60 gives 0.25, a quarter ring.
            button.progress = elapsed / (maxSeconds * 1000f)
            tvTime.text = formatTime(seconds)
            if (seconds != lastReported) {
                lastReported = seconds
                listener?.onRecording(seconds)
            }
            // Ticks come every 100 ms, so recording ends at the first tick at or after maxSeconds.
            if (seconds >= maxSeconds) stopRecord() else handler.postDelayed(this, 100)
        }
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val pad = dp(16)
        setPadding(pad, pad, pad, pad)
        addView(tvTime, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(button, LayoutParams(dp(72), dp(72)).apply { topMargin = dp(12) })
        tvTime.text = "点击开始录音"
        button.setOnClickListener { if (isRecording) stopRecord() else startRecord() }
    }

    fun setRecordListener(listener: RecordVoiceListener?) {
        this.listener = listener
    }

    fun startRecord() {
        if (isRecording) return
        val dir = File(context.externalCacheDir ?: context.cacheDir, "voice").apply { mkdirs() }
        // The millisecond timestamp gives each recording its own file name.
        val file = File(dir, "record_${System.currentTimeMillis()}.m4a")
        @Suppress("DEPRECATION")
        val mr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        // MediaRecorder requires this order: source, then format, then encoder and its settings,
        // then output, prepare and start. Any step failing lands in the catch.
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC)
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // 16 kHz AAC at 32 kbps.
            mr.setAudioSamplingRate(16000)
            mr.setAudioEncodingBitRate(32000)
            mr.setOutputFile(file.absolutePath)
            mr.prepare()
            mr.start()
        } catch (e: Exception) {
            LogUtils.e("record failed: ${e.message}", "RecordVoiceView")
            // On failure the recorder is released and the empty file removed. recorder stays null,
            // so the view remains idle.
            mr.release()
            file.delete()
            tvTime.text = "录音失败，请检查录音权限"
            return
        }
        // Stored only after start succeeded.
        recorder = mr
        outputFile = file
        startTime = SystemClock.elapsedRealtime()
        lastReported = -1
        button.recording = true
        listener?.onStart()
        // Posted at once, so the time text changes from the first frame.
        handler.post(ticker)
    }

    /** Ends the recording; a clip of at least one second is reported as finished. */
    fun stopRecord() {
        val mr = recorder ?: return
        // Truncated to whole seconds before the recorder is cleared. For example, 1,900 ms counts
        // as 1, and 900 ms as 0, which is dropped below.
        val seconds = (elapsedMillis() / 1000).toInt()
        // Cleared first, so a ticker run that is already queued returns without acting.
        recorder = null
        handler.removeCallbacks(ticker)
        var ok = true
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured; that
            // counts as a failed recording.
            mr.stop()
        } catch (e: RuntimeException) {
            ok = false
        }
        mr.release()
        button.recording = false
        button.progress = 0f
        val file = outputFile
        outputFile = null
        // A failed stop or a clip under one second deletes the file and is not reported.
        if (!ok || seconds < 1 || file == null) {
            file?.delete()
            tvTime.text = "录音时间过短"
            return
        }
        tvTime.text = formatTime(seconds)
        listener?.onRecordFinished(file.absolutePath, seconds)
    }

    /** Drops a running recording without reporting it. */
    fun cancelRecord() {
        val mr = recorder ?: return
        recorder = null
        handler.removeCallbacks(ticker)
        try {
            mr.stop()
        } catch (e: RuntimeException) {
        }
        mr.release()
        outputFile?.delete()
        outputFile = null
        button.recording = false
        button.progress = 0f
        tvTime.text = "点击开始录音"
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching discards any running recording, so the recorder and the file are never left
        // behind.
        cancelRecord()
    }

    private fun elapsedMillis() = SystemClock.elapsedRealtime() - startTime

    /**
     * For example, 75 seconds shows as "01:15".
     */
    private fun formatTime(seconds: Int) = String.format("%02d:%02d", seconds / 60, seconds % 60)

    /**
     * Truncates toward zero: 72 dp at density 1.5 gives 108 px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    /** Round button: a blue disc while idle, a red square in a ring with the elapsed arc while recording. */
    private class RecordButton(context: Context) : View(context) {
        var recording = false
            set(value) { field = value; invalidate() }
        var progress = 0f
            set(value) { field = value.coerceIn(0f, 1f); invalidate() }

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val arc = RectF()

        init {
            isClickable = true
            contentDescription = "录音"
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val cx = width / 2f
            val cy = height / 2f
            val r = minOf(cx, cy)
            // For a 144 px button, r is 72, the stroke 7.2 and the disc radius 57.6. This leaves a
            // gap between the disc and the ring.
            val stroke = r / 10
            paint.style = Paint.Style.FILL
            paint.color = if (recording) Color.parseColor("#FF5A5A") else Color.parseColor("#75A1F3")
            canvas.drawCircle(cx, cy, r - stroke * 2, paint)
            paint.color = Color.WHITE
            if (recording) {
                val s = r / 3
                canvas.drawRect(cx - s / 2, cy - s / 2, cx + s / 2, cy + s / 2, paint)
            } else {
                canvas.drawCircle(cx, cy, r / 5, paint)
            }
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = stroke
            paint.color = Color.parseColor("#E4E7F4")
            // Inset by half the stroke, so the ring stays inside the view.
            arc.set(cx - r + stroke / 2, cy - r + stroke / 2, cx + r - stroke / 2, cy + r - stroke / 2)
            canvas.drawOval(arc, paint)
            if (recording) {
                paint.color = Color.parseColor("#FF5A5A")
                // Starts at twelve o'clock, like the progress ring in CircleProgressView.
                canvas.drawArc(arc, -90f, 360f * progress, false, paint)
            }
        }
    }
}
