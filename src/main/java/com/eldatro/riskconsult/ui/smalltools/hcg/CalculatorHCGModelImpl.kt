/*
 * Turns two timestamped readings into a doubling time and percentage rises, formatted as strings
 * in one HCGResultBeen. The work runs inside Observable.create when the presenter's Observer
 * subscribes, emitting one result and then completing.
 */
package com.eldatro.riskconsult.ui.smalltools.hcg

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.entity.commont.HCGResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.Date
import java.util.regex.Pattern

/**
 * 操作：
 *      1.实现接口
 *      2.实现 calculate方法：计算结果
 */
class CalculatorHCGModelImpl : CalculatorModelImpl(), CalculatorHCGContract.Model {

    /**
     * Matches only an optional sign plus digits, so decimal or exponent text gets two-decimal
     * formatting.
     */
    fun isInteger(value: String): Boolean = Pattern.compile("^[-\\+]?[\\d]*$").matcher(value).matches()

    override fun hcg(
            observer: Observer<HCGResultBeen>,
            time1: Date, value1: Double,
            time2: Date, value2: Double) {
        Observable.create<HCGResultBeen> {
            val result = HCGResultBeen()

            // 计算天数
            val hour1 = Math.abs((time2.time - time1.time)/ (60 * 60 * 1000))
            // hour1 and day1 use Long division, so 47 hours gives 1 day.
            val day1 = hour1/24
            result.day1 = if (isInteger(day1.toString())) day1.toString() else String.format("%.2f", day1)
            // 计算倍率时间
            val doublingHours = hour1/ (Math.log(if (time2.time >= time1.time) value2 / value1 else value1 / value2)/ Math.log(2.0))
            // The ratio is the later reading over the earlier one: over 48 hours, 100 then 200
            // gives log2(2)=1, so 48 hours.
            result.hour = if (isInteger(doublingHours.toString())) doublingHours.toInt().toString() else String.format("%.2f", doublingHours)
            LogUtils.e("hour->$doublingHours", "CalculatorHCGModelImpl")
            // 计算倍率时间
            val day2 = doublingHours/24
            result.day2 = if (isInteger(day2.toString())) day2.toInt().toString() else String.format("%.2f", day2)
            // 计算 value1 百分比值
            val twoDayRise = (Math.pow(2.0, 48/doublingHours)-1)*100 // 2-day rise: (2^(48/T) - 1)·100
            // For a 48-hour doubling time, (2^1-1)*100 gives a 100 percent two-day rise.
            result.value1 = if (isInteger(twoDayRise.toString())) twoDayRise.toInt().toString() else String.format("%.2f", twoDayRise)
            //计算VALUE2 与 VALUE1 百分比值
            val percentChange = (value2-value1)/value1 * 100
            // Ignores time order: 100 to 250 gives 150.
            result.value2 = if (isInteger(percentChange.toString())) percentChange.toInt().toString() else String.format("%.2f", percentChange)

            it.onNext(result)
            it.onComplete()
        }.subscribe(observer)
    }
}
