/*
 * Presenter that connects the pancreas view to PancreasModelImpl. loadRange asks the model for the
 * range and passes the resulting map to view.showPancreasResult. save submits the params and
 * reports the returned Boolean through view.showPancreasSaved.
 */
package com.eldatro.riskconsult.ui.smalltools.pancreas

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PancreasParams
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PancreasPresenterImpl(view: PancreasContract.View): CalculatorPresenterImpl<PancreasContract.View, PancreasContract.Model>(view), PancreasContract.Presenter {

    /**
     * The model is built lazily on the first read of model.
     */
    private val mModel by lazy { PancreasModelImpl() }

    override val model: PancreasContract.Model get() = mModel

    fun loadRange(
        week: Int,
        day: Int,
    ) {
        model.calculatePancreas(object : Observer<HashMap<String, Double>>{
            override fun onSubscribe(d: Disposable) {
                // The subscription is passed to addDisposable, which is inherited from the base
                // presenter.
                addDisposable(d)
            }

            override fun onComplete() {
            }

            override fun onNext(t: HashMap<String, Double>) {
                // The map holds the "start" and "end" bounds computed by the model.
                view.showPancreasResult(t)
            }

            override fun onError(e: Throwable) {

            }
        }, week, day)
    }

    /**
     * Submits the params for saving; nothing is calculated here.
     */
    fun save(params: PancreasParams) {
        model.savePancreas(object : CommonObserver<Boolean>() {
            override fun onSuccess(been: Boolean) {
                // been is the Boolean carried by the BaseEntity the server returned.
                view.showPancreasSaved(been)
            }

            override fun onFailure(msg: String?) {
            }
        }, params)
    }
}
