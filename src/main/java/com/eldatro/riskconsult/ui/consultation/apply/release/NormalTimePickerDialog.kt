/*
 * Shows a bottom dialog with three wheels for picking a day, an hour and a minute, and passes the
 * chosen Date to onDateSelected on confirm. The days are the seven that begin at startMillis, and
 * minutes move in steps of ten. initView builds startCalendar, rounded up to the next ten minutes,
 * and dateList. After that, the date listener refills hourList and minuteList, and the hour
 * listener refills minuteList. Each refill installs new adapters over the shared lists and resets
 * the wheel to its first item. The populate methods limit choices to the start hour and minute
 * only on the start day and start hour, and they also overwrite selectedHour and selectedMinute
 * with the first slot.
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import java.util.Calendar
import java.util.Date

class NormalTimePickerDialog(
    private val startMillis: Long,
    // 选定日期时间后的回调
    private val onDateSelected: (Date) -> Unit
) : BaseBottomDialog() {

    /**
     * Both are set in initView. Start is the rounded start moment, and end is the same time of day
     * six days later, so the date wheel gets seven entries.
     */
    lateinit var startCalendar:Calendar
    lateinit var endCalendar:Calendar

    /**
     * These lists are cleared and refilled in place by the populate methods, and a fresh adapter
     * is built over them after each refill.
     */
    val dateList by lazy{ mutableListOf<Date>() }
    val hourList: MutableList<Int> by lazy { mutableListOf<Int>() }
    val minuteList:MutableList<Int> by lazy { mutableListOf<Int>() }

    /**
     * Stays null until the date listener first runs; initView triggers that run, so it is set
     * before the confirm button can act.
     */
    var selectedDate: Date? = null // 当前选定的日期
    var selectedHour = 0
    var selectedMinute = 0

    override fun getLayout(): Int = R.layout.consultation_dialog_release_normal_time_picker

    // 日期变化监听器
    private val wv1SelectedListener = OnItemSelectedListener {
        index->
        selectedDate = dateList[index]
        // 更新小时
        populateHours(selectedDate)
        requireView().findViewById<WheelView>(R.id.mWheelView2).adapter = HourAdapter(hourList)
        requireView().findViewById<WheelView>(R.id.mWheelView2).setCurrentItem(0)
        // 更新分钟
        populateMinutes(selectedDate)
        requireView().findViewById<WheelView>(R.id.mWheelView3).adapter = MinuteAdapter(minuteList)
        requireView().findViewById<WheelView>(R.id.mWheelView3).setCurrentItem(0)
    }
    // 小时变化监听器
    private val wv2SelectedListener = OnItemSelectedListener {
        index->
        selectedHour = hourList[index]
        // The dates come from the rounded startCalendar, so their minute is already a multiple of
        // ten. This calendar mainly carries the new hour into populateMinutes, which restricts
        // minutes only when that hour is the start hour on the start day.
        val calendar = Calendar.getInstance().apply {
            time = selectedDate
            set(Calendar.HOUR_OF_DAY, selectedHour)
            set(Calendar.MINUTE, roundUpToTen(get(Calendar.MINUTE))) // 每次更新小时时，把分钟向上取整到整十
        }
        // 更新分钟
        populateMinutes(calendar.time)
        requireView().findViewById<WheelView>(R.id.mWheelView3).adapter = MinuteAdapter(minuteList)
        requireView().findViewById<WheelView>(R.id.mWheelView3).setCurrentItem(0)
    }
    //分钟变化监听器
    private val wv3SelectedListener: OnItemSelectedListener? = OnItemSelectedListener {
        index->
        selectedMinute = minuteList[index]
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismissThis(isResumed)
        }
        requireView().findViewById<TextView>(R.id.tvRight).setOnClickListener {
            val calendar = Calendar.getInstance().apply {
                clear()
            }
            LogUtils.e("hour->${selectedHour},minute->${selectedMinute}","NormalTimePickerDialog");
            // The clear above is overwritten here. The seconds and milliseconds of the result come
            // from selectedDate and therefore from startMillis.
            calendar.time = selectedDate
            calendar.set(Calendar.HOUR_OF_DAY,selectedHour)
            calendar.set(Calendar.MINUTE,selectedMinute)
            onDateSelected.invoke(calendar.time)
            dismissThis(isResumed)
        }
        //初始化各个wheelView
        startCalendar = Calendar.getInstance().apply {
            timeInMillis = startMillis
            // 对分钟进行调整，向上取整到整十数
            set(Calendar.MINUTE, roundUpToTen(get(Calendar.MINUTE)))
        }
        endCalendar = startCalendar.clone() as Calendar
        endCalendar.add(Calendar.DAY_OF_MONTH, 6) // 一周的日期

        // 生成一周的日期列表
        dateList.clear()
        val calendar = startCalendar.clone() as Calendar
        // The equality check includes endCalendar itself, so the loop yields seven dates, each at
        // the start's time of day.
        while (calendar.before(endCalendar) || calendar == endCalendar){
            dateList.add(calendar.time)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        // 设置日期选择器
        requireView().findViewById<WheelView>(R.id.mWheelView1).apply {
            setCyclic(false)
            this.adapter = DateAdapter(dateList)
            setOnItemSelectedListener(wv1SelectedListener)
        }
        // 初始化小时和分钟
        requireView().findViewById<WheelView>(R.id.mWheelView2).apply {
            setCyclic(false)
            populateHours(dateList[0])  // 按第一个日期填充小时
            this.adapter = HourAdapter(hourList)
            setOnItemSelectedListener(wv2SelectedListener)
        }
        requireView().findViewById<WheelView>(R.id.mWheelView3).apply {
            setCyclic(false)
            populateMinutes(dateList[0])
            this.adapter = MinuteAdapter(minuteList)
            setOnItemSelectedListener(wv3SelectedListener)
        }
        wv1SelectedListener.onItemSelected(0)      // the slot shown first counts as chosen (确定 without scrolling)
        // The date listener has already refilled and reset both wheels. This run records the first
        // hour and refills the minutes for it.
        wv2SelectedListener.onItemSelected(0)
        wv3SelectedListener?.onItemSelected(0)
    }

    override fun initData(bundle: Bundle) {}

    // 根据日期填充小时列表
    private fun populateHours(date: Date?) {
        hourList.clear()

        // 获取起始日期的年、月、日
        val startYear = startCalendar.get(Calendar.YEAR)
        val startMonth = startCalendar.get(Calendar.MONTH) + 1 // Calendar 中的月份从 0 开始
        val startDay = startCalendar.get(Calendar.DAY_OF_MONTH)

        // 获取当前日期的年、月、日
        val calendar = Calendar.getInstance().apply { clear() }
        calendar.time = date
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH) + 1 // Calendar 中的月份从 0 开始
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)

        // 检查当前日期是否等于起始日期
        if (startYear == currentYear && startMonth == currentMonth && startDay == currentDay) {
            // 如果是起始日期，从当前小时开始往后填充
            for (i in currentHour..23) {
                hourList.add(i)
            }
        } else {
            // 其他日期，填充全天的小时
            for (i in 0..23) {
                hourList.add(i)
            }
        }
        // 更新选定的小时
        selectedHour = hourList[0]
    }

    // 根据日期填充分钟列表
    private fun populateMinutes(date: Date?) {
        minuteList.clear()

        val calendar = Calendar.getInstance()

        // 获取起始日期的年、月、日、小时
        val startYear = startCalendar.get(Calendar.YEAR)
        val startMonth = startCalendar.get(Calendar.MONTH) + 1 // Calendar 中的月份从 0 开始
        val startDay = startCalendar.get(Calendar.DAY_OF_MONTH)
        val startHour = startCalendar.get(Calendar.HOUR_OF_DAY)

        // 获取传入日期的年、月、日、小时、分钟
        calendar.time = date
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH) + 1 // Calendar 中的月份从 0 开始
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        val currentMinute = calendar.get(Calendar.MINUTE)

        if (startYear == currentYear
            && startMonth == currentMonth
            && startDay == currentDay
            && startHour == currentHour) {
            // 从当前分钟到 59 分钟，每 10 分钟一项添加到列表中
            for (i in currentMinute..59 step 10) {
                minuteList.add(i)
            }
        } else {
            // 其他日期或小时，从 0 分开始每 10 分钟一项
            for (i in 0..59 step 10) {
                minuteList.add(i)
            }
        }
        // 更新选定的分钟
        selectedMinute = minuteList[0]
    }

    /**
     * 57 gives 60 and 40 stays 40. A result of 60 is left to Calendar to carry into the next hour.
     */
    fun roundUpToTen(minute: Int): Int {
        val remainder = minute % 10
        return if (remainder == 0) minute else minute + (10 - remainder)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
