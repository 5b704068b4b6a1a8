/*
 * Connects the fragment and the model: loadMsgs passes the page number to the model and, on
 * success, gives that page's records to the view.
 */
package com.eldatro.riskconsult.ui.mine.message.usermessage

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.UserMsgBeen

class UserMsgPresenterImpl(
    view: UserMsgContract.View
) : BasePresenterImpl<UserMsgContract.View,UserMsgContract.Model>(view),UserMsgContract.Presenter{
    override val model get() = mModel
    private val mModel: UserMsgContract.Model by lazy { UserMsgModelImpl() }

    fun loadMsgs(page:Int){
        // Only the records list of the page wrapper reaches the view, and the wrapper's other
        // fields are not passed on.
        mModel.fetchUserMsgs(object : CommonObserver<BaseListBeen<UserMsgBeen>>(){ override fun onSuccess(t: BaseListBeen<UserMsgBeen>) { view.showUserMsgs(t.records) }
            override fun onFailure(errMsg: String?) {}
        },page)
    }
}
