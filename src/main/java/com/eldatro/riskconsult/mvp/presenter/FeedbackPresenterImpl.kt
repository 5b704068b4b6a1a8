/*
 * Sends a user's RQFeedBackBeen through the model and tells the view when the submission succeeds.
 * The success value is typed Any and is not read, so only the fact of success reaches
 * onFeedbackSuccess.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen
import com.eldatro.riskconsult.mvp.contract.FeedbackContract
import com.eldatro.riskconsult.mvp.model.FeedbackModelImpl

class FeedbackPresenterImpl(view: FeedbackContract.View) : BasePresenterImpl<FeedbackContract.View, FeedbackContract.Model>(view), FeedbackContract.Presenter {
    private val mModel by lazy { FeedbackModelImpl() }

    override val model: FeedbackContract.Model get() = mModel

    override fun submitFeedback(feedback: RQFeedBackBeen) {
        model.submitFeedback(object : CommonObserver<Any>() {
            // t is ignored, so the response body may have any type.
            override fun onSuccess(t: Any) {
                view.onFeedbackSuccess()
            }

            override fun onFailure(msg:String?) {

            }
        },feedback)
    }

}
