/*
 * Connects the view and model for search screens. Each method builds a CommonObserver, passes it
 * to the matching model call and reacts only on success. On failure the observers do nothing, so
 * the view stays as it was.
 */
package com.eldatro.riskconsult.base.mvp.searchbase

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.base.mvp.dbbase.DBBasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen
import com.eldatro.riskconsult.entity.commont.RecommendBeen
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen

abstract class SearchBasePresenterImpl<V:SearchBaseContract.BaseView,
        M:SearchBaseContract.BaseModel>(mView:V):
    DBBasePresenterImpl<V,M>(mView),SearchBaseContract.BasePresenter{


    override fun loadRecommendations(page: Int) {
        model.loadRecommendations(
            object :CommonObserver<BaseListBeen<RecommendBeen>>(){
                override fun onSuccess(been: BaseListBeen<RecommendBeen>) {
                    // Only records reach the view; the model has already set their rank color and
                    // order label.
                    view.showRecommendList(been.records)
                }

                override fun onFailure(msg: String?) {}
            },
            page
        )
    }

    override fun searchTask(params: RQSearchTaskBeen) {
        model.searchTask(
            object : CommonObserver<Boolean>(){
                override fun onSuccess(been: Boolean) {
                    // On success this posts the score-refresh event on RxBus whatever Boolean the
                    // server returned, so any REFRESH_SCORE subscriber can react.
                    RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_SCORE))
                }

                override fun onFailure(msg: String?) {}
            },
            params
        )
    }

    override fun submitFeedBack(feedback: RQFeedBackBeen) {
        model.submitFeedBack(
            object : CommonObserver<Any>(){
                override fun onSuccess(been: Any) {
                    // The view is marked only after the feedback call succeeds.
                    view.markRecordPointShown()
                }

                override fun onFailure(msg: String?) {}
            },
            feedback
        )
    }
}
