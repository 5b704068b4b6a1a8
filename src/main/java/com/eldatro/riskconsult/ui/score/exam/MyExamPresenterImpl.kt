/*
 * Forwards view requests to MyExamModelImpl and passes successful results back to the view.
 * Subject titles go to showExamTitles, and the report check goes to showReportAvailability.
 */
package com.eldatro.riskconsult.ui.score.exam

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.MyExamTitleBeen

class MyExamPresenterImpl(view: MyExamContract.View) :
    BasePresenterImpl<MyExamContract.View, MyExamContract.Model>(view),
    MyExamContract.Presenter {

    override val model get() = mModel
    private val mModel: MyExamContract.Model by lazy { MyExamModelImpl() }

    override fun checkReportGroup() {
        // Only the report check shows loading first; the title load does not.
        view.showLoading()
        mModel.checkReportGroup(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                view.showReportAvailability(t)
            }

            // Nothing is done here on failure, so neither the report screen nor the toast follows.
            override fun onFailure(message: String?) {}
        })
    }

    override fun loadTitleList() {
        mModel.loadExamTitles(object : CommonObserver<List<MyExamTitleBeen>>(notifyOnError = true) {
            override fun onSuccess(t: List<MyExamTitleBeen>) {
                view.showExamTitles(t)
            }

            // On failure the subject list and layout stay as they were.
            override fun onFailure(message: String?) {}
        })
    }

}
