/*
 * Connects the list view to its model: loadData requests one exam's data and passes a successful
 * result straight to showExamData, which replaces what the list shows.
 */
package com.eldatro.riskconsult.ui.score.exam.data.list

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamDataBeen

class LearnDataListPresenterImpl(view: LearnDataListContract.View):
    BasePresenterImpl<LearnDataListContract.View,LearnDataListContract.Model>(view),
    LearnDataListContract.Presenter{
    /**
     * The model is created on first use, so its API client is built only when the first load runs.
     */
    override val model: LearnDataListContract.Model by lazy { LearnDataListModelImpl() }

    fun loadData(examId: String){
        model.loadExamData(object : CommonObserver<List<ExamDataBeen>>(){
            override fun onSuccess(result: List<ExamDataBeen>) {
                view.showExamData(result)
            }

            override fun onFailure(errMsg: String?) {
            }
        }, examId)
    }
}
