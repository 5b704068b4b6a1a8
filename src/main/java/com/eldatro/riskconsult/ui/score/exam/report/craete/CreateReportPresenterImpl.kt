/*
 * Connects the report screen to its model. Each load method builds a CommonObserver: on success it
 * passes the report info, or the records list of a trend page, to the matching view method. The
 * failure handlers do nothing, so a failed trend page leaves the activity's page counter
 * unchanged, and the next load-more asks for the same page again.
 */
package com.eldatro.riskconsult.ui.score.exam.report.craete

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.CreateReportInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SurpassTrendBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SurpassTrendBeen2

class CreateReportPresenterImpl(view: CreateReportContract.View)
    :BasePresenterImpl<CreateReportContract.View,CreateReportContract.Model>(view)
    ,CreateReportContract.Presenter {
    override val model get() = mModel
    /**
     * Created the first time a load method runs. The model property returns this same instance.
     */
    private val mModel: CreateReportContract.Model by lazy { CreateReportModelImpl() }

    fun loadReportInfo(groupCode: String) {
        mModel.fetchReportInfo(object : CommonObserver<CreateReportInfoBeen>(){
            override fun onSuccess(t: CreateReportInfoBeen) {
                view.showReportInfo(t)
            }

            override fun onFailure(msg: String?) {}
        }, groupCode)
    }

    fun loadSurpassTrend(groupCode: String, page: Int) {
        mModel.fetchSurpassTrend(object :CommonObserver<BaseListBeen<SurpassTrendBeen>>(){
            override fun onSuccess(t: BaseListBeen<SurpassTrendBeen>) {
                // Only the records list is passed on. The activity's paging relies on how many
                // records it holds.
                view.showSurpassTrend(t.records)
            }

            override fun onFailure(msg: String?) {}
        },groupCode,page)
    }

    fun loadRankTrend(groupCode: String, page: Int) {
        mModel.fetchRankTrend(object :CommonObserver<BaseListBeen<SurpassTrendBeen2>>(){
            override fun onSuccess(t: BaseListBeen<SurpassTrendBeen2>) {
                view.showRankTrend(t.records)
            }

            override fun onFailure(msg: String?) {}
        },groupCode,page)
    }
}
