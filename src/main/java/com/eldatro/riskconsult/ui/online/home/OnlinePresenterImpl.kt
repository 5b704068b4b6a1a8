/*
 * Connects the online home view to OnlineModelImpl: each load method hands the model a
 * CommonObserver whose onSuccess forwards the result to the matching view method. The model is
 * created lazily on first access through the model property. The view is reached through a
 * nullable reference, so results that arrive after it is gone are dropped. The onFailure bodies
 * are empty, so on an error the view is not updated.
 */
package com.eldatro.riskconsult.ui.online.home

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AllowControl
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.eldatro.riskconsult.ui.online.entity.RemindBeen

class OnlinePresenterImpl(view: OnlineContract.View)
    : BasePresenterImpl<OnlineContract.View,OnlineContract.Model>(view),
    OnlineContract.Presenter{

    /**
     * Lazy, so the model is built only when model is first read.
     */
    private val mModel by lazy { OnlineModelImpl() }

    override val model: OnlineContract.Model get() = mModel

    inner class PSignUpObserver : CommonObserver<Boolean>(false, false) {
        /**
         * Must be assigned before onSuccess runs, because it is passed to showLive and reading a
         * lateinit before assignment throws.
         */
        lateinit var liveBeen:OnlineLiveBeen
        override fun onSuccess(t: Boolean) {
            view?.showLive(t,liveBeen)
        }

        override fun onFailure(string: String?) {

        }
    }

    fun loadOnlineList(){
        model.loadOnlineData(object : CommonObserver<List<Any>>(){
            override fun onSuccess(list: List<Any>) {
                view?.showOnlineList(list)
            }

            override fun onFailure(string: String?) {

            }
        })
    }

    fun checkAllowControl(){
        model.loadAllowControl(object : CommonObserver<AllowControl>(){
            override fun onSuccess(control: AllowControl) {
                view?.showAllowControl(control)
            }

            override fun onFailure(string: String?) {

            }
        })
    }

    fun checkLiveAllowed(){
        model.checkLiveAllowed(object : CommonObserver<Boolean>(){
            override fun onSuccess(o: Boolean) {
                view?.showLiveAllowed(o)
            }

            override fun onFailure(string: String?) {

            }
        })
    }

    fun loadRemindInfo(){
        model.loadRemind(object : CommonObserver<RemindBeen>(){
            override fun onSuccess(been: RemindBeen) {
                view?.showRemind(been)
            }

            override fun onFailure(string: String?) {
            }
        })
    }
}
