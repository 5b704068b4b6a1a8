/*
 * Computes the due date by moving a Calendar forward a fixed number of days from the given Date
 * and emitting the result once as a TimeUtils-formatted string. Each overload wraps this in
 * Observable.create and subscribes the caller's observer directly. With no scheduler, the work
 * runs on the calling thread as one onNext followed by onComplete.
 */
package com.eldatro.riskconsult.ui.smalltools.edd

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.Calendar
import java.util.Date

class CalculatorEDDModelImpl : CalculatorModelImpl(), CalculatorEDDContract.Model {

    override fun loadDueDate(observer: Observer<String>, date: Date, transplantDays: Int) {
        Observable.create<String> {
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.time = date
            // 266 天减去移植时的胚胎天数
            calendar.add(Calendar.DAY_OF_MONTH, 266 - transplantDays)
            it.onNext(TimeUtils.formatTime(calendar.time.time))
            it.onComplete()
        }.subscribe(observer)
    }

    override fun loadDueDate(observer: Observer<String>, date: Date) {
        Observable.create<String> {
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.time = date
            // 授精日期后 266 天
            calendar.add(Calendar.DAY_OF_MONTH, 266)
            it.onNext(TimeUtils.formatTime(calendar.time.time))
            it.onComplete()
        }.subscribe(observer)
    }
}
