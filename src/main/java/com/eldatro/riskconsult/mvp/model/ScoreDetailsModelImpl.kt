/*
 * Turns a month's coin history from the server into one ScoreItemBeen for each calendar day of
 * that month. loadScoreItems requests the history, then flatMaps it into buildMonthScores.
 * buildMonthScores walks from day 1 to the month's last day and looks up each date in the returned
 * map by its yyyyMMdd key. The built list is emitted once, followed by completion.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.NetScoreBeen
import com.eldatro.riskconsult.entity.commont.ScoreItemBeen
import com.eldatro.riskconsult.mvp.contract.ScoreDetailsContract
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import java.text.SimpleDateFormat
import java.util.Calendar

class ScoreDetailsModelImpl : BaseModelImpl<Api>(),ScoreDetailsContract.Model{
    override val api by lazy { NetManager.getInstance().createService(Api::class.java)}

    override fun loadScoreItems(
        observer: Observer<BaseEntity<List<ScoreItemBeen>>>,
        year: Int,
        month: Int,
        day: Int
    ) {
        // getCoinHistory receives only the year and month; day only affects which item is
        // selected.
        api.getCoinHistory(year,month).flatMap {
                buildMonthScores(year = year, month = month,day = day,entity = it)
            }
            .let { subscribeOnScheduler(observer,it) }
    }

    /** Builds one score item per day of the given month from the coin history map. */
    fun buildMonthScores(year:Int,month:Int,day:Int, entity: BaseEntity<LinkedHashMap<String, NetScoreBeen>>)
    :Observable<BaseEntity<List<ScoreItemBeen>>>{
        return Observable.create(ObservableOnSubscribe<BaseEntity<List<ScoreItemBeen>>> {
            // This compares only the month number with today's month; the year is not checked.
            val isMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1) == month
            val calendar = Calendar.getInstance().apply {
                // clear() drops the current time of day and the other fields, so only year, month
                // and day are set.
                clear()
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month - 1)
                set(Calendar.DAY_OF_MONTH,day)
            }
            // The string is built from the requested day, not from today, so month 3 and day 7
            // give a string ending in 0307.
            val nowDate =
                SimpleDateFormat("yyyyMMdd").format(calendar.time.time).toString()
            // getActualMaximum gives the month's length, e.g. 29 for February of a leap year; the
            // calendar is moved to that last day.
            val lastDay: Int = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            calendar.set(Calendar.DAY_OF_MONTH, lastDay)
            val maximum = calendar.get(Calendar.DAY_OF_MONTH)
            val result = BaseEntity<List<ScoreItemBeen>>()
            val list = arrayListOf<ScoreItemBeen>()
            val hisMap = entity.result
            (1..maximum).forEach { index ->
                val day = if (index <= 9) "0$index" else "$index"
                val mon =
                    if (month <= 9) "0$month" else month.toString()
                val date = "$year$mon$day"
                val been = ScoreItemBeen()
                // In the current month, the item matching the requested day is selected; in any
                // other month, day 15 is selected.
                if (isMonth) {
                    been.isSelect = nowDate == date
                } else {
                    been.isSelect = index == 15
                }
                // showDate keeps the month unpadded, so month 3 and day 5 display as 3.05.
                been.showDate = "$month.$day"
                been.actualDate = date
                // A date missing from the map gives a score of 0, a localDate of "0", a null
                // taskList and future set to true.
                been.score = hisMap?.get(date)?.totalCoin ?: 0
                been.localDate = hisMap?.get(date)?.localDate ?: "0"
                been.taskList = hisMap?.get(date)?.taskHistoryInfos
                been.future = hisMap?.get(date) == null
                list.add(been)
            }
            result.apply {
                errMsg = entity.errMsg
                resCode = entity.resCode
                this.result = list
            }
            it.onNext(result)
            it.onComplete()
        })
    }
}
