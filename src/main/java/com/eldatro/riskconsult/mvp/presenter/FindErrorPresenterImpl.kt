/*
 * Serves an error-report screen by loading the error reasons for a given type and by submitting a
 * report with its attached images. Submission uses a CommonObserver and signals only success to
 * the view. Loading reasons uses a plain RxJava Observer, which hands its subscription to the base
 * presenter through addDisposable.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.ErrorReasonBeen
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen
import com.eldatro.riskconsult.mvp.contract.FindErrorContract
import com.eldatro.riskconsult.mvp.model.FindErrorModelImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class FindErrorPresenterImpl(view: FindErrorContract.View) :
    BasePresenterImpl<FindErrorContract.View, FindErrorContract.Model>(view),
    FindErrorContract.Presenter {

    private val mModel by lazy { FindErrorModelImpl() }

    override val model: FindErrorContract.Model get() = mModel

    override fun submit(params: RQFeedBackBeen, imageList: MutableList<MultipleFileIm>) {
        model.submitErrorReport(object : CommonObserver<Any>() {
            override fun onSuccess(t: Any) = view.onReportSuccess()
            override fun onFailure(msg:String?) {

            }
        }, params, imageList)
    }

    override fun loadReasons(type: Int) {
        // A raw Observer, unlike CommonObserver, has to register its own Disposable in
        // onSubscribe. Each list it emits goes to showErrorReasons.
        model.loadErrorReasons(object : Observer<List<ErrorReasonBeen>> {
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onNext(t: List<ErrorReasonBeen>) = view.showErrorReasons(t)
        }, type)
    }
}
