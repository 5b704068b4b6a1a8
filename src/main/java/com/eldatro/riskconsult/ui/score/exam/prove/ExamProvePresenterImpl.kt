/*
 * Presenter that submits a certificate request through a lazily built model and passes the
 * server's Boolean answer on to the view.
 */
package com.eldatro.riskconsult.ui.score.exam.prove

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.request.RQCertificateBeen

class ExamProvePresenterImpl(
    view: ExamProveContract.View
) : BasePresenterImpl<ExamProveContract.View, ExamProveContract.Model>(view), ExamProveContract.Presenter {
    /**
     * ExamProveModelImpl is built on the first access of model, then reused.
     */
    private val modelLazy: Lazy<ExamProveContract.Model> = lazy { ExamProveModelImpl() }
    override val model: ExamProveContract.Model get() = modelLazy.value

    override fun submitProve(been: RQCertificateBeen) {
        model.sendCertificate(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // The Boolean from the server reaches the view unchanged.
                view.onSubmitResult(t)
            }
            override fun onFailure(msg: String?) {}
        }, been)
    }
}
