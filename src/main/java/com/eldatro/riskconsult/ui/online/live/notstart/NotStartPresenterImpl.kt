/*
 * Starts the model's repeating popularity poll for one live session and sends each successful
 * value to the view's showLiveHot.
 */
package com.eldatro.riskconsult.ui.online.live.notstart

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class NotStartPresenterImpl(
    view:NotStartContract.View
): BasePresenterImpl<NotStartContract.View, NotStartContract.Model>(view), NotStartContract.Presenter {
    override val model: NotStartContract.Model by lazy { NotStartModelImpl() }

    /**
     * Each call opens a separate poll, so two calls for a session give two streams.
     */
    override fun loadHotNum(liveId: String) {
        model.pollLiveHot(object : CommonObserver<String>(){
            override fun onSuccess(t: String) {
                view.showLiveHot(t)
            }

            override fun onFailure(msg: String?) {
            }
        },liveId)
    }
}
