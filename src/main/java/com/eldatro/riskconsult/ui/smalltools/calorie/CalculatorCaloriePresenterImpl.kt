/*
 * Connects the view to CalculatorCalorieModelImpl. Each public method hands the model an anonymous
 * Observer. Its onSubscribe registers the Disposable through addDisposable, and its onNext
 * forwards the string to the view. calculateBmiRange serves the twin path and calculateEer the
 * single-pregnancy path.
 */
package com.eldatro.riskconsult.ui.smalltools.calorie

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CalculatorCaloriePresenterImpl(view: CalculatorCalorieContract.View) :
    CalculatorPresenterImpl<CalculatorCalorieContract.View, CalculatorCalorieContract.Model>(view),
    CalculatorCalorieContract.Presenter {

    /**
     * The model is built on first use and exposed through the overridden model property.
     */
    private val mModel: CalculatorCalorieContract.Model by lazy { CalculatorCalorieModelImpl() }

    override val model: CalculatorCalorieContract.Model get() = mModel

    fun calculateBmiRange(weight: Float, height: Int) {
        model.calculateCalorie(object : Observer<String>{
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: String) {
                // The twin result is the short form's, so it goes to showCalorie. Both callbacks
                // render the same way in the view.
                view.showCalorie(t)
            }

            override fun onError(e: Throwable) {

            }
        }, weight, height)
    }

    /**
     * Arguments pass straight through in the same order. An activityLevel outside 1..4 or a
     * trimester outside 1..3 yields a coefficient or result of 0 in the model.
     */
    fun calculateEer(weight: Float, height: Int, age: Int, activityLevel: Int, trimester: Int) {
        model.calculateCalorieWithDetails(object : Observer<String>{
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: String) {
                view.showCalorieDetail(t)
            }

            override fun onError(e: Throwable) {
                // Logs under this class's simple name and leaves the view unchanged, so the
                // previous result stays on screen.
                LogUtils.e("onError->${e.message}", CalculatorCaloriePresenterImpl::class.java.simpleName)
            }

        }, weight, height, age, activityLevel, trimester)
    }
}
