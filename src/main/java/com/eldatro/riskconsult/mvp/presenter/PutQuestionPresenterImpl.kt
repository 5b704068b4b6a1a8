/*
 * The question screen submits through this presenter: submitQuestion sends the request through a
 * PutQuestionModelImpl and reports success or the failure message to the view. loadMultipleTypes
 * fetches the question types and passes the list to the view.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.entity.request.RqPutQuestion
import com.eldatro.riskconsult.mvp.contract.PutQuestionContract
import com.eldatro.riskconsult.mvp.model.PutQuestionModelImpl

class PutQuestionPresenterImpl(
    view: PutQuestionContract.View
): BasePresenterImpl<PutQuestionContract.View, PutQuestionContract.Model>(view), PutQuestionContract.Presenter {

    val modelLazy: Lazy<PutQuestionModelImpl> = lazy { PutQuestionModelImpl() }

    /**
     * The observer is typed Any, so any successful response triggers showPutSuccess and its
     * payload is never read.
     */
    override fun submitQuestion(question: RqPutQuestion) = model.submitQuestion(object : CommonObserver<Any>(){
        override fun onSuccess(o: Any) {
            view.showPutSuccess()
        }

        override fun onFailure(msg: String?) {
            view.showError(msg)
        }
    }, question)

    override fun loadMultipleTypes() = model.loadQuestionTypes(object : CommonObserver<List<MultipleTypeBeen>>() {
        override fun onSuccess(multiples: List<MultipleTypeBeen>) {
            view.showQuestionTypes(multiples)
        }

        override fun onFailure(msg: String?) {

        }
    })

    /**
     * The lazy delegate creates the model on first use and shares it between both requests.
     */
    override val model: PutQuestionContract.Model get() = modelLazy.value

}
