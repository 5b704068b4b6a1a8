/*
 * Connects the fragment to the model. loadMessages asks the model for page current, and on success
 * passes that page's records to the view's showSystemMsgs. On failure no view method is called.
 */
package com.eldatro.riskconsult.ui.mine.message.systemmessage

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.SystemMsgBeen

class SystemMsgPresenterImpl(view: SystemMsgContract.View):
    BasePresenterImpl<SystemMsgContract.View, SystemMsgContract.Model>(view), SystemMsgContract.Presenter {
    override val model: SystemMsgContract.Model by lazy { SystemMsgModelImpl() }

    override fun loadMessages(current: Int) {
        model.fetchSystemMsgs(object : CommonObserver<BaseListBeen<SystemMsgBeen>>(){
            override fun onSuccess(t: BaseListBeen<SystemMsgBeen>) {
                // Only records is passed on, so an empty list for page 1 makes the fragment show
                // its empty state.
                view.showSystemMsgs(t.records)
            }

            // failures are deliberately ignored here
            override fun onFailure(message: String?) {}
        }, current)
    }
}
