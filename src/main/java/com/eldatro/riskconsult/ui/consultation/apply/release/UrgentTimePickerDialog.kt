/*
 * Bottom dialog with two wheels for picking an urgent time within four hours of startTimeMillis.
 * The first wheel lists hourly slots; the second lists the ten-minute marks allowed in the chosen
 * slot. initView sets startCalendar, builds the slots and the first minute list, and must do so
 * before populateMinutes runs. Picking a slot rebuilds the minute list and its adapter. The
 * confirm button merges the slot with the chosen minute and passes the resulting Date to
 * onTimeSelected.
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import android.os.Bundle
import android.view.View
import com.contrarywind.listener.OnItemSelectedListener
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import kotlinx.android.synthetic.main.consultation_dialog_release_urgent_time_picker.*
import java.util.Calendar
import java.util.Date

class UrgentTimePickerDialog(val startTimeMillis: Long, private val onTimeSelected: (Date) -> Unit) :
    BaseBottomDialog() {

    private val dateList by lazy { mutableListOf<Date>() }

    private val minuteList by lazy { mutableListOf<Int>() }

    private lateinit var startCalendar: Calendar

    private lateinit var endCalendar: Calendar

    private var selectedDate: Date = Date()

    private var selectedMinute: Int = 0

    /**
     * A different slot can change which minutes are allowed, so the list and adapter are rebuilt
     * and selectedMinute resets to the first value.
     */
    private val wv1SelectedListener = OnItemSelectedListener {
        selectedDate = dateList[it]
        populateMinutes(selectedDate)
        mWheelView3.adapter = MinuteAdapter(minuteList)
        LogUtils.e("11111","LLLLLLLLL")
    }

    private val wv3SelectedListener =
        OnItemSelectedListener { index -> selectedMinute = minuteList[index] }

    override fun getLayout(): Int
        = R.layout.consultation_dialog_release_urgent_time_picker

    override fun initView(view: View) {
        tvLeft.setOnClickListener {
            dismissThis(isResumed)
        }
        // Only MINUTE is overwritten, so the date and hour come from the slot and the seconds come
        // from startTimeMillis.
        tvRight.setOnClickListener {
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.time = selectedDate
            calendar.set(Calendar.MINUTE, selectedMinute)
            onTimeSelected(calendar.time)
            dismissThis(isResumed)
        }
        startCalendar = Calendar.getInstance()
        startCalendar.timeInMillis = startTimeMillis
        val currentMinute = startCalendar.get(Calendar.MINUTE)
        // Rounds up to the next ten-minute mark: 10:23 becomes 10:30. 10:51 becomes minute 60,
        // which the lenient Calendar rolls over to 11:00.
        val roundedMinute = if (currentMinute % 10 == 0) {
            currentMinute
        } else {
            currentMinute + (10 - currentMinute % 10)
        }
        startCalendar.set(Calendar.MINUTE, roundedMinute)

        endCalendar = startCalendar.clone() as Calendar
        endCalendar.add(Calendar.HOUR_OF_DAY, 4)

        dateList.clear()
        // 生成每小时的时间
        val startCopy = startCalendar.clone() as Calendar
        // The end is included, giving five slots that each keep the rounded minute, e.g. 10:30,
        // 11:30 up to 14:30.
        while (startCopy.before(endCalendar) || startCopy == endCalendar) {
            dateList.add(startCopy.time)
            startCopy.add(Calendar.HOUR_OF_DAY, 1)
        }
        mWheelView1.setCyclic(false)
        mWheelView1.adapter = TimeAdapter(dateList)
        mWheelView1.setOnItemSelectedListener(wv1SelectedListener)
        mWheelView3.setCyclic(false)
        // Defaults match the first rows, so confirming without scrolling yields the earliest
        // allowed time.
        selectedDate = dateList[0]
        populateMinutes(dateList[0])
        mWheelView3.adapter = MinuteAdapter(minuteList)
        mWheelView3.setOnItemSelectedListener(wv3SelectedListener)
    }

    /**
     * Only the first slot shares startCalendar's hour, so it starts at the rounded minute (30
     * gives 30, 40, 50). Every other slot offers 0 to 50. The list is never empty because the
     * rounded minute is at most 50.
     */
    private fun populateMinutes(date: Date) {
        minuteList.clear()
        val calendar = Calendar.getInstance()

        val startYear = startCalendar[Calendar.YEAR]
        val startMonth = startCalendar[Calendar.MONTH] + 1
        val startDay = startCalendar[Calendar.DAY_OF_MONTH]
        val startHour = startCalendar[Calendar.HOUR_OF_DAY]

        calendar.time = date
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val currentMinute = calendar[Calendar.MINUTE]

        if (startYear == year &&
            startMonth == month &&
            startDay == day &&
            startHour == hour
        ) {
            for (i in currentMinute until 59 step 10) {
                minuteList.add(i)
            }
        } else {
            for (i in 0 until 59 step 10) {
                minuteList.add(i)
            }
        }
        selectedMinute = minuteList[0]
    }

    override fun initData(bundle: Bundle) {
    }
}
