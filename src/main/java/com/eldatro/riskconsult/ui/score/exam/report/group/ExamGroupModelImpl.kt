/*
 * Supplies the group list to the presenter: it requests one page of report groups from an Api
 * built by NetManager and passes that request, with the caller's observer, to
 * subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.score.exam.report.group

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupBeen
import io.reactivex.Observer

class ExamGroupModelImpl : BaseModelImpl<Api>(), ExamGroupContract.Model {
    private val mApi by lazy { NetManager.instance.create(Api::class.java) }

    override val api: Api get() = mApi

    override fun loadExamGroups(observer: Observer<BaseEntity<BaseListBeen<ExamGroupBeen>>>, page: Int) {
        // The page size is fixed at 20, and ExamGroupActivity treats a page of exactly 20 rows as
        // a sign that another page may follow.
        subscribeOnScheduler(
                observer,
                api.pageReportGroups(
                        page,
                        20
                )
        )
    }
}
