/*
 * Loads chat room details for the chat view through a lazily created ChatModelImpl and passes the
 * result to the view. A failed load leaves the view untouched.
 */
package com.eldatro.riskconsult.ui.consultation.chat

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.ChatRoomInfo

class ChatPresenterImpl(view: ChatContract.View) :
    BasePresenterImpl<ChatContract.View, ChatContract.Model>(view), ChatContract.Presenter {

    /**
     * Backed by mModel, so the model is created on first access through either property.
     */
    override val model get() = mModel
    private val mModel: ChatContract.Model by lazy {
        ChatModelImpl()
    }

    /**
     * Passes the boolean straight to onEndChatResult. Failures are ignored.
     */
    inner class EndChatObserver : CommonObserver<Boolean>(false, false) {
        override fun onSuccess(data: Boolean) = view.onEndChatResult(data)

        override fun onFailure(msg: String?) {}
    }

    fun loadChatRoom(id: String) {
        mModel.loadChatRoomInfo(object : CommonObserver<ChatRoomInfo>() {
            override fun onSuccess(data: ChatRoomInfo) {
                view.showChatRoomInfo(data)
            }

            override fun onFailure(msg: String?) {}
        }, id)
    }
}
