/*
 * Connects the group list screen to its model by asking for a page of groups and passing only the
 * records of the returned list to the view.
 */
package com.eldatro.riskconsult.ui.score.exam.report.group

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupBeen

class ExamGroupPresenterImpl(view: ExamGroupContract.View)
    : BasePresenterImpl<ExamGroupContract.View, ExamGroupContract.Model>(view), ExamGroupContract.Presenter {
    private val mModel by lazy { ExamGroupModelImpl() }

    override val model: ExamGroupContract.Model get() = mModel

    override fun loadGroups(page: Int) {
        // On failure nothing reaches the view, so showExamGroups does not run and the activity's
        // page counter stays where it was.
        model.loadExamGroups(object : CommonObserver<BaseListBeen<ExamGroupBeen>>(){
            override fun onSuccess(been: BaseListBeen<ExamGroupBeen>) {
                view.showExamGroups(been.records)
            }

            override fun onFailure(message: String?) {
            }
        }, page)
    }
}
