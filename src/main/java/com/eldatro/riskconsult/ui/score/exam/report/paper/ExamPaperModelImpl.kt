/*
 * Fetches one page of report group exams through the Api interface made by NetManager. It hands
 * the request to subscribeOnScheduler, which delivers the result to the presenter's observer.
 */
package com.eldatro.riskconsult.ui.score.exam.report.paper

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupPaperBeen
import io.reactivex.Observer

class ExamPaperModelImpl : BaseModelImpl<Api>(), ExamPaperContract.Model {
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadGroupPapers(
        observer: Observer<BaseEntity<BaseListBeen<ExamGroupPaperBeen>>>,
        current: Int
    ) {
        // The page size is fixed at 20 here, and ExamPaperActivity compares against the same
        // number to decide whether more pages exist.
        subscribeOnScheduler(observer, api.pageReportGroupExams(current,20))
    }

}
