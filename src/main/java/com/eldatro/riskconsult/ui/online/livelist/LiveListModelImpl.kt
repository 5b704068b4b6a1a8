/*
 * Builds the data for a live-broadcast screen from OnlineApiService calls and hands each resulting
 * Observable, with the caller's observer, to subscribeOnScheduler. fetchLiveList reshapes the home
 * response into one mixed list of header, spacer, live and placeholder objects. checkLiveAllowed
 * passes the permission call through unchanged. fetchCalendar requests banners for a range of days
 * and turns them into one CalendarBeen per day.
 */
package com.eldatro.riskconsult.ui.online.livelist

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.CalendarBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineEmptyBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineHeaderBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineSpaceBeen
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.Calendar
import java.util.Date

class LiveListModelImpl : BaseModelImpl<OnlineApiService>(), LiveListContract.Model {
    override val api by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }
    /**
     * The row order is the all-live header, a spacer and the live items when allLiveList is
     * non-empty, then always a spacer and the replay header (even when result is null), then the
     * replay rows.
     */
    override fun fetchLiveList( observer: Observer<BaseEntity<List<Any>>>) {
        api.liveHome.map { t ->
            BaseEntity<List<Any>>().apply {
                val list = mutableListOf<Any>()

                //全部直播
                if (t.result?.allLiveList?.isNotEmpty() == true) {
                    list.add(OnlineHeaderBeen(9999,"全部直播"))
                    if(list.isNotEmpty()){
                        list.add(OnlineSpaceBeen())
                    }
                    list.addAll(t.result?.allLiveList!!)
                }
                list.add(OnlineSpaceBeen())
                list.add(OnlineHeaderBeen(9996,"精彩回放"))
                //回放直播
                t.result?.run {
                    // A null replay list adds nothing under the header, while an empty one adds a
                    // single OnlineEmptyBeen placeholder.
                    if(replayLiveList == null) {

                    }else if(replayLiveList!!.isNotEmpty()) {
                        list.addAll(replayLiveList!!)
                    }else{
                        list.add(OnlineEmptyBeen())

                    }

                }
                // The server's errMsg and resCode are copied, so the observer sees the original
                // status alongside the rebuilt list.
                result = list
                errMsg = t.errMsg
                resCode = t.resCode
            }
        }.run { subscribeOnScheduler(observer,this) }
    }

    override fun checkLiveAllowed(observer: Observer<BaseEntity<Boolean>>) {
        subscribeOnScheduler(observer,api.checkLivePower())
    }

    /**
     * Both Calendar objects are truncated to midnight, so the request range and the isToday test
     * work on whole days.
     */
    override fun fetchCalendar(observer: Observer<BaseEntity<List<CalendarBeen>>>, currentDay: Date, days: Int) {
        val todayCalendar = Calendar.getInstance()
        todayCalendar[Calendar.HOUR_OF_DAY] = 0
        todayCalendar[Calendar.MINUTE] = 0
        todayCalendar[Calendar.SECOND] = 0
        todayCalendar[Calendar.MILLISECOND] = 0
        val currentCalendar: Calendar = todayCalendar.clone() as Calendar
        currentCalendar.clear()
        currentCalendar.time = currentDay

        currentCalendar[Calendar.HOUR_OF_DAY] = 0
        currentCalendar[Calendar.MINUTE] = 0
        currentCalendar[Calendar.SECOND] = 0
        currentCalendar[Calendar.MILLISECOND] = 0
        val endCalendar: Calendar = currentCalendar.clone() as Calendar
        // The end bound is days + 1 days past the start midnight. For a start on day 10 with days
        // = 7, the request reaches day 18's midnight, while the loop below only builds days 10
        // through 16.
        endCalendar.add(Calendar.DAY_OF_MONTH, days + 1)

        //请求网络
        api.getCalendar("${currentCalendar.time.time}","${endCalendar.time.time}")
            .flatMap { t ->
                Observable.create<BaseEntity<List<CalendarBeen>>> { emitter ->
                    val bannerMap = t.result
                    // Each response becomes exactly one BaseEntity, which is emitted and then
                    // completed, carrying the server's resCode and errMsg.
                    val back = BaseEntity<List<CalendarBeen>>()
                    val result = mutableListOf<CalendarBeen>()
                    for (i in 0 until days) {
                        val cal = CalendarBeen()
                        val calendar: Calendar = currentCalendar.clone() as Calendar
                        calendar.add(Calendar.DAY_OF_MONTH, i)
                        val week: Int = calendar.get(Calendar.DAY_OF_WEEK)
                        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
                        // Calendar.MONTH is zero-based, so one is added to give 1 through 12.
                        val moth: Int = calendar.get(Calendar.MONTH) + 1
                        if (bannerMap != null) {
                            // Banners are looked up by the date string TimeUtils.formatTime gives for
                            // that day's midnight. Days with no key, or a null map, keep an empty
                            // bannerList.
                            bannerMap[TimeUtils.formatTime(calendar.time.time)]?.let {
                                cal.bannerList.addAll(it)
                            }
                        }
                        // Both values are midnights in the same zone, so the millisecond
                        // comparison is true only for the entry matching the device's current
                        // date.
                        cal.isToday = calendar.time.time == todayCalendar.time.time
                        cal.date = calendar.time
                        cal.moth = "$moth"
                        cal.day = "$day"
                        // DAY_OF_WEEK maps to a single Chinese weekday character. The empty-string
                        // branch is only reached by a value outside SUNDAY to SATURDAY.
                        cal.week = when (week) {
                            Calendar.SUNDAY -> "日"
                            Calendar.MONDAY -> "一"
                            Calendar.TUESDAY -> "二"
                            Calendar.WEDNESDAY -> "三"
                            Calendar.THURSDAY -> "四"
                            Calendar.FRIDAY -> "五"
                            Calendar.SATURDAY -> "六"
                            else -> ""
                        }
                        result.add(cal)
                    }
                    back.result = result
                    back.resCode = t.resCode
                    back.errMsg = t.errMsg
                    emitter.onNext(back)
                    emitter.onComplete()
                }
            }
            .run { subscribeOnScheduler(observer,this) }
    }
}
