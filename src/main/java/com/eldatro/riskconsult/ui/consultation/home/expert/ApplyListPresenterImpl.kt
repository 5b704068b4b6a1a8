/*
 * Connects the apply-list view to its model. Each call hands the model an observer plus the
 * request arguments, and a successful result is passed on to the view. The model is created lazily
 * on first use and is also exposed through the model property.
 */
package com.eldatro.riskconsult.ui.consultation.home.expert

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationMsgBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQApplyDealWithBeen

class ApplyListPresenterImpl(view: ApplyListContract.View)
    : BasePresenterImpl<ApplyListContract.View, ApplyListContract.Model>(view)
    , ApplyListContract.PresenterImpl {
    override val model get() = mModel
    private val mModel: ApplyListContract.Model by lazy { ApplyListModelImpl() }

    /**
     * type and page go to the model unchanged, and on success the whole list envelope goes to the
     * view.
     */
    override fun loadApplyList(type: Int, page: Int) {
        mModel.loadApplyList(object : CommonObserver<BaseListBeen<ConsultationMsgBeen>>() {
            override fun onSuccess(t: BaseListBeen<ConsultationMsgBeen>) {
                view.showApplyList(t)
            }

            override fun onFailure(msg: String?) {}
        }, type, page)
    }

    override fun dealWithApply(params: RQApplyDealWithBeen) {
        mModel.dealWithApply(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                // The original params travel back with the result so the view can tell which
                // application was handled.
                view.showDealResult(t, params)
            }

            override fun onFailure(msg: String?) {}
        },params)
    }
}
