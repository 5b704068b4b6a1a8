/*
 * Builds the cells for one month of a calendar: the last days of the previous month, every day of
 * the month, then days of the next month so the last row ends on Saturday. The weekday of the
 * first day comes from counting days since 1 January 1900. Each cell gets a yyyymmdd key that
 * containsDate matches against markedDates. getMonthDates clears and refills one list, so the list
 * returned by an earlier call changes too.
 */
package com.eldatro.riskconsult.utils.calendar

import java.util.Calendar

class CalendarTool<T: BaseDateEntity> {
    private var dates = mutableListOf<DateEntity>()
    /**
     * An entry whose year, month and day encode to a cell's yyyymmdd key sets that cell's
     * isMarked; while this is null, no cell is marked.
     */
    private var markedDates:ArrayList<T>?=null
    val currentYear by lazy { Calendar.getInstance().get(Calendar.YEAR) }
    val currentMonth by lazy { Calendar.getInstance().get(Calendar.MONTH) + 1 }
    /**
     * Read once when the tool is built, so the today flag follows the day of construction.
     */
    var today = Calendar.getInstance().get(Calendar.DATE)

    /**
     * 这里把下标为0 - 6 的位置对应Java Calendar中 1 - 7 对应的日期(周)
     * 周日 -- 周六
     */
    private val weekdayOrder = intArrayOf(0,1,2,3,4,5,6)
    private val daysInMonth = intArrayOf(31,28,31,30,31,30,31,31,30,31,30,31)
    private val daysInLeapMonth = intArrayOf(31,29,31,30,31,30,31,31,30,31,30,31)
    private lateinit var currentEntity:DateEntity
    private var startOfMonth = false

    init {
        // 提前初始化当前月份
        currentMonth
    }

    /**
     * 判断要标记的哪天在标记信息中存在
     */
    private fun containsDate(date: Int):Boolean{
        markedDates?.forEach {
            if (it.year * 10000 + it.month * 100 + it.day == date) return true
        }
        return false
    }


    /**
     * 根据年月返回月份天数
     */
    fun getDaysInMonth(year: Int,month: Int):Int{
        // Gregorian leap rule: 2000 is a leap year and 1900 is not; a month outside 1..12 yields
        // 0.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ){
            if (month in 1..12){
                return daysInLeapMonth[month - 1]
            }
        } else if (month in 1..12){
            return daysInMonth[month - 1]
        }
        return 0
    }

    /**
     * 获取某年某月的天数以及周几
     */
    fun getMonthDates(year: Int, month: Int):MutableList<DateEntity>{
        dates.clear()
        // January reads December of the previous year as the previous month.
        var lastMonthDays = if (month != 1){
            getDaysInMonth(year,month - 1)
        } else getDaysInMonth(year - 1,12)
        var currentMonthdays = getDaysInMonth(year,month)
        var sumDays = 0
        var startWeek = 0
        // Adds whole years counted from 1900; for a year at or before 1900 the range is empty and
        // adds nothing.
        for (i in 1900 until year){
            sumDays += if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) 366 else 365
        }
        //计算1900年至当前给定Yeat的天数为sumDays
        sumDays += if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0){
            (0..month - 2).sumBy { daysInLeapMonth[it] }
        } else{
            (0..month - 2).sumBy { daysInMonth[it] }
        }
        //计算1900年后到给定的month（这里是当前月的上个月）的天数，sumDays += 给定月份的前一个月总和天数

        startWeek = (sumDays + 1) % 7
        //这里要知道1900年1月1日，是周一，按照顺序，那么1900年到现在的天数为sumDays，包括sumDays那天也一共走过了 sumDays + 1
        //那么现在的日期除以7的余数是走过了几个星期，剩下的就是 周几（1-7）

        //所以这里得出的就是下标为0-6，代表着1-7，代表着周日-周六
        startOfMonth = true
        if (startWeek != 0){
            // Worked case: January 1900 gives sumDays 0 and startWeek 1 (Monday), so this range is
            // 31..31 and puts one cell, 31 December 1899, at weekday index 0 (Sunday).
            for (i in lastMonthDays - startWeek + 1..lastMonthDays){
                // For January these cells fall in December of the previous year.
                currentEntity = if (month == 1) DateEntity(year - 1, 12, i) else DateEntity(year,month - 1, i)
                currentEntity.date = currentEntity.year * 10000 + currentEntity.month * 100 + i
                if (lastMonthDays - startWeek + 1 == i) {startOfMonth = false; currentEntity.date }
                currentEntity.inMonth = false
                // i + startWeek - 1 - lastMonthDays runs from 0 up to startWeek - 1, placing these
                // cells in the columns before the first day.
                currentEntity.weekday = weekdayOrder[i + startWeek - 1 - lastMonthDays]
                currentEntity.isMarked = containsDate(currentEntity.date)
                dates.add(currentEntity)
            }
        }
        var weekIndex = 0
        for (i in 1..currentMonthdays){
            currentEntity = DateEntity(year, month, i)
            currentEntity.date = currentEntity.year * 10000 + currentEntity.month * 100 + i
            if (startOfMonth && i == 1) { currentEntity.date }
            if (i == currentMonthdays) { currentEntity.date }
            currentEntity.inMonth = true
            // startWeek holds the column for day i; after a Saturday (6) it reaches 7 and wraps
            // back to Sunday (0).
            weekIndex = if (startWeek >= 7) 0 else startWeek

            currentEntity.weekday = weekdayOrder[weekIndex]
            //记录当月的那一天，当天,如果当月包含今天
            if (year == currentYear && month == currentMonth && i == today){
                currentEntity.today = true
            }
            //记录标记信息
            currentEntity.isMarked = containsDate(currentEntity.date)

            dates.add(currentEntity)

            startWeek = weekIndex + 1
        }
        startWeek = weekIndex + 1
        // Pads from the column after the last day through Saturday: a month ending on Wednesday
        // (index 3) gets days 1, 2 and 3 of the next month, and a month ending on Saturday gets
        // none.
        for (i in 1 until 7){
            if (startWeek >= 7) break
            //这里用于填满月历，完成一个月完整的日期排列
            currentEntity = DateEntity(year, month + 1, i)
            // December rolls over to January of the next year.
            if (currentEntity.month > 12){
                currentEntity.year += 1
                currentEntity.month = 1
            }
            currentEntity.date = currentEntity.year * 10000 + currentEntity.month * 100 + i
            currentEntity.inMonth = false

            currentEntity.weekday = weekdayOrder[startWeek]
            currentEntity.isMarked = containsDate(currentEntity.date)

            dates.add(currentEntity)
            startWeek ++
        }
        return dates
    }
}
