/*
 * A PDF screen's download goes through this presenter, which passes the path, id and progress
 * listener to a PDFModelImpl and sends each String the model emits to the view's showPdfPath. The
 * subscription's Disposable goes to the inherited addDisposable.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.comment.CommentBasePresenterImpl
import com.eldatro.riskconsult.mvp.contract.DownProgressListener
import com.eldatro.riskconsult.mvp.contract.PDFContract
import com.eldatro.riskconsult.mvp.model.PDFModelImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PDFPresenterImpl(
    view: PDFContract.View
): CommentBasePresenterImpl<PDFContract.View, PDFContract.Model>(view), PDFContract.Presenter {

    val modelLazy: Lazy<PDFModelImpl> = lazy { PDFModelImpl() }

    override fun download(path: String, id: String, listener: DownProgressListener) {
        model.downloadPdf(object : Observer<String> {
            override fun onSubscribe(d: Disposable) { addDisposable(d) }
            override fun onNext(t: String) { view.showPdfPath(t) }
            override fun onError(e: Throwable) { }
            override fun onComplete() { }
        }, path, id, listener)
    }

    /**
     * The lazy delegate builds the PDFModelImpl on first access and returns that same instance on
     * every later call.
     */
    override val model: PDFContract.Model get() = modelLazy.value
}
