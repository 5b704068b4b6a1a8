package com.eldatro.riskconsult.ui.online.release.check

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CheckOfficePresenterImpl(view: CheckOfficeContract.View) :
    BasePresenterImpl<CheckOfficeContract.View, CheckOfficeContract.Model>(
        view
    ),
    CheckOfficeContract.Presenter {
    override val model: CheckOfficeContract.Model by lazy {
        CheckOfficeModelImpl()
    }

    /**
     * Sends the saved path to the view on success. A failed download closes the loading dialog
     * with the network message.
     */
    fun downloadFile(path: String) {
        model.downloadFile(object : Observer<String>{
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                // Registers the subscription so the base presenter can dispose it.
                addDisposable(d)
            }

            override fun onNext(t: String) {
                view.showDownloadedFile(t)
            }

            override fun onError(e: Throwable) {
                view.showNetworkError(e.message)
            }
        }, path)
    }
}
