/*
 * Connects the small-test view to SmallTestModelImpl. Each request is forwarded to the model with
 * an observer, and that observer hands a successful result to the matching view method.
 */
package com.eldatro.riskconsult.ui.test

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.RQSmallTestAnswerBeen
import com.eldatro.riskconsult.entity.commont.TopicBeen

class SmallTestPresenterImpl(view: SmallTestContract.View)
    : BasePresenterImpl<SmallTestContract.View, SmallTestContract.Model>(view), SmallTestContract.Presenter {

    /**
     * The model is created the first time model is read, and the same instance is reused for both
     * requests.
     */
    private val modelLazy by lazy { SmallTestModelImpl() }
    override val model: SmallTestContract.Model get() = modelLazy

    override fun loadTopic(id: String) {
        model.loadTopic(object : CommonObserver<TopicBeen>(){
            override fun onSuccess(been: TopicBeen) {
                view.showTopic(been)
            }

            override fun onFailure(errMsg: String?) {
            }
        }, id)
    }

    override fun submitAnswer(params: RQSmallTestAnswerBeen) {
        model.submitAnswer(object : CommonObserver<Boolean>(){
            override fun onSuccess(been: Boolean) {
                // The Boolean from the submit response goes to the view unchanged.
                view.showAnswerResult(been)
            }

            override fun onFailure(errMsg: String?) {
            }
        }, params)
    }
}
