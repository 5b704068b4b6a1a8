/*
 * Asks its lazily created ShowroomModelImpl for the showroom of a live id. Each successful result
 * goes to the view's showShowroom, which refills the company grid and the banner.
 */
package com.eldatro.riskconsult.ui.online.live.showroom

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.ShowroomBeen

class ShowroomPresenterImpl(view : ShowroomContract.View) :
    BasePresenterImpl<ShowroomContract.View,ShowroomContract.Model>(view),ShowroomContract.Presenter{
    override val model get() = mModel
    private val mModel: ShowroomContract.Model by lazy { ShowroomModelImpl() }

    override fun fetchShowroom(liveId: String) {
        mModel.fetchShowroom(object : CommonObserver<ShowroomBeen>(){
            override fun onSuccess(t: ShowroomBeen) {
                view.showShowroom(t)
            }

            override fun onFailure(msg: String?) {
            }

        },liveId)
    }
}
