/*
 * Saves a group notice: addNotice sends the AddNoticeBeen body to the model's saveNotice and
 * passes the Boolean from a successful response to the view. The model is created lazily on the
 * first call.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.request.AddNoticeBeen
import com.eldatro.riskconsult.mvp.contract.GroupNoticeSettingContract
import com.eldatro.riskconsult.mvp.model.GroupNoticeSettingModelImpl

class GroupNoticeSettingPresenterImpl(view: GroupNoticeSettingContract.View) : BasePresenterImpl<GroupNoticeSettingContract.View, GroupNoticeSettingContract.Model>(view), GroupNoticeSettingContract.Presenter{
    override val model: GroupNoticeSettingContract.Model by lazy { GroupNoticeSettingModelImpl() }

    override fun addNotice(params: AddNoticeBeen) {
        model.saveNotice(
            object : CommonObserver<Boolean>(){
                // A failed request does not call the view, so showSaveResult is never invoked with
                // false for network errors.
                override fun onFailure(message: String?) {

                }

                override fun onSuccess(t: Boolean) {
                    // The Boolean reaches the view exactly as the model returned it, so a false
                    // here comes from the response itself.
                    view.showSaveResult(t)
                }
            },
            params
        )
    }

}
