/*
 * Lets the user pick a start time at year, month or day granularity and then asks the caller to
 * reload. The radio group sets timeUnit and which picker columns show. Tapping the time text or
 * the hint opens the picker with those columns. A picked date updates startTime, rewrites the
 * label in the matching format and calls requestData, so callers read timeUnit and startTime from
 * inside that callback.
 */
package com.eldatro.riskconsult.ui.consultation.history

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.eldatro.riskconsult.R
import java.text.SimpleDateFormat
import java.util.Calendar

@SuppressLint("SetTextI18n")
class TimeController(
    private val mView: View,
    private val requestData: () -> Unit
) {

    private val mContext by lazy { mView.context }

    /**
     * Flags for the picker's year, month, day, hour, minute and second columns. The initial year
     * and month setting matches timeUnit 1.
     */
    private var visibleFields = booleanArrayOf(true, true, false, false, false, false)

    //0:年 1:月 2:日
    var timeUnit = 1
        private set

    /**
     * Epoch milliseconds as a decimal string. Until a date is picked it holds the construction
     * time.
     */
    var startTime = System.currentTimeMillis().toString()
        private set

    /**
     * The builder is created on first open and reused. Selectable dates run from the first of
     * February 2000 (Calendar.MONTH is zero-based, so 1 is February) up to now.
     */
    private val timePicker by lazy {
        TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->
            date?.let {
                startTime = it.time.toString()
                // The format is chosen from timeUnit at pick time, so it follows the current radio
                // choice. Any other unit value shows 未知.
                mView.findViewById<TextView>(R.id.timeTvTime).text = when(timeUnit) {
                    0 -> SimpleDateFormat("yyyy年").format(it.time)
                    1 -> SimpleDateFormat("yyyy年MM月").format(it.time)
                    2 -> SimpleDateFormat("yyyy年MM月dd日").format(it.time)
                    else -> "未知"
                }
                requestData()
            }
        }).setType(visibleFields)
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(mContext, R.color.color_333333))
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.color_333333))
            .setSubmitText("完成")
            .setContentTextSize(17)
            .setTitleText("选择时间")
            .setRangDate(Calendar.getInstance().apply {
                set(Calendar.YEAR, 2000)
                set(Calendar.MONTH, 1)
                set(Calendar.DAY_OF_MONTH, 1)
            }, Calendar.getInstance())
            .setDate(Calendar.getInstance())
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(mContext, R.color.color_333333))
            .setTextColorOut(Color.parseColor("#9C9EA8"))
    }

    init {
        // A unit change only updates state. It neither reformats the label nor calls requestData,
        // which waits for the next pick.
        mView.findViewById<RadioGroup>(R.id.mRadioGroup).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.rbYear -> {
                    timeUnit = 0
                    visibleFields = booleanArrayOf(true, false, false, false, false, false)
                }
                R.id.rbMonth -> {
                    timeUnit = 1
                    visibleFields = booleanArrayOf(true, true, false, false, false, false)
                }
                R.id.rbDay -> {
                    timeUnit = 2
                    visibleFields = booleanArrayOf(true, true, true, false, false, false)
                }
            }
        }
        //将当前月数显示在TextView中
        mView.findViewById<TextView>(R.id.timeTvTime).text = "${Calendar.getInstance().get(Calendar.MONTH) + 1}月"
        //设置点击
        mView.findViewById<TextView>(R.id.timeTvTime).setOnClickListener {
            showTimePicker()
        }
        mView.findViewById<TextView>(R.id.timeTvHint2).setOnClickListener {
            showTimePicker()
        }
    }

    /**
     * The column flags are reapplied to the cached builder, and build() makes a fresh picker on
     * each open, so a unit change between opens takes effect.
     */
    private fun showTimePicker() {
        //按当前选择更新显示类型
        timePicker.setType(visibleFields)
            .build()
            .show()
    }
}
