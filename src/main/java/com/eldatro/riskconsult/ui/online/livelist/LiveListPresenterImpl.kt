package com.eldatro.riskconsult.ui.online.livelist

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.CalendarBeen
import com.eldatro.riskconsult.ui.online.entity.RemindBeen
import java.util.Date

class LiveListPresenterImpl(view: LiveListContract.View)
    : BasePresenterImpl<LiveListContract.View,LiveListContract.Model>(view),
        LiveListContract.Presenter {
    /**
     * Lazy, so the model and its service are only created on the first request.
     */
    override val mModel: LiveListContract.Model by lazy { LiveListModelImpl() }

    fun fetchListData() {
        mModel.mListData( object : CommonObserver<List<Any>>(){
            override fun onData(t: List<Any>) {
                view.showLiveList(t)
            }

            // Failures are dropped, so the view gets no callback and keeps its previous list.
            override fun onFail(msg: String?) {}
        })
    }

    fun fetchNewMsgStatus() {
        mModel.checkRemindStatus(object : CommonObserver<Boolean>(){
            override fun onData(t: Boolean) {
                // The permission check result is sent to onRemindCancelled, not to onRemindSet.
                view.onRemindCancelled(t)
            }

            override fun onFail(msg: String?) {}
        })
    }

    fun loadCalendar(currentDay: Date, day: Int) {
        mModel.mCalendarData(object : CommonObserver<List<CalendarBeen>>(){
            override fun onData(t: List<CalendarBeen>) {
                view.showCalendar(t)
            }

            override fun onFail(msg: String?) {}
        },currentDay,day)
    }

    /**
     * The constructor is protected, so only subclasses of this class can create instances.
     */
    inner class RemindObserver protected constructor() :
            CommonObserver<RemindBeen>() {
        override fun onData(t: RemindBeen) {
            view.showRemind(t)
        }

        override fun onFail(msg: String?) {}
    }

    /**
     * Results go to onRemindSet, and failures are ignored like the other observers here.
     */
    inner class NewMsgObserver protected constructor() :
            CommonObserver<Boolean>() {
        override fun onData(t: Boolean) {
            view.onRemindSet(t)
        }

        override fun onFail(msg: String?) {}
    }
}
