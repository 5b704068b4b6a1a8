/*
 * Presenter for the POO calculator screen, passing requests to a lazily created
 * CalculatorPOOModelImpl and pushing emitted results into the view. Each request gives the model
 * an anonymous RxJava Observer. That observer hands its subscription to the inherited
 * addDisposable and forwards onNext values to one view method. Errors and completion cause no view
 * change.
 */
package com.eldatro.riskconsult.ui.smalltools.poo

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.utils.calendar.DateEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Date

class CalculatorPOOPresenterImpl(view: CalculatorPOOContract.View): CalculatorPresenterImpl<CalculatorPOOContract.View,CalculatorPOOContract.Model>(view),CalculatorPOOContract.Presenter {
    /**
     * The model is created on first access through the model property, so it is never built unless
     * a load or calculation runs.
     */
    private val mModel by lazy { CalculatorPOOModelImpl() }
    override val model: CalculatorPOOContract.Model get() = mModel

    fun loadDates(date:Date){
        // Each emitted month list for the given date is shown as the current month's calendar.
        model.loadMonthDates(object :Observer<List<DateEntity>>{
            override fun onNext(t: List<DateEntity>) {
                view.showMonthDates(t)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                // The subscription is passed to the base presenter's addDisposable; every request
                // in this class does this in onSubscribe.
                addDisposable(d)
            }

        },date)
    }

    fun loadDateEntities(date:Date){
        // This mirrors loadDates, but results go to showNextMonthDates.
        model.loadNextMonthDates(object :Observer<List<DateEntity>>{
            override fun onNext(t: List<DateEntity>) {
                view.showNextMonthDates(t)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

        },date)
    }

    /**
     * Sends the selected dates, last menstrual date, cycle length and period length to the model;
     * any emitted value redraws both calendars in the view.
     */
    fun submitCalculation(
        dataList: List<DateEntity>,
        lastMenstrualDate: String,
        setCycleNum: Int,
        setPeriodNum: Int
    ){
        // The emitted value's content is ignored; any onNext only triggers refreshPooDates.
        model.calculatePooDates(object :Observer<Any>{
            override fun onNext(t: Any) {
                view.refreshPooDates()
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

        },dataList, lastMenstrualDate, setCycleNum, setPeriodNum)
    }


}
