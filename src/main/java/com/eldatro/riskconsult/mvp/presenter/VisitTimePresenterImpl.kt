package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.NetVisitTimeBeen
import com.eldatro.riskconsult.mvp.contract.VisitTimeContract
import com.eldatro.riskconsult.mvp.model.VisitTimeModelImpl
import com.eldatro.riskconsult.utils.calendar.DateEntity

/**
 * Presenter for choosing visit dates; this month's and next month's dates come from the model
 * synchronously, only loading the visit times goes through an observer.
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
        view.showThisMonthDates(model.getThisMonthDates())
    }

    /**
     * Both date lists and the expert id go to the model in one call; the view is told only when the
     * load emits.
     */
    override fun loadVisitTimes(
        datas: List<DateEntity>,
        nextDatas: List<DateEntity>,
        expertId: String?
    ) {
        model.loadVisitTimes(object : CommonObserver<List<NetVisitTimeBeen>>(){
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: List<NetVisitTimeBeen>) {
                view.onVisitTimesLoaded()
            }
        },datas,nextDatas,expertId)
    }

    override fun loadNextMonthDates() {
        view.showNextMonthDates(model.getNextMonthDates())
    }
}
