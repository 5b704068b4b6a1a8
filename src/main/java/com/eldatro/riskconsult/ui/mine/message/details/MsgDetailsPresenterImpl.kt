package com.eldatro.riskconsult.ui.mine.message.details

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MsgDetailsBeen

class MsgDetailsPresenterImpl(view: MsgDetailsContract.View)
    : BasePresenterImpl<MsgDetailsContract.View, MsgDetailsContract.Model>(view)
                                                                    , MsgDetailsContract.Presenter {
    override val model : MsgDetailsContract.Model by lazy { MsgDetailsModelImpl() }

    /**
     * id is the message id from the intent; a failure shows the server's message.
     */
    fun loadDetails(id: String) {
        model.fetchMsgDetails(object : CommonObserver<MsgDetailsBeen>(){
            override fun onSuccess(t: MsgDetailsBeen) {
                view.showMsgDetails(t)
            }

            // A failure shows the server's message
            override fun onFailure(error: String?) { view.showError(error) }
        }, id)
    }
}
