/*
 * Connects the skeleton view to its model. It asks the model to save parameters or compute bone
 * ranges, forwards successful results to the view, and ignores failures.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SkeletonPresenterImpl(
    view: SkeletonContract.View,
) : CalculatorPresenterImpl<SkeletonContract.View, SkeletonContract.Model>(view),
    SkeletonContract.Presenter {

    /**
     * Created on first use, so no model exists until a submit or range load happens.
     */
    override val model: SkeletonContract.Model by lazy {
        SkeletonModelImpl()
    }

    override fun submitParams(params: SkeletonParams) {
        model
            .saveParams(object : CommonObserver<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    view.setSaved(t, params)
                }

                override fun onFailure(msg: String?) {}
            },
                params)
    }

    override fun loadBoneRanges(week: Int, day: Int) {
        model.calculate(object : Observer<HashMap<String, Double>> {
            override fun onSubscribe(d: Disposable) {
                // Passed to the inherited addDisposable so this subscription is tracked along with
                // the presenter's others.
                addDisposable(d)
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
            override fun onNext(t: HashMap<String, Double>) {
                view.showResult(t)
            }
        },
            week,
            day)
    }
}
