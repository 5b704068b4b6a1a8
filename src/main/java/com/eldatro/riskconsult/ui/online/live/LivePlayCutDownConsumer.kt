/*
 * Renders the pre-start countdown label. Each tick from LivePlayActivity's interval becomes a
 * remaining-seconds value, which is split into days, hours, minutes and seconds and written into
 * the activity's tvCutDown as coloured, zero-padded parts. The SpannableStringBuilder is shared
 * across ticks and cleared each time, and the leading text depends on whether the viewer has
 * enrolled.
 */
package com.eldatro.riskconsult.ui.online.live

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_live_play.*

class LivePlayCutDownConsumer(
    private val activity: LivePlayActivity,
    private val cutDownTime: Long,
    private val builder: SpannableStringBuilder,
    private val asEnrol: Boolean
) : Consumer<Long> {

    // tick runs 0..cutDownTime-1, so takeTimeS counts down from cutDownTime to 1; at 1 or below
    // the label hides, so "00秒" is never shown.
    override fun accept(tick: Long) {
        val takeTimeS = cutDownTime - tick
        if (takeTimeS <= 1){
            activity.tvCutDown.visibility = View.GONE
            return
        }else{
            activity.tvCutDown.visibility = View.VISIBLE
        }

        // Each unit subtracts the larger units already counted; for example, 90061 s gives day 1,
        // hour 25−24=1, minute 1501−60−1440=1 and second 90061−60−3600−86400=1, shown as
        // 01天01时01分01秒.
        val day = takeTimeS / 86400
        val hour = takeTimeS / 3600 - 24 * day
        val minuteTime = takeTimeS / 60 - hour * 60 - 24 * day * 60
        val secTime = takeTimeS - minuteTime * 60 - hour * 60 * 60 - 60 * day * 24 * 60

        // The reused builder is emptied so that each tick shows only the current time.
        builder.clear()
        if (asEnrol){
            builder.append("已报名，距开播还有：\n")
        }else{
            builder.append("距离直播开始还有")
        }
        builder.append(
            if (day <= 9) "0$day" else day.toString(),
            ForegroundColorSpan(Color.parseColor("#FFA200")),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ).append("天").append(
            if (hour <= 9) "0$hour" else hour.toString(),
            ForegroundColorSpan(Color.parseColor("#FFA200")),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ).append("时").append(
            if (minuteTime <= 9) "0$minuteTime" else minuteTime.toString(),
            ForegroundColorSpan(Color.parseColor("#FFA200")),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ).append("分").append(
            if (secTime <= 9) "0$secTime" else secTime.toString(),
            ForegroundColorSpan(Color.parseColor("#FFA200")),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ).append("秒")
        activity.tvCutDown.text = builder
    }

}
