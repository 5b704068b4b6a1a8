/*
 * Every date goes through startOfDay before arithmetic, so a date is always a local midnight and a
 * difference is a whole number of days. Measurement formulas work in centimetres or square roots
 * and return whole days via rounding. The panels then combine those days with a date through
 * gaDaysOn and dueDate, and format the result with formatGa and formatDate.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate.controller

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * 孕周及预产期的计算公式。日期一律按本地时区的自然日（当天零点）计算。
 * 孕周以天数表示（自末次月经第一天算起），预产期 = 孕 280 天（40 周）那一天。
 */
object DueDateFormula {

    /**
     * Fixed 24 hours; a daylight-saving day is 23 or 25 hours, so daysBetween rounds the quotient
     * (23/24 = 0.96 gives 1).
     */
    private const val DAY = 24 * 60 * 60 * 1000L

    /** 足月：40 周 = 280 天 */
    const val TERM_DAYS = 280

    /** 当天零点 */
    fun startOfDay(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** 两个日期相差的自然日数（to − from），夏令时不影响结果 */
    fun daysBetween(from: Long, to: Long): Int = ((startOfDay(to) - startOfDay(from)).toDouble() / DAY).roundToInt()

    /** date 加 days 天 */
    fun addDays(date: Long, days: Int): Long = Calendar.getInstance().apply {
        // Adding calendar days from midnight keeps the result at midnight and rolls over month and
        // year ends.
        timeInMillis = startOfDay(date)
        add(Calendar.DAY_OF_MONTH, days)
    }.timeInMillis

    /** 已知某日的孕天数，推出预产期（孕 280 天的那一天） */
    fun dueDate(date: Long, gaDays: Int): Long = addDays(date, TERM_DAYS - gaDays)

    /** 已知某日的孕天数，推出 on 这一天的孕天数 */
    fun gaDaysOn(date: Long, gaDays: Int, on: Long): Int = gaDays + daysBetween(date, on)

    /**
     * Naegele 法则（按月经周期校正）：预产期 = 末次月经 + 280 天 + (周期 − 28) 天；
     * on 这一天的孕天数 = 距末次月经的天数 − (周期 − 28)。
     */
    fun gaDaysFromLmp(lmp: Long, cycleDays: Int, on: Long): Int = daysBetween(lmp, on) - (cycleDays - 28)

    /**
     * Example: a 30-day cycle gives the last period plus 282 days; a 28-day cycle gives plain plus
     * 280.
     */
    fun dueDateFromLmp(lmp: Long, cycleDays: Int): Long = addDays(lmp, TERM_DAYS + cycleDays - 28)

    /** Robinson & Fleming (1975)：孕天数 = 8.052 × √CRL(mm) + 23.73 */
    fun gaDaysFromCrl(crlMm: Double): Int = (8.052 * sqrt(crlMm) + 23.73).roundToInt()

    /** Hadlock (1982) 双顶径：孕周 = 9.54 + 1.482·BPD + 0.1676·BPD²（BPD 单位 cm） */
    fun gaDaysFromBpd(bpdMm: Double): Int {
        // Example: 50 mm gives 9.54 + 7.41 + 4.19 = 21.14 weeks, 148 days.
        val cm = bpdMm / 10
        return weeksToDays(9.54 + 1.482 * cm + 0.1676 * cm * cm)
    }

    /** Hadlock (1982) 头围：孕周 = 8.96 + 0.540·HC + 0.0003·HC³（HC 单位 cm） */
    fun gaDaysFromHc(hcMm: Double): Int {
        val cm = hcMm / 10
        return weeksToDays(8.96 + 0.540 * cm + 0.0003 * cm * cm * cm)
    }

    /** Hadlock (1982) 股骨长：孕周 = 10.35 + 2.460·FL + 0.170·FL²（FL 单位 cm） */
    fun gaDaysFromFl(flMm: Double): Int {
        val cm = flMm / 10
        return weeksToDays(10.35 + 2.460 * cm + 0.170 * cm * cm)
    }

    /**
     * 试管婴儿（胚胎移植）：预产期 = 移植日 + (266 − 胚胎天数) 天；
     * 移植日的孕天数 = 胚胎天数 + 14（受精相当于孕 2 周）。
     */
    fun dueDateFromTransfer(transfer: Long, embryoDays: Int): Long = addDays(transfer, 266 - embryoDays)

    /**
     * Example: a 5-day embryo is at day 19 on the transfer day and is due 261 days later; 19 + 261
     * = 280.
     */
    fun gaDaysFromTransfer(transfer: Long, embryoDays: Int, on: Long): Int = daysBetween(transfer, on) + embryoDays + 14

    /**
     * Rounded to the nearest day: 21.14 weeks × 7 = 147.98 gives 148.
     */
    fun weeksToDays(weeks: Double): Int = (weeks * 7).roundToInt()

    /** 孕天数写成“X周Y天” */
    fun formatGa(gaDays: Int): String = "${gaDays / 7}周${gaDays % 7}天"

    /**
     * The output is always a fixed year-month-day form, whatever the device locale.
     */
    fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time)
}
