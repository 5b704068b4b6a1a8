/*
 * Computes the due-date figures locally from the last-period date and the cycle length. It emits
 * one EDCCalculatorBeen from an RxJava Observable that runs on the IO scheduler and delivers on
 * the Android main thread. daysBetween supplies the day counts.
 */
package com.eldatro.riskconsult.ui.smalltools.edc

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.entity.commont.EDCCalculatorBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CalculatorEDCModelImpl : CalculatorModelImpl(),
                               CalculatorEDCContract.Model{

    /**
     * 两日期相差几天
     */
    fun daysBetween(date: Date,date1: Date): Long {
        // Each date is formatted as yyyy-MM-dd and parsed back, which drops the time of day. The
        // millisecond gap is then divided by one day and truncated, and the result is negative
        // when date1 is earlier than date.
        val format=SimpleDateFormat("yyyy-MM-dd")
        val cal = Calendar.getInstance()
        cal.time = format.parse(format.format(date))
        val time1 = cal.timeInMillis
        cal.time = format.parse(format.format(date1))
        val time2 = cal.timeInMillis
        return (time2 - time1) / (1000 * 3600 * 24)
    }

    /**
     * dateString must parse as yyyy-MM-dd. A parse failure thrown inside create reaches the
     * observer's onError.
     */
    override fun edc(observer: Observer<EDCCalculatorBeen>,dateString: String, cycleLength: Int) {
        Observable.create<EDCCalculatorBeen> {
            val result = EDCCalculatorBeen()
            //最后一次月经时间
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            //末次月经的第一天
            val date=dateFormat.parse(dateString)
            val serverTime = Calendar.getInstance()
            serverTime.time=date
            // The clone lets the due date be shifted without moving the start date used for the
            // week count. The week is the whole days since the start divided by 7, truncated.
            val resultTime = serverTime.clone() as Calendar

            //现在的时间
            val currentCalendar = Calendar.getInstance()
            //当前孕周
            result.week=((daysBetween(serverTime.time,currentCalendar.time)/7).toInt())//获取当前为孕期的第几周


            //预产期
            val fixDate=7*36+((cycleLength-28)+28)
            // fixDate is 252 plus cycleLength, so 26 gives 278 days, 27 gives 279, and 28 or more
            // is capped at 280. For example, 2019-01-01 with a 30-day cycle adds 280 days and
            // lands on 2019-10-08.
            resultTime.add(Calendar.DAY_OF_MONTH, if (fixDate>280)280 else fixDate)
            //剩余天数
            result.day2 = (daysBetween(currentCalendar.time,resultTime.time) -1).toInt()
            //年
            result.year=resultTime.get(Calendar.YEAR).toString()
            //月
            result.moth=(resultTime.get(Calendar.MONTH)+1).toString()
            //日
            result.day=resultTime.get(Calendar.DAY_OF_MONTH).toString()
            // day2 is the days from today to the due date, minus one. The month is shifted from
            // Calendar's zero-based value. One item is emitted, then completion.
            it.onNext(result)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The Api client is created on first access.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

}
