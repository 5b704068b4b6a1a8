/*
 * Connects the live list view to LiveListModelImpl. Each public method starts one model request
 * with an anonymous CommonObserver, which passes a successful result straight to the matching view
 * method and leaves failures unhandled. Because the model takes Observer<BaseEntity<T>>, a
 * CommonObserver<T> fills that role while its onSuccess receives the payload type T.
 */
package com.eldatro.riskconsult.ui.online.livelist

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.CalendarBeen
import com.eldatro.riskconsult.ui.online.entity.RemindBeen
import java.util.Date

class LiveListPresenterImpl(view: LiveListContract.View)
    : BasePresenterImpl<LiveListContract.View,LiveListContract.Model>(view),
        LiveListContract.Presenter {
    override val model get() = mModel
    /**
     * It is built lazily, so no model exists until the first fetch or model access.
     */
    private val mModel: LiveListContract.Model by lazy { LiveListModelImpl() }

    fun fetchListData() {
        mModel.fetchLiveList( object : CommonObserver<List<Any>>(){
            override fun onSuccess(t: List<Any>) {
                view.showLiveList(t)
            }

            override fun onFailure(msg: String?) {}
        })
    }

    fun checkLiveAllowed() {
        mModel.checkLiveAllowed(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // The permission check result is sent to showLiveAllowed, not to showNewMsgDot.
                view.showLiveAllowed(t)
            }

            override fun onFailure(msg: String?) {}
        })
    }

    /**
     * day is the number of calendar entries the model builds, starting at currentDay's midnight.
     */
    fun loadCalendar(currentDay: Date, day: Int) {
        mModel.fetchCalendar(object : CommonObserver<List<CalendarBeen>>(){
            override fun onSuccess(t: List<CalendarBeen>) {
                view.showCalendar(t)
            }

            override fun onFailure(msg: String?) {}
        },currentDay,day)
    }

    /**
     * Forwards a RemindBeen to showRemind and drops failures.
     */
    inner class RemindObserver protected constructor() :
            CommonObserver<RemindBeen>() {
        override fun onSuccess(t: RemindBeen) {
            view.showRemind(t)
        }

        override fun onFailure(msg: String?) {}
    }

    /**
     * Results go to showNewMsgDot, and failures are ignored like the other observers here.
     */
    inner class NewMsgObserver protected constructor() :
            CommonObserver<Boolean>() {
        override fun onSuccess(t: Boolean) {
            view.showNewMsgDot(t)
        }

        override fun onFailure(msg: String?) {}
    }
}
