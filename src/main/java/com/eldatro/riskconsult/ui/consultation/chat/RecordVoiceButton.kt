/*
 * Implements a press-and-hold voice recording button backed by the shared RecordManager. A press
 * schedules a 300 ms timer whose message, if the button is still held, opens the record dialog and
 * starts recording. While recording, a polling thread and a countdown feed ShowVolumeHandler,
 * which redraws the dialog. On release, the hold time and upward slide decide whether the file is
 * delivered to OnRecordListener or dropped. The 9998/9999 status set by finishRecording or
 * cancelRecording is what the result listener checks before delivering.
 */
package com.eldatro.riskconsult.ui.consultation.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.media.AudioFormat
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton

import com.eldatro.riskconsult.R
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * Every instance writes the companion's pressed and micIcons, so these are shared by all buttons
 * in the process.
 */
class RecordVoiceButton : AppCompatButton {

    lateinit var mContext: Context
    /**
     * Latest y during ACTION_MOVE; compared with mTouchY1 to detect an upward slide.
     */
    var mTouchY: Float = 0.toFloat()
    /**
     * Y at ACTION_DOWN, the reference point for both slide-to-cancel checks.
     */
    var mTouchY1: Float = 0.toFloat()
    /**
     * Y at ACTION_UP; for example, down at 900 and up at 550 is a 350 px slide, which cancels.
     */
    var mTouchY2: Float = 0.toFloat()
    /**
     * Fires 51 s after recording starts to begin the 10-step countdown; it is cancelled in
     * cancelTimers.
     */
    private var countdownTimer: Timer? = null
    /**
     * A cancelled Timer cannot schedule again, so this flag makes the next ACTION_DOWN build a new
     * timer.
     */
    private var timerCancelled = false

    private var recordDialog: Dialog? = null
    private var cancelDialog: Dialog? = null
    private var countingDown = false

    var onRecordFinishListener: OnRecordListener? = null

    private var downTime: Long = 0
    private var upTime: Long = 0
    /**
     * At most one polling thread is kept; every stop path calls exit() and then nulls this field.
     */
    private var mThread: ObtainDecibelThread? = null

    constructor(mContext: Context) : this(mContext, null)

    constructor(mContext: Context, attrs: AttributeSet?) : this(mContext, attrs, 0)

