/*
 * Presenter for the NBL calculator screen: it hands network work to a lazily built model and
 * passes the results on to the view. Loading articles uses a CommonObserver whose success sends
 * the list to showArticles and whose failure does nothing. Submitting a point uses a plain RxJava
 * Observer, so it handles the subscription itself through addDisposable. Its errors take the
 * loading state down and show the message.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.RQNBLPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class NBLPresenterImpl(view: NBLContract.View) :
    CalculatorPresenterImpl<NBLContract.View, NBLContract.Model>(view),
    NBLContract.Presenter {

    /**
     * Backed by mModel, so the first access through either name builds the single NBLModelImpl
     * that both share.
     */
    override val model get() = mModel
    private val mModel: NBLContract.Model by lazy { NBLModelImpl() }

    //推荐文章
    fun loadRecommendArticles(id: String) {
        mModel.loadRecommendArticles(object : CommonObserver<List<SmallToolsArticleBeen>>() {
            override fun onSuccess(t: List<SmallToolsArticleBeen>) {
                view.showArticles(t)
            }

            // A failed article load leaves the view untouched.
            override fun onFailure(msg: String?) {
            }
        }, id)
    }

    /**
     * Sends the point to the model and shows the returned result; an error takes the loading down
     * and shows its message.
     */
    fun submitPoint(addParams: RQNBLPointBeen, age: Float, measured: Float, type: Int) {
        mModel.calculateNbl(object : Observer<PulseResultBeen> {
            override fun onNext(t: PulseResultBeen) {
                view.showResult(t)
            }

            override fun onError(e: Throwable) {
                view.hideLoading()
                view.showError(e.message)
            }

            override fun onSubscribe(d: Disposable) {
                // Registers the subscription with the presenter's addDisposable, since a plain
                // Observer does not go through CommonObserver.
                addDisposable(d)
            }

            // Nothing to do here, because the result was already handed to the view in onNext.
            override fun onComplete() {
            }
        }, addParams, age, measured, type)
    }

    inner class SubmitPointObserver : CommonObserver<Boolean>(false, false) {
        override fun onSuccess(t: Boolean) {
            view.showSuccess(t)
        }

        override fun onFailure(msg: String?) {
        }
    }
}
