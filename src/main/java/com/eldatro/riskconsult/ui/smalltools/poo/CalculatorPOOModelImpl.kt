/*
 * Builds the day lists for a calendar screen and colours each day by an estimated menstrual and
 * ovulation schedule. The two loaders turn a Date into a year and a 1-based month and ask
 * CalendarTool for the DateEntity list of that month or the following one. calculatePooDates takes
 * such a list, the last period start, the cycle length and the period length. It derives start and
 * end timestamps for the previous, current, next and second-next cycles and writes a colour into
 * every entry. All three methods wrap their work in Observable.create and pass it to ioMain, so
 * the work runs on the io scheduler and the observer is called on the main thread.
 */
package com.eldatro.riskconsult.ui.smalltools.poo

import android.graphics.Color
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.utils.calendar.CalendarTool
import com.eldatro.riskconsult.utils.calendar.DateEntity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CalculatorPOOModelImpl : CalculatorModelImpl(), CalculatorPOOContract.Model {
    /**
     * Created on first access through NetManager; none of the methods shown here read it.
     */
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    /**
     * Emits exactly one list followed by onComplete. Any exception thrown inside create is
     * delivered to the observer's onError instead.
     */
    override fun loadMonthDates(observer: Observer<List<DateEntity>>, date: Date) {
        ioMain<List<DateEntity>>(
            Observable.create {
                val calendar = Calendar.getInstance()
                calendar.time = date
                val year = calendar.get(Calendar.YEAR)
                // Calendar.MONTH counts from 0, so a date in January reads 0 and is passed on as
                // month 1.
                val month = calendar.get(Calendar.MONTH) + 1
                val calendarTool = CalendarTool<DateEntity>()
                val days = calendarTool.getMonthDates(year, month)
                it.onNext(days)
                it.onComplete()
            },
            observer
        )
    }

    override fun loadNextMonthDates(observer: Observer<List<DateEntity>>, date: Date) {
        ioMain<List<DateEntity>>(
            Observable.create {
                val calendar = Calendar.getInstance()
                calendar.time = date
                // The month is added before year and month are read, so a date in December rolls
                // over to January with the year already incremented.
                calendar.add(Calendar.MONTH, 1)
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH) + 1
                val calendarTool = CalendarTool<DateEntity>()
                val days = calendarTool.getMonthDates(year, month)
                it.onNext(days)
                it.onComplete()
            },
            observer
        )
    }

    /**
     * The entries of dataList are changed in place, and the same list instance is emitted. The
     * observer is typed Any, so it must cast the emitted value back to a list itself.
     */
    override fun calculatePooDates(
        observer: Observer<Any>,
        dataList: List<DateEntity>,
        lastMenstrualDate: String,
        daysPooLong: Int,   //周期长短
        daysPooShort: Int   //经期时长
    ) {
        ioMain(
            Observable.create<Any> {
                // A string that does not match yyyy-MM-dd makes parse throw, and create reports
                // that throw to onError. The parsed Date is midnight in the default time zone, and
                // every bound below is offset from it in whole days.
                val date = SimpleDateFormat("yyyy-MM-dd").parse(lastMenstrualDate)
                // The values are Long? only because of the map's declared type. Every key is put
                // before the loop, which is why the lookups below can use !!.
                val calendarMap = hashMapOf<String, Long?>()
                //月经期开始日期
                val menstruationStartCalendar = Calendar.getInstance()
                menstruationStartCalendar.time = date
                calendarMap.put("menstruationStartCalendar", menstruationStartCalendar.time.time)
                LogUtils.e("menstruationStartCalendar->${menstruationStartCalendar.time.time}","CalculatorPOOActivity")
                //月经期结束日期
                val menstruationEndCalendar = (menstruationStartCalendar.clone() as Calendar)
                // The period end is exclusive, because the loop tests end > d. For example, with
                // daysPooShort = 5 a period starting on the 1st marks days 1 to 5, and the 6th is
                // not marked.
                menstruationEndCalendar.add(Calendar.DATE, daysPooShort)
                calendarMap.put("menstruationEndCalendar", menstruationEndCalendar.time.time)
                //排卵期开始日期
                val ovulationCalendar = (menstruationStartCalendar.clone() as Calendar)
                // Each ovulation window starts 19 days before a period start and ends 10 days
                // after that, at 9 days before the period start, exclusive. For a period on the
                // 20th, this marks the 1st to the 10th.
                ovulationCalendar.add(Calendar.DATE, -19)
                calendarMap.put("ovulationStartCalendar", ovulationCalendar.time.time)
                //排卵期结束日期
                ovulationCalendar.add(Calendar.DATE, 10)
                calendarMap.put("ovulationEndCalendar", ovulationCalendar.time.time)
                //上一个月经期开始日期
                val menstruationTopStartCalendar = (menstruationStartCalendar.clone() as Calendar)
                // Whole cycles are shifted by daysPooLong. With daysPooLong = 28, the previous
                // period starts 28 days earlier, the next one 28 days later and the second-next
                // one 56 days later.
                menstruationTopStartCalendar.add(Calendar.DATE, -1 * daysPooLong)
                calendarMap.put(
                    "menstruationTopStartCalendar",
                    menstruationTopStartCalendar.time.time
                )
                //上一个月经期结束日期
                val menstruationTopEndCalendar =
                    (menstruationTopStartCalendar.clone() as Calendar)
                menstruationTopEndCalendar.add(Calendar.DATE, daysPooShort)
                calendarMap.put("menstruationTopEndCalendar", menstruationTopEndCalendar.time.time)
                //上一个排卵期开始日期
                val ovulationTopCalendar =
                    (menstruationTopStartCalendar.clone() as Calendar)
                // This ovulation window is anchored to the previous period start, not to the
                // current one, so it lies 19 to 10 days before the previous period.
                ovulationTopCalendar.add(Calendar.DATE, -19)
                calendarMap.put("ovulationTopStartCalendar", ovulationTopCalendar.time.time)
                //上一个排卵期结束日期
                ovulationTopCalendar.add(Calendar.DATE, 10)
                calendarMap.put("ovulationTopEndCalendar", ovulationTopCalendar.time.time)
                //下一个月经期开始日期
                val menstruationNextStartCalendar =
                    (menstruationStartCalendar.clone() as Calendar)
                menstruationNextStartCalendar.add(Calendar.DATE, daysPooLong)
                calendarMap.put(
                    "menstruationNextStartCalendar",
                    menstruationNextStartCalendar.time.time
                )
                //下一个月经期结束日期
                val menstruationNextEndCalendar =
                    (menstruationNextStartCalendar.clone() as Calendar)
                menstruationNextEndCalendar.add(Calendar.DATE, daysPooShort)
                calendarMap.put("menstruationNextEndCalendar", menstruationNextEndCalendar.time.time)
                //下一个排卵期开始日期
                val ovulationNextCalendar =
                    (menstruationNextStartCalendar.clone() as Calendar)
                ovulationNextCalendar.add(Calendar.DATE, -19)
                calendarMap.put("ovulationNextStartCalendar", ovulationNextCalendar.time.time)
                //下一个排卵期结束日期
                ovulationNextCalendar.add(Calendar.DATE, 10)
                calendarMap.put("ovulationNextEndCalendar", ovulationNextCalendar.time.time)
                //下下个月经期开始日期
                val menstruationNext2StartCalendar =
                    (menstruationStartCalendar.clone() as Calendar)
                // The second-next start is counted from the current start by two cycle lengths,
                // not from the next start, so both ways give the same day.
                menstruationNext2StartCalendar.add(Calendar.DATE, daysPooLong * 2)
                calendarMap.put(
                    "menstruationNext2StartCalendar",
                    menstruationNext2StartCalendar.time.time
                )
                //下下个月经期结束日期
                val menstruationNext2EndCalendar =
                    (menstruationNext2StartCalendar.clone() as Calendar)
                menstruationNext2EndCalendar.add(Calendar.DATE, daysPooShort)
                calendarMap.put(
                    "menstruationNext2EndCalendar",
                    menstruationNext2EndCalendar.time.time
                )
                //下下个排卵期开始日期
                val ovulationNext2Calendar =
                    (menstruationNext2StartCalendar.clone() as Calendar)
                ovulationNext2Calendar.add(Calendar.DATE, -19)
                calendarMap.put("ovulationNext2StartCalendar", ovulationNext2Calendar.time.time)
                //下下个排卵期结束日期
                ovulationNext2Calendar.add(Calendar.DATE, 10)
                calendarMap.put("ovulationNext2EndCalendar", ovulationNext2Calendar.time.time)
                // Each day is compared with the windows in a fixed order: all four menstruation
                // windows first, then all four ovulation windows. The first match sets the colour
                // and return@forEach skips to the next day, so when windows overlap the
                // menstruation colour wins.
                dataList.forEach { dateEntity ->
                    //时间戳
                    val d = TimeUtils.parseTime("${dateEntity.year}-${dateEntity.month}-${dateEntity.day}")
                    LogUtils.e("d->$d","CalculatorPOOActivity")
                    calendarMap["menstruationStartCalendar"]!!.let { menstruationStartCalendar ->  //月经开始时间
                        calendarMap["menstruationEndCalendar"]!!.let { menstruationEndCalendar ->   //月经结束时间
                            if (menstruationStartCalendar <= d && menstruationEndCalendar > d) {
                                dateEntity.color = Color.parseColor("#F5BDC4")
                                return@forEach
                            }
                        }
                    }
                    // The previous-cycle period window uses the same test and the same colour as
                    // the current one.
                    calendarMap["menstruationTopStartCalendar"]!!.let { menstruationTopStartCalendar ->  //（上）月经开始时间
                        calendarMap["menstruationTopEndCalendar"]!!.let { menstruationTopEndCalendar -> //（上）月经结束时间
                            if (menstruationTopStartCalendar <= d && menstruationTopEndCalendar > d) {
                                dateEntity.color = Color.parseColor("#F5BDC4")
                                return@forEach
                            }
                        }
                    }
                    // The next-cycle period window, tested the same way.
                    calendarMap["menstruationNextStartCalendar"]!!.let { menstruationNextStartCalendar -> //（下）月经开始时间
                        calendarMap["menstruationNextEndCalendar"]!!.let { menstruationNextEndCalendar ->   //（下）月经结束时间
                            if (menstruationNextStartCalendar <= d && menstruationNextEndCalendar > d) {
                                dateEntity.color = Color.parseColor("#F5BDC4")
                                return@forEach
                            }
                        }
                    }
                    // The second-next period window. It is the last window that can get the
                    // menstruation colour.
                    calendarMap["menstruationNext2StartCalendar"]!!.let { menstruationNext2StartCalendar -> //（下下）月经开始时间
                        calendarMap["menstruationNext2EndCalendar"]!!.let { menstruationNext2EndCalendar ->   //（下下）月经结束时间
                            if (menstruationNext2StartCalendar <= d && menstruationNext2EndCalendar > d) {
                                dateEntity.color = Color.parseColor("#F5BDC4")
                                return@forEach
                            }
                        }
                    }
                    // The ovulation windows are reached only when no menstruation window matched
                    // this day.
                    calendarMap["ovulationStartCalendar"]!!.let { ovulationStartCalendar ->  //排卵期开始时间
                        calendarMap["ovulationEndCalendar"]!!.let { ovulationEndCalendar -> //排卵期结束时间
                            if (ovulationStartCalendar <= d && ovulationEndCalendar > d) {
                                // The ovulation colour is the same for all four ovulation windows;
                                // only the window differs.
                                dateEntity.color = Color.parseColor("#F5BDF0")
                                return@forEach
                            }
                        }
                    }
                    // The ovulation window before the previous period start.
                    calendarMap["ovulationTopStartCalendar"]!!.let { ovulationTopStartCalendar ->   //（上）排卵期开始时间
                        calendarMap["ovulationTopEndCalendar"]!!.let { ovulationTopEndCalendar ->    //（上）排卵期结束时间
                            if (ovulationTopStartCalendar <= d && ovulationTopEndCalendar > d) {
                                dateEntity.color = Color.parseColor("#F5BDF0")
                                return@forEach
                            }
                        }
                    }
                    // The ovulation window before the next period start.
                    calendarMap["ovulationNextStartCalendar"]!!.let { ovulationNextStartCalendar -> //（下）排卵期开始时间
                        calendarMap["ovulationNextEndCalendar"]!!.let { ovulationNextEndCalendar ->   //（下）排卵期结束时间
                            if (ovulationNextStartCalendar <= d && ovulationNextEndCalendar > d) {
                                dateEntity.color = Color.parseColor("#F5BDF0")
                                return@forEach
                            }
                        }
                    }
                    // The ovulation window before the second-next period start. It is the last
                    // window checked before the default colour.
                    calendarMap["ovulationNext2StartCalendar"]!!.let { ovulationNext2StartCalendar ->   //（下下）排卵期开始时间
                        calendarMap["ovulationNext2EndCalendar"]!!.let { ovulationNext2EndCalendar ->   //（下下）排卵期结束时间
                            if (ovulationNext2StartCalendar <= d && ovulationNext2EndCalendar > d) {
                                dateEntity.color = Color.parseColor("#F5BDF0")
                                return@forEach
                            }
                        }
                    }
                    // This is reached only when none of the eight windows matched. It also
                    // overwrites any colour the entry carried before.
                    dateEntity.color = Color.parseColor("#BDF5D1")
                }
                // The mutated input list is emitted, not a copy, so the caller's own reference
                // already holds the new colours.
                it.onNext(dataList)
                it.onComplete()
            },
            observer
        )
    }

    /** Runs the work on the io scheduler and delivers the result on the main thread. */
    private fun <T> ioMain(observable: Observable<T>, observer: Observer<in T>) {
        // Each call subscribes at once and keeps no Disposable, so the observer itself must handle
        // disposal if the screen goes away before delivery.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }
}