    constructor(mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        mContext,
        attrs,
        defStyleAttr
    ) {
        this.mContext = mContext
        // Must exist before any touch, because ACTION_MOVE and the polling thread post to it.
        volumeHandler = ShowVolumeHandler(this)
        // Indexed by message what: 1 (poll) shows the mic image, 5 (slide-up) shows the cancel
        // image.
        micIcons = intArrayOf(
            getMipmapId("consultation_chat_mic"),
            getMipmapId("consultation_chat_mic"),
            getMipmapId("consultation_chat_mic"),
            getMipmapId("consultation_chat_mic"),
            getMipmapId("consultation_chat_mic"),
            getMipmapId("consultation_chat_cancel_record")
        )
        // The RecordManager singleton is reconfigured by every button constructed.
        recordManager.init(this.mContext.applicationContext, false)
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3)
        recordManager.changeRecordConfig(recordManager.recordConfig.setSampleRate(44100))
        recordManager.changeRecordConfig(recordManager.recordConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT))
        // A file is forwarded only when status is 9998, set by finishRecording. After
        // cancelRecording the status is 9999 and the file is ignored. The duration passed is
        // milliseconds since showRecordDialog's startTime.
        recordManager.setRecordResultListener(object : RecordResultListener {
            override fun onResult(result: File) {
                if (status == 9998) {
                    onRecordFinishListener?.onRecordFinished(
                        result,
                        System.currentTimeMillis() - startTime
                    )
                }
            }
        })

        recordManager.setRecordStateListener(object : RecordStateListener {
            override fun onStateChange(state: RecordHelper.RecordState?) {

            }

            override fun onError(error: String?) {

            }
        })
    }

    private var startTime: Long = 0
    /**
     * Carries message 7 from the Timer thread to the Looper of the constructing thread, so the
     * dialog is built there.
     */
    private val myHandler = MyHandler(this)
    /**
     * Holds the 300 ms press-delay task; recreated after cancelTimers via timerCancelled.
     */
    private var timer: Timer? = Timer()
    private lateinit var volumeHandler: ShowVolumeHandler
    /**
     * Defers RecordManager.getInstance() until first use in the constructor body.
     */
    private val recordManagerLazy: Lazy<RecordManager> = lazy { RecordManager.getInstance() }
    private val recordManager: RecordManager
        get() = recordManagerLazy.value

    // 9998: recording finished and is delivered to the listener; 9999: idle or cancelled
    private var status = 9999

    /**
     * Looks up a resource id by name at runtime, so a wrong name yields 0 rather than a compile
     * error.
     */
    fun getMipmapId(fileName: String): Int {
        return resources.getIdentifier(fileName, "mipmap", mContext.applicationContext.packageName)
    }

    fun getStyleId(fileName: String): Int {
        return resources.getIdentifier(fileName, "style", mContext.applicationContext.packageName)
    }

    /**
     * Always returns true for non-null events, so this button consumes the whole gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        val action = event.action
        // A fresh short-press dialog is built for every event, though only ACTION_UP shows it.
        cancelDialog = Dialog(mContext, getStyleId("consultation_chat_record_voice_dialog"))
        cancelDialog?.setContentView(R.layout.consulation_chat_send_voice_time_short)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                text = "松开 结束"
                pressed = true
                downTime = System.currentTimeMillis()
                mTouchY1 = event.y
                // Replaces a timer that cancelTimers left unusable; scheduling on it would throw.
                if (timerCancelled) {
                    timer = Timer()
                    timerCancelled = false
                }
                // After 300 ms, MyHandler opens the dialog only if pressed is still true, so a
                // quick tap never starts recording.
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        val msg = myHandler.obtainMessage()
                        msg.what = 7
                        msg.sendToTarget()
                    }
                }, 300)
            }

            MotionEvent.ACTION_MOVE -> {
                mTouchY = event.y
                // An upward slide of more than 300 px switches to cancel mode. It stops polling so
                // the cancel icon sent as message 5 is not overwritten by mic updates.
                if (mTouchY1 - mTouchY > 300) {
                    text = "松开手指，取消发送"
                    volumeHandler.sendEmptyMessage(5)
                    mThread?.exit()
                    mThread = null
                } else {
                    text = "松开 结束"
                    // Sliding back below the threshold restarts polling so the mic image returns.
                    if (mThread == null) {
                        mThread = ObtainDecibelThread(this)
                        mThread!!.start()
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                text = "按住 说话"
                pressed = false
                isPressed = false
                mTouchY2 = event.y
                upTime = System.currentTimeMillis()
                val delTime = upTime - downTime
                // Under 300 ms, the delayed task will find pressed false and do nothing, so only
                // the hint dialog and thread cleanup are needed.
                if (delTime < 300) {
                    mThread?.exit()
                    mThread = null
                    cancelDialog?.show()
                    Handler().postDelayed({ cancelDialog?.dismiss() }, 1000)
                    return true
                } else if (delTime < 1000) {
                    cancelDialog?.show()
                    Handler().postDelayed({ cancelDialog?.dismiss() }, 1000)
                    cancelRecording()
                } else if ((mTouchY1 - mTouchY2) > 300) {
                    cancelRecording()
                } else if (delTime < 60 * 1000) {
                    finishRecording()
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                text = "按住 说话"
                cancelRecording()
            }
        }
        return true
    }

    /**
     * Status 9999 must be set before stopping, so the result listener drops the file. Clearing
     * volumeHandler ends any pending countdown chain.
     */
    private fun cancelRecording() {
        status = 9999
        volumeHandler.removeCallbacksAndMessages(null)
        countingDown = false
        cancelTimers()
        stopRecording()
        recordDialog?.dismiss()
    }

    /**
     * Same teardown as cancelRecording, but status 9998 lets the result listener deliver the file.
     */
    private fun finishRecording() {
        status = 9998
        volumeHandler.removeCallbacksAndMessages(null)
        countingDown = false
        cancelTimers()
        recordManager.stop()
        stopRecording()
        recordDialog?.dismiss()
    }

    fun stopRecording() {
        mThread?.exit()
        mThread = null
        recordManager.stop()
    }

    /**
     * Called from MyHandler on message 7 after a held press. It starts recording, the on-screen
     * chronometer and the 51 s countdown timer, then the polling thread. If start fails, it shows
     * a toast and undoes the timers and thread.
     */
    private fun showRecordDialog() {
        recordDialog = Dialog(mContext, getStyleId("consultation_chat_record_voice_dialog"))
        recordDialog?.let {
            it.setContentView(R.layout.consultation_chat_dialog_record_voice)
            val mRecordHintTv = it.findViewById<TextView>(R.id.mRecordHintTv)
            mRecordHintTv.text = "手指上滑，取消发送"
            try {
                recordManager.start()
                startTime = System.currentTimeMillis()
                val mVoiceTime = it.findViewById<Chronometer>(R.id.mVoiceTime)
                // The chronometer counts from now, so it shows elapsed recording time.
                mVoiceTime.base = SystemClock.elapsedRealtime()
                it.findViewById<Chronometer>(R.id.mVoiceTime).start()
                // At 51 s it posts what=50 with restTime 10. ShowVolumeHandler then shows 10 at 51
                // s down to 1 at 60 s, and finishes at 61 s.
                countdownTimer = Timer()
                countdownTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        countingDown = true
                        val msg = volumeHandler.obtainMessage()
                        msg.what = 50
                        val data = Bundle()
                        data.putInt("restTime", 10)
                        msg.data = data
                        msg.sendToTarget()
                        countdownTimer!!.cancel()
                    }
                }, (1000 * 51).toLong())
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(mContext, "录音状态异常,请稍后重试", Toast.LENGTH_SHORT).show()
                cancelTimers()
                resetButtonText()
                mThread?.exit()
                mThread = null
                recordManager.stop()
            } catch (e: RuntimeException) {
                e.printStackTrace()
                Toast.makeText(mContext, "请在应用的权限管理中将使用录音选项设置为允许，否则将无法使用录音功能", Toast.LENGTH_SHORT)
                    .show()
                cancelTimers()
                resetButtonText()
                mThread?.exit()
                mThread = null
            }
            // Runs whether or not start succeeded.
            if (mThread == null) {
                mThread = ObtainDecibelThread(this)
                mThread!!.start()
            }
            it.show()
        }
    }

    /**
     * Also closes the record dialog, so it serves the failure paths as well.
     */
    fun resetButtonText() {
        recordDialog?.dismiss()
        text = "按住 说话"
    }

    /**
     * purge drops the cancelled tasks; only the press timer is flagged for recreation.
     */
    fun cancelTimers() {
        timer?.let {
            it.cancel()
            it.purge()
            timerCancelled = true
        }

        countdownTimer?.let {
            it.cancel()
            it.purge()
        }
    }

    companion object {
        /**
         * Shared by all instances; set true on ACTION_DOWN and false on ACTION_UP, and read as the
         * "still held" signal.
         */
        var pressed: Boolean = false
        var micIcons: IntArray? = null

        fun isRecording(): Boolean {
            return pressed
        }
    }

    /**
     * Holds the button weakly so pending messages do not keep a detached view alive.
     */
    private class MyHandler(btn: RecordVoiceButton) : Handler() {
        private val buttonRef: WeakReference<RecordVoiceButton>

        init {
            buttonRef = WeakReference(btn)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val button = buttonRef.get()
            if (button != null) {
                if (msg.what == 7) {
                    if (isRecording()) {
                        button.showRecordDialog()
                    }
                }
            }
        }
    }

    /**
     * Handles three message kinds, told apart by the bundle's restTime. A value above 0 is a
     * countdown step, 0 is the end of the countdown, and a missing value (-1) is a poll (what 1)
     * or slide-up (what 5) update.
     */
    private class ShowVolumeHandler(btn: RecordVoiceButton) : Handler() {
        private val buttonRef: WeakReference<RecordVoiceButton>

        init {
            buttonRef = WeakReference(btn)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val button = buttonRef.get()
            if (button != null) {
                // Messages sent with sendEmptyMessage carry no restTime, so they read as -1.
                val restTime = msg.data.getInt("restTime", -1)
                // Each step re-posts itself after 1 s with restTime minus 1, hiding the mic view
                // and showing the number. For example, 10 becomes 9 with what 51.
                if (restTime > 0) {
                    button.countingDown = true
                    val m = button.volumeHandler.obtainMessage()
                    m.what = 60 - restTime + 1
                    val data = Bundle()
                    data.putInt("restTime", restTime - 1)
                    m.data = data
                    button.volumeHandler.sendMessageDelayed(m, 1000)
                    button.recordDialog?.findViewById<LinearLayout>(R.id.mMicShow)?.visibility =
                        View.GONE
                    button.recordDialog?.findViewById<TextView>(R.id.mTimeDown)?.visibility =
                        View.VISIBLE
                    button.recordDialog?.findViewById<TextView>(R.id.mTimeDown)?.text =
                        "" + restTime
                } else if (restTime == 0) {
                    button.finishRecording()
                    button.isPressed = false
                    button.countingDown = false
                } else {
                    // Without a countdown, what<5 (poll) restores the normal hint and a
                    // transparent background, while what 5 shows the cancel hint on a colored
                    // background.
                    if (!button.countingDown) {
                        if (msg.what < 5) {
                            button.recordDialog?.findViewById<TextView>(R.id.mRecordHintTv)?.text =
                                "手指上滑，取消发送"
                            button.recordDialog?.findViewById<TextView>(R.id.mRecordHintTv)
                                ?.setBackgroundColor(Color.parseColor("#00000000"))
                        } else {
                            button.recordDialog?.findViewById<TextView>(R.id.mRecordHintTv)?.text =
                                "松开手指，取消发送"
                            button.recordDialog?.findViewById<TextView>(R.id.mRecordHintTv)
                                ?.setBackgroundColor(Color.parseColor("#7E1D22"))
                        }
                    } else if (msg.what == 5) {
                        button.recordDialog?.findViewById<TextView>(R.id.mRecordHintTv)?.text =
                            "松开手指，取消发送"
                        button.recordDialog?.findViewById<TextView>(R.id.mRecordHintTv)
                            ?.setBackgroundColor(Color.parseColor("#7E1D22"))
                        if (!isRecording()) {
                            button.cancelRecording()
                        }
                    }
                    // Reached only for what 1 or 5, both within the six-entry micIcons array.
                    button.recordDialog?.findViewById<ImageView>(R.id.mVolumeIv)
                        ?.setImageResource(micIcons!![msg.what])
                }
            }
        }
    }

    /**
     * Posts what=1 to volumeHandler every 200 ms until exit() is called.
     */
    private class ObtainDecibelThread(btn: RecordVoiceButton) : Thread() {
        private val buttonRef: WeakReference<RecordVoiceButton>
        /**
         * Volatile so that exit() called on the UI thread is seen by this loop.
         */
        @Volatile
        private var running = true

        init {
            buttonRef = WeakReference(btn)
        }

        fun exit() {
            running = false
        }

        override fun run() {
            while (running) {

                try {
                    Thread.sleep(200)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                // Checked again after the sleep so that no update is posted once exit() has been
                // called during the wait.
                if (!running) {
                    break
                }
                try {
                    buttonRef.get()?.volumeHandler?.sendEmptyMessage(1)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Receives the recorded file and its length in milliseconds, measured from when recording
     * started.
     */
    interface OnRecordListener {
        fun onRecordFinished(audioFile: File, time: Long)
    }
}
