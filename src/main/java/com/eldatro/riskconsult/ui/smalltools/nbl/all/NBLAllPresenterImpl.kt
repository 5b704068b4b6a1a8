/*
 * Presenter for the all-data screen that turns the view's load requests into model calls. Each
 * call passes a CommonObserver typed on the list, while the model's parameter expects the
 * BaseEntity-wrapped list, and success forwards the list to the view. Failures are dropped.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.all

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

class NBLAllPresenterImpl(view: NBLAllContract.View) :
    BasePresenterImpl<NBLAllContract.View, NBLAllContract.Model>(view),
    NBLAllContract.PresenterL {

    override val model get() = mModel
    private val mModel: NBLAllContract.Model by lazy { NBLAllModelImpl() }

    fun loadPoints(type : Int){
        mModel.loadPoints(object : CommonObserver<List<RQPIPointBeen>>(){
            override fun onSuccess(t: List<RQPIPointBeen>) {
                // type is captured from the call, so the view can tell which of its two point
                // lists the response belongs to.
                view.showPoints(t,type)
            }

            // A failed load leaves the view's list for this type as it was, which is empty if
            // nothing has arrived yet.
            override fun onFailure(msg: String?) {
            }

        }, type)
    }

    fun loadArticles(id: String) {
        mModel.loadArticles(object : CommonObserver<List<SmallToolsArticleBeen>>() {
            override fun onSuccess(t: List<SmallToolsArticleBeen>) {
                view.showArticles(t)
            }

            override fun onFailure(msg: String?) {
            }
        }, id)
    }
}
