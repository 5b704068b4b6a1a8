/*
 * Links the history view to its model. loadPage passes the page number to the model, and only the
 * records list of a successful response goes on to the view's showHistory.
 */
package com.eldatro.riskconsult.ui.smalltools.eye.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams

/**
 * 功能　: 眼部监测历史记录
 */
class EyeHistoryPresenterImpl(view: EyeHistoryContract.View) :
    BasePresenterImpl<EyeHistoryContract.View,
            EyeHistoryContract.Model>(view),
    EyeHistoryContract.Presenter {
    override val model get() = mModel
    private val mModel: EyeHistoryContract.Model by lazy {
        EyeHistoryModelImpl()
    }

    fun loadPage(page: Int) {
        mModel.loadHistory(
            object : CommonObserver<BaseListBeen<EyeParams>>(){
                override fun onSuccess(been: BaseListBeen<EyeParams>) {
                    view.showHistory(been.records)
                }

                // 此处不做处理
                override fun onFailure(msg: String?) {}
            }, page
        )
    }
}
