/*
 * Shows either a per-second countdown to a consultation's start or an enter button once it is
 * running, inside the given view. setData chooses what to show from status and diagStatus, and it
 * disposes any running timer first so that only one subscription writes to the text. The attach
 * listener stops the timer when the view leaves the window. On reattach it replays the last data,
 * so the countdown restarts from the current clock.
 */
package com.eldatro.riskconsult.ui.consultation.details

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationApplyInfoBeen
import com.eldatro.riskconsult.ui.consultation.rtc.RTCActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CutDownController(private val mView:View,private val mode:Int) {
    private val mContext by lazy { mView.context }
    /**
     * One builder is reused for every tick and cleared before each rebuild, so the TextView gets
     * the same object each second.
     */
    private val sb by lazy { SpannableStringBuilder() }
    private var mDisposable: Disposable? = null
    private var mData: ConsultationApplyInfoBeen? = null

    init {
        mView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Runs only when a subscription existed and has been disposed; if no timer was
                // ever started, nothing happens.
                if (mDisposable?.isDisposed == true) mData?.let { setData(it) }
            }

            override fun onViewDetachedFromWindow(v: View) {
                mDisposable?.dispose()
            }
        })
        // This visibility holds only until setData, which sets visibility from status regardless
        // of mode.
        if (mode == 9999){
            mView.visibility = View.GONE
        }else{
            mView.visibility = View.VISIBLE
        }
    }

    fun setData(data: ConsultationApplyInfoBeen) {
        mDisposable?.dispose()
        mData = data
        // Status values without a branch leave visibility as it was.
        when(data.status){
            -1 -> mView.visibility = View.GONE
             0 -> mView.visibility = View.GONE
             1 -> when(data.diagStatus){
                 0 -> {
                     mView.visibility = View.VISIBLE
                     mView.findViewById<TextView>(R.id.tvCutDown).visibility = View.VISIBLE
                     mView.findViewById<Button>(R.id.btEnter).visibility = View.GONE
                     //倒计时
                     val countdown: Long = (data.applyStartTime.toLong() - System.currentTimeMillis()) / 1000
                     if (countdown <= 0) {
                         mView.findViewById<TextView>(R.id.tvCutDown).text = "即将开始"
                     } else {
                         // Emits 0, 1, ... countdown-1 one second apart, starting at once, and
                         // delivers each tick on the main thread so the view can be updated.
                         mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                             .take(countdown)
                             .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe {
                                 // On the final tick, when one second remains, the fixed text is
                                 // shown in place of the countdown.
                                 if (it != null && it == countdown - 1) {
                                     mView.findViewById<TextView>(R.id.tvCutDown).text = "即将开始"
                                     return@subscribe
                                 }
                                 val lastTime = countdown - it
                                 // Example: lastTime 90061 gives day 1, hour 25-24=1, minute
                                 // 1501-60-1440=1 and second 90061-3600-60-86400=1.
                                 val day = lastTime/86400
                                 val hour = (lastTime/3600) - (day*24)
                                 val minute = (lastTime/60) - (hour*60) - (day*24*60)
                                 val second = lastTime - (hour*60*60) - (minute*60) - (day*24*60*60)
                                 sb.clear()
                                 sb.append("距会诊开始还有：\n")
                                 // Values up to 9 get a leading zero and each number gets its own
                                 // color span; day has no cap, so 100 or more days prints three
                                 // digits.
                                 sb.append(if (day<=9) "0$day" else day.toString(),ForegroundColorSpan(Color.parseColor("#FFA200")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                     .append("天")
                                     .append(if (hour<=9) "0$hour" else hour.toString(),ForegroundColorSpan(Color.parseColor("#FFA200")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                     .append("时")
                                     .append(if (minute<=9) "0$minute" else minute.toString(),ForegroundColorSpan(Color.parseColor("#FFA200")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                     .append("分")
                                     .append(if (second<=9) "0$second" else second.toString(),ForegroundColorSpan(Color.parseColor("#FFA200")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                     .append("秒")
                                 mView.findViewById<TextView>(R.id.tvCutDown).text = sb
                             }
                     }
                 }
                 1 -> {
                     mView.visibility = View.VISIBLE
                     mView.findViewById<TextView>(R.id.tvCutDown).visibility = View.GONE
                     // The button appears only for asExpert; its click opens RTCActivity with this
                     // application's id.
                     mView.findViewById<Button>(R.id.btEnter).visibility = if (data.asExpert) View.VISIBLE else View.GONE
                     mView.findViewById<Button>(R.id.btEnter).setOnClickListener {
                         RTCActivity.start(mContext,data.id)
                     }
                 }
                 2 -> mView.visibility = View.GONE
             }
             2 -> mView.visibility = View.GONE
        }
    }
}
