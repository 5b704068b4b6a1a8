package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.NetVisitTimeBeen
import com.eldatro.riskconsult.mvp.contract.VisitTimeContract
import com.eldatro.riskconsult.mvp.model.VisitTimeModelImpl
import com.eldatro.riskconsult.utils.calendar.DateEntity

/**
 * Presenter for choosing visit dates; the calendar and next visit times come from the model
 * synchronously, only saving goes through an observer.
 */
class VisitTimePresenterImpl(
    view: VisitTimeContract.View
) : BasePresenterImpl<VisitTimeContract.View,
        VisitTimeContract.Model>(view),
    VisitTimeContract.Presenter {

    private val mModel by lazy{ VisitTimeModelImpl() }

    override val model: VisitTimeContract.Model
        get() = mModel

    override fun showCalendar() {
        view.showSelectedDates(model.getAvailableDates())
    }

    /**
     * Both date lists and the expert id go to the model in one call; the view is told only when the
     * save emits.
     */
    override fun saveVisitTimes(
        datas: List<DateEntity>,
        nextDatas: List<DateEntity>,
        expertId: String?
    ) {
        model.loadVisitTimes(object : CommonObserver<List<NetVisitTimeBeen>>(){
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: List<NetVisitTimeBeen>) {
                view.showSaveSuccess()
            }
        },datas,nextDatas,expertId)
    }

    override fun loadNextTimes() {
        view.showAvailableDates(model.getSelectedDates())
    }
}
