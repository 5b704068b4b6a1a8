/*
 * Turns an optional time into a month range and asks ConsultationApi for one page of expert
 * reviews within it. It marks every returned record as an expert record and hands the stream to
 * the base class' subscribeOnScheduler with the caller's observer. The api is created from
 * NetManager on first use.
 */
package com.eldatro.riskconsult.ui.consultation.review.expert

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import io.reactivex.Observer
import java.util.Calendar

/**
 * Expert review pages (diagnose/apply/exp-review). A non-null, non-zero time filters to the calendar
 * month that contains it, as the normal-user list does.
 */
class ExpertReviewListModelImpl : BaseModelImpl<ConsultationApi>(), ExpertReviewListContract.Model {

    override val api: ConsultationApi by lazy { NetManager.getInstance().create(ConsultationApi::class.java) }

    override fun loadExpertReviews(
        observer: Observer<BaseEntity<BaseListBeen<ConsultationReviewBeen>>>,
        status: Int,
        time: Long?,
        current: Int
    ) {
        // A null or 0 time means no filter, and both bounds stay null.
        val monthStart = if (time != null && time != 0L) Calendar.getInstance().apply {
            timeInMillis = time
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        } else null
        // Read before the next step, because that step moves the same Calendar in place to the
        // last moment of the month.
        val timeStart = monthStart?.timeInMillis
        // getActualMaximum follows the month's length, e.g. a time in a 30-day month gives day 1
        // 00:00:00.000 to day 30 23:59:59.999 in the device's time zone.
        val timeEnd = monthStart?.apply {
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }?.timeInMillis
        // 20 per page; the fragment compares the returned count with 20.
        api.getExpReviewPage(status, current, timeStart, timeEnd, 20)
            .map { entity ->
                entity.result?.records?.forEach { it.isExpert = true }
                // Each record gets isExpert = true before the observer sees it. A null result or a
                // null records list passes through unchanged.
                entity
            }
            .run { subscribeOnScheduler(observer, this) }
    }
}
