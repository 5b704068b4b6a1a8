/*
 * Links ExamPaperActivity to ExamPaperModelImpl. The activity asks for a page number, the
 * presenter passes it to the model, and the records of a successful reply go to the view.
 */
package com.eldatro.riskconsult.ui.score.exam.report.paper

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupPaperBeen

class ExamPaperPresenterImpl(view: ExamPaperContract.View) :
    BasePresenterImpl<ExamPaperContract.View, ExamPaperContract.Model>(view), ExamPaperContract.Presenter {
    private val mModel by lazy { ExamPaperModelImpl() }
    override val model: ExamPaperContract.Model get() {
        return this.mModel
    }

    /**
     * Every call starts a new request, and this method does not cancel or merge earlier ones.
     */
    fun loadPage(current: Int) {
        model.loadGroupPapers(object : CommonObserver<BaseListBeen<ExamGroupPaperBeen>>() {
            override fun onSuccess(bean: BaseListBeen<ExamGroupPaperBeen>) {
                // Only bean.records reaches the view. Other fields of the list wrapper are dropped
                // here.
                view.showGroupPapers(bean.records)
            }

            // A failed request never reaches the view, so current is not advanced and the next
            // load-more asks for the same page again.
            override fun onFailure(msg: String?) {}

        },current)
    }
}
