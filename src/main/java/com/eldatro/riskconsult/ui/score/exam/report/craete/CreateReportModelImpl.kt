/*
 * Builds the network calls behind the report screen. The Api proxy comes from NetManager the first
 * time it is needed. Each fetch hands the matching Api call and the presenter's observer to
 * subscribeOnScheduler. Both trend calls send the page number with a fixed page size of 20.
 */
package com.eldatro.riskconsult.ui.score.exam.report.craete

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.score.exam.entity.CreateReportInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SurpassTrendBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SurpassTrendBeen2

import io.reactivex.Observer

class CreateReportModelImpl :BaseModelImpl<Api>()
    ,CreateReportContract.Model{
    override val api by lazy { NetManager.instance.create(Api::class.java) }

    override fun fetchReportInfo(observer: Observer<BaseEntity<CreateReportInfoBeen>>, groupCode: String) {
        subscribeOnScheduler(observer, api.getReportBaseInfo(groupCode))
    }

    override fun fetchRankTrend(observer: Observer<BaseEntity<BaseListBeen<SurpassTrendBeen2>>>, groupCode: String, page: Int) {
        // This page size of 20 is the same number the activity compares against to set haveMore,
        // so the two must stay equal.
        subscribeOnScheduler(observer, api.pageRankTrend(groupCode,page,20))
    }

    /**
     * Calls pageSurpassTrend; the activity draws these results in the first chart.
     */
    override fun fetchSurpassTrend(observer: Observer<BaseEntity<BaseListBeen<SurpassTrendBeen>>>, groupCode: String, page: Int) {
        subscribeOnScheduler(observer, api.pageSurpassTrend(groupCode,page,20))
    }
}
