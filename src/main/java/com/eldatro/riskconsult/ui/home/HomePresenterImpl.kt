/*
 * Forwards each home-screen load request to a lazily created HomeModelImpl and hands successful
 * results to the view. The failure handlers of all three loads do nothing, so an error leaves the
 * view as it was. Grid loading uses a plain Observer that registers its Disposable with
 * addDisposable. The other loads use CommonObserver. The two inner observer classes deliver
 * allow-control data and a Boolean result in the same style.
 */
package com.eldatro.riskconsult.ui.home

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AllowControl
import com.eldatro.riskconsult.entity.commont.HomeDataBeen
import com.eldatro.riskconsult.entity.commont.HomeGridBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class HomePresenterImpl(view: HomeContract.View) : BasePresenterImpl<HomeContract.View,
        HomeContract.Model>(view), HomeContract.Presenter {
    /**
     * The model property returns this same lazy instance, so both paths share one model.
     */
    private val mModel: HomeContract.Model by lazy { HomeModelImpl() }
    override val model: HomeContract.Model get() = mModel

    override fun loadTitle() {
        mModel.fetchHomeText(object : CommonObserver<String>() {
            override fun onSuccess(data: String) {
                view.showMessage(data)
            }

            override fun onFailure(message: String?) {}
        })
    }

    override fun loadGridList(isExpired: Boolean) {
        // onError is empty, so a failed power check or asset read never reaches the view.
        mModel.fetchGridList(object : Observer<List<HomeGridBeen>> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

            override fun onNext(t: List<HomeGridBeen>) {
                view.showGridList(t)
            }
        }, isExpired)
    }

    override fun loadHomeData() {
        mModel.fetchHomeData(object : CommonObserver<HomeDataBeen>() {
            override fun onSuccess(data: HomeDataBeen) {
                view.showHomeData(data)
            }

            override fun onFailure(message: String?) {}
        })
    }

    inner class AllowToControlObserver : CommonObserver<AllowControl>(false,false){
        override fun onSuccess(data: AllowControl) {
            view.showAllowControl(data)
        }

        override fun onFailure(message: String?) {}
    }

    /**
     * onSubscribe registers the disposable with the presenter. onNext passes the value to
     * handleResult, which does nothing in this class.
     */
    inner class CacheArticleIdObserver : Observer<Boolean>{
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
            addDisposable(d)
        }

        override fun onNext(t: Boolean) {
            handleResult(t)
        }

        override fun onError(e: Throwable) {

        }

        open fun handleResult(result: Boolean) {}

    }
}
