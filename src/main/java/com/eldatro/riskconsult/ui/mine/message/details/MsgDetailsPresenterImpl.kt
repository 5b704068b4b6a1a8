package com.eldatro.riskconsult.ui.mine.message.details

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MsgDetailsBeen

class MsgDetailsPresenterImpl(view: MsgDetailsContract.View)
    : BasePresenterImpl<MsgDetailsContract.View, MsgDetailsContract.Model>(view)
                                                                    , MsgDetailsContract.Presenter {
    override val model : MsgDetailsContract.Model by lazy { MsgDetailsModelImpl() }

    /**
     * id is the message id from the intent; only the success path reaches the view.
     */
    fun loadDetails(id: String) {
        model.fetchMsgDetails(object : CommonObserver<MsgDetailsBeen>(){
            override fun onSuccess(t: MsgDetailsBeen) {
                view.showMsgDetails(t)
            }

            // On failure nothing is shown and the loading state started in initData stays, since
            // only showMsgDetails hides it.
            override fun onFailure(error: String?) {

            }
        }, id)
    }
}
