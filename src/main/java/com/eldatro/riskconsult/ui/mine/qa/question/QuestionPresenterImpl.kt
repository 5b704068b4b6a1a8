package com.eldatro.riskconsult.ui.mine.qa.question

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.QAContentBeen

class QuestionPresenterImpl(view: QuestionContract.View) :
    BasePresenterImpl<QuestionContract.View, QuestionContract.Model>(view),
    QuestionContract.Presenter {

    override val model: QuestionContract.Model by lazy {
        QuestionModelImpl()
    }

    /**
     * asExamine and page are passed through unchanged to the model; only the records of the result
     * reach the view, so any paging totals in the list are dropped here.
     */
    override fun loadQuestions(asExamine: Int, page: Int) {
        model.fetchQuestions(object : CommonObserver<BaseListBeen<QAContentBeen>>() {
            override fun onSuccess(been: BaseListBeen<QAContentBeen>) {
                view.showQuestions(been.records)
            }

            // Errors are swallowed, so on failure the view simply keeps what it last showed.
            override fun onFailure(s: String?) {}
        }, asExamine, page)
    }

}
