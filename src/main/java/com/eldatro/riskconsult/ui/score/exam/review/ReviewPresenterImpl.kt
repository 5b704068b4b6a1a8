/*
 * Requests a page of review rows from the model and passes successful results to the view for
 * display.
 */
package com.eldatro.riskconsult.ui.score.exam.review

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ReviewBeen

class ReviewPresenterImpl(view: ReviewContract.View) : BasePresenterImpl<ReviewContract.View,ReviewContract.Model>(view),ReviewContract.Presenter{

    private val mModel by lazy { ReviewModelImpl() }

    override val model: ReviewContract.Model get() = mModel

    /**
     * pageNum is 1-based: the model numbers page 1's questions from 01.
     */
    fun loadReviewList(groupCode: String, examId: String, pageNum: Int) {
        model.loadReviews(object : CommonObserver<BaseListBeen<ReviewBeen>>(){
            override fun onFailure(s: String?) {

            }

            override fun onSuccess(been: BaseListBeen<ReviewBeen>) {
                view.showReviews(been)
            }
        }, groupCode,examId, pageNum)
    }
}
