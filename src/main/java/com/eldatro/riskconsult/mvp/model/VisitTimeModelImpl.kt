/*
 * Builds calendar days for the current and the next month and marks the days the server lists as
 * visit times. getThisMonthDates and getNextMonthDates produce the lists through CalendarTool.
 * loadVisitTimes then takes both lists and, when the response arrives, flags the matching days in
 * place. The caller therefore sees the marks through its own list references.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.NetVisitTimeBeen
import com.eldatro.riskconsult.mvp.contract.VisitTimeContract
import com.eldatro.riskconsult.utils.calendar.CalendarTool
import com.eldatro.riskconsult.utils.calendar.DateEntity
import io.reactivex.Observer
import java.util.Calendar

class VisitTimeModelImpl : VisitTimeContract.Model, BaseModelImpl<Api>() {
    override fun getNextMonthDates(): List<DateEntity> {
        // Adding one month rolls the year over: in December, Calendar.MONTH 11 becomes 0 of the
        // following year, so the call receives the next year and month 1.
        val nextMonth = Calendar.getInstance().apply {
            add(Calendar.MONTH, 1)
        }
        // Calendar.MONTH is zero-based, hence the +1, so CalendarTool receives a month from 1 to
        // 12.
        return CalendarTool<DateEntity>().getMonthDates(
            nextMonth.get(Calendar.YEAR),
            nextMonth.get(Calendar.MONTH) + 1
        )
    }

    override fun getThisMonthDates(): List<DateEntity> {
        val thisMonth = Calendar.getInstance()
        return CalendarTool<DateEntity>().getMonthDates(
            thisMonth.get(Calendar.YEAR),
            thisMonth.get(Calendar.MONTH) + 1
        )
    }

    override fun loadVisitTimes(
        observer: Observer<BaseEntity<List<NetVisitTimeBeen>>>,
        datas: List<DateEntity>,
        nextDatas: List<DateEntity>,
        id: String?
    ) {
        val ob = api.getMonthVisitTimes(id)
            .map {
                it.result?.let {
                    // Every response entry is compared with every day in both lists. If two
                    // entries share a day, the later one's type and level overwrite the earlier
                    // one's.
                    it.forEach { been ->
                        LogUtils.e(
                            "netBeen->${TimeUtils.formatTime(been.workDay)}",
                            "VisitTimeModelImpl"
                        )
                        //遍历日期
                        datas.forEach { date ->
                            val month = if (date.month > 9) date.month.toString() else "0${date.month}"
                            // Month and day are zero-padded to two digits; for example, month 3
                            // and day 7 become "03" and "07". A day matches only when formatTime
                            // returns exactly the same year-month-day string.
                            val day = if (date.day > 9) date.day.toString() else "0${date.day}"
                            if ("${date.year}-$month-$day" == TimeUtils.formatTime(been.workDay)) {
                                date.isSelected = true
                                date.markIndex = been.type
                                date.level = been.level
                            }
                        }
                        //遍历下月日期
                        nextDatas.forEach { date ->
                            val month = if (date.month > 9) date.month.toString() else "0${date.month}"
                            val day = if (date.day > 9) date.day.toString() else "0${date.day}"
                            if ("${date.year}-$month-$day" == TimeUtils.formatTime(been.workDay)) {
                                date.isSelected = true
                                date.markIndex = been.type
                                date.level = been.level
                            }
                        }
                    }
                }
                it
            }
        // The map runs inside the stream passed to subscribeOnScheduler, so the lists are changed
        // before the observer receives the response, which passes through unchanged.
        subscribeOnScheduler(observer, ob)
    }


    override val api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }
}
