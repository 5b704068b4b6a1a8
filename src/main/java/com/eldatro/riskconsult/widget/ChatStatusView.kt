/*
 * Shows a chat message's send status as an icon: setMessageData hides the view for "0", spins a
 * loading icon for "1" and shows a failure icon for "2". While loading, a handler-driven runnable
 * advances the shared rotation angle that onDraw applies. After ten seconds the runnable switches
 * the message itself to "2" and tells onStatusListener. Pending callbacks are dropped on detach
 * and whenever a new status other than "1" is set.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.online.entity.im.ChatMessageBeen

class ChatStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        setImageResource(R.mipmap.tc_msg_status_fail)
    }

    private val mHandler: Handler by lazy { Handler() }

    // Spins the loading icon; marks the message as failed after 10 seconds
    private val mRunnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                // startTime is set in setMessageData right after posting, before the first run 500
                // ms later, so the ten seconds count from when loading began.
                if (System.currentTimeMillis() - startTime > 10 * 1000) {
                    msgData?.sendStatus = "2"
                    visibility = View.VISIBLE
                    onStatusListener?.onStatusChanged("2")
                    setImageResource(R.mipmap.tc_msg_status_fail)
                    angle = 0f
                    mHandler.removeCallbacksAndMessages(null)
                } else {
                    // 30 degrees every 1000/12 ≈ 83 ms gives 12 steps, about one full turn per
                    // second; the wrap keeps angle within [0, 360).
                    angle += 30f
                    if (angle >= 360f) {
                        angle -= 360f
                    }
                    mHandler.postDelayed(this, 1000L / 12)
                }
                invalidate()
            }
        }
    }
    private var startTime = 0L
    private var msgData: ChatMessageBeen? = null
    private var angle = 0f
    var onStatusListener: OnStatusListener? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onDraw(canvas: Canvas?) {
        if (msgData == null || canvas == null) return
        // Only a loading icon is rotated; rotating the canvas before super.onDraw turns the bitmap
        // about the view's centre.
        if (msgData!!.sendStatus == "1") {
            canvas.rotate(angle, (width / 2).toFloat(), (height / 2).toFloat())
        }
        super.onDraw(canvas)
    }

    fun setMessageData(msgData: ChatMessageBeen) {
        this.msgData = msgData
        // Resetting angle makes a reused view start each message unrotated; a status outside "0",
        // "1" and "2" changes only the stored data.
        angle = 0f
        when (msgData.sendStatus) {
            "0" -> {
                visibility = View.GONE
                mHandler.removeCallbacksAndMessages(null)
            }
            "1" -> {
                visibility = View.VISIBLE
                mHandler.postDelayed(mRunnable, 500)
                startTime = System.currentTimeMillis()
                setImageResource(R.mipmap.tc_msg_status_loading)
            }
            "2" -> {
                visibility = View.VISIBLE
                mHandler.removeCallbacksAndMessages(null)
                setImageResource(R.mipmap.tc_msg_status_fail)
            }
        }
        invalidate()
    }

    interface OnStatusListener {
        fun onStatusChanged(status: String)
    }
}
