/*
 * Fetches one page of 20 review records and submits handling suggestions through the consultation
 * API, subscribing each call with subscribeOnScheduler. A non-zero time is expanded into the whole
 * calendar month that contains it, using the device's default time zone. Each returned record is
 * marked as not expert before it reaches the observer.
 */
package com.eldatro.riskconsult.ui.consultation.review.normal

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import io.reactivex.Observer
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.SECOND

class NormalReviewListModelImpl : BaseModelImpl<ConsultationApi>(),
    NormalReviewListContract.Model {

    override val api: ConsultationApi by lazy { NetManager.instance.create(ConsultationApi::class.java) }

    override fun loadNormalReviews(
        observer: Observer<BaseEntity<BaseListBeen<ConsultationReviewBeen>>>,
        status: Int,
        time: Long?,
        current: Int
    ) {
        // Start of the month. For a time on the 15th, this gives the 1st at 00:00:00.000 of the
        // same month. Both bounds are null when time is null or 0.
        val timeStart = if (time != null && time != 0L) {
            val firstTime = Calendar.getInstance()
            firstTime.timeInMillis = time
            firstTime[DAY_OF_MONTH] = 1
            firstTime[HOUR_OF_DAY] = 0
            firstTime[MINUTE] = 0
            firstTime[SECOND] = 0
            firstTime[MILLISECOND] = 0
            firstTime.timeInMillis
        } else null
        val timeEnd = if (time != null && time != 0L) {
            val endTime = Calendar.getInstance()
            endTime.timeInMillis = time
            // getActualMaximum follows the month's real length, for example 28 in a non-leap
            // February, so the end bound is that last day at 23:59:59.999.
            endTime[DAY_OF_MONTH] = endTime.getActualMaximum(DAY_OF_MONTH)//获取当月最后一天
            endTime[HOUR_OF_DAY] = 23
            endTime[MINUTE] = 59
            endTime[SECOND] = 59
            endTime[MILLISECOND] = 999
            endTime.timeInMillis
        } else null
        // Page size 20 matches the full-page check in the fragment.
        api.getReviews(status, current, timeStart, timeEnd, 20)
            .map { entity ->
                entity.result?.records?.forEach {
                    // The fragment passes isExpert to the suggestion dialog, so every item in this
                    // list opens the dialog in its non-expert form.
                    it.isExpert = false
                }
                return@map entity
            }
            .run { subscribeOnScheduler(observer, this) }
    }

    /**
     * 提交处理意见
     */
    override fun submitSuggest(observer: Observer<BaseEntity<Boolean>>, been: RQSuggestBeen) {
        subscribeOnScheduler(
            observer,
            api.submitSuggest(been)
        )
    }
}
