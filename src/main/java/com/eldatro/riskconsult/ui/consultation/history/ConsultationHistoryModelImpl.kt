/*
 * Fetches diagnosis statistics and reshapes them before delivery. Each hospital entry's duration
 * in seconds is rewritten as an hours/minutes/seconds string, and the trend list is rebuilt into a
 * series with no gaps. Type 0 gives one point per month of the start time's year, and type 1 gives
 * one point per day of its month. Each point takes the server's count for its label, or 0 when
 * none matches, and points later than now are left out. Other types keep the server's trend list.
 * The entity is changed in place and passed to the observer.
 */
package com.eldatro.riskconsult.ui.consultation.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.HistoryDiagnosisBeen
import io.reactivex.Observer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ConsultationHistoryModelImpl : BaseModelImpl<ConsultationApi>(),ConsultationHistoryContract.Model{
    override val api: ConsultationApi by lazy { NetManager.getInstance().create(ConsultationApi::class.java) }


    /**
     * Splits whole seconds into hours, minutes and seconds. For 3725 that is 1, 62 % 60 = 2 and 5,
     * giving "1时2分5秒". Hours are not capped at 24.
     */
    fun Long.formatDuration(): String = "${this / 3600}时${this / 60 % 60}分${this % 60}秒"

    override fun loadDiagnosisHistory(observer: Observer<BaseEntity<HistoryDiagnosisBeen>>, type: Int, startTime: String) {
        api.getDiagStatistic(type,startTime)
            .map {
                it.result?.hisList?.forEach {
                    // diagDuration must hold an integer string. Anything else makes toLong throw
                    // inside map, which ends the stream with an error.
                    it.diagDuration = it.diagDuration.toLong().formatDuration()
                }
                val trendList = it.result?.trendList
                val list: ArrayList<HistoryDiagnosisBeen.TrendBeen> = arrayListOf()
                when(type){
                    0 -> {
                        //年
                        val startCalendar = Calendar.getInstance(Locale.CHINA)
                        // startTime is read as epoch milliseconds, so a non-numeric value throws
                        // here as well.
                        startCalendar.timeInMillis = startTime.toLong()
                        val year = startCalendar[Calendar.YEAR]
                        for(month in 1..12) {
                            val timeStr = "$year.${if(month < 10) "0$month" else month}"
                            val time = try {
                                SimpleDateFormat("yyyy.MM", Locale.CHINA).parse(timeStr).time
                            } catch (e: ParseException) {
                                e.printStackTrace()
                                // A parse failure yields 0, which never exceeds the current time,
                                // so the month is still added.
                                0
                            }
                            if(time.toLong() > System.currentTimeMillis())
                                continue
                            // The label must equal the server's time string exactly, in yyyy.MM
                            // form with a zero-padded month. If there are duplicates, the last
                            // match wins.
                            list.add(HistoryDiagnosisBeen.TrendBeen(trendList?.findLast {it.time == timeStr}?.count?: 0F, timeStr))
                        }
                        it.result?.trendList = list
                    }
                    1 -> {
                        //月
                        val currentCalendar = Calendar.getInstance(Locale.CHINA)
                        currentCalendar.timeInMillis = startTime.toLong()
                        val currentYear = currentCalendar[Calendar.YEAR]
                        val currentMonth = currentCalendar[Calendar.MONTH]+1
                        // Days in the start time's month, for example 29 for February of a leap
                        // year, so the loop never builds a day that does not exist.
                        val maxDay = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                        for(day in 1..maxDay) {
                            val timeStr = "$currentYear.${if(currentMonth < 10) "0$currentMonth" else currentMonth}.${if(day < 10) "0$day" else day}"
                            val time = try {
                                SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).parse(timeStr).time
                            } catch (e: ParseException) {
                                e.printStackTrace()
                                0
                            }
                            if(time.toLong() > System.currentTimeMillis())
                                continue
                            list.add(HistoryDiagnosisBeen.TrendBeen(trendList?.findLast {it.time == timeStr}?.count?: 0F, timeStr))
                        }
                        it.result?.trendList = list
                    }
                }
                it
            }
            .run { subscribeOnScheduler(observer, this) }
    }
}
