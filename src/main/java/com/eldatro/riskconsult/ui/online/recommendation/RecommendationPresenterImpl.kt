/*
 * Presenter that asks its model for the recommendations of one live and hands a successful list
 * straight to the view; failures are dropped without telling the view.
 */
package com.eldatro.riskconsult.ui.online.recommendation

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class RecommendationPresenterImpl(view: RecommendationContract.View):
    BasePresenterImpl<RecommendationContract.View, RecommendationContract.Model>(view),
    RecommendationContract.Presenter {

    override val model get() = mModel
    /**
     * Built on first use, either through the model property or through loadRecommendations, so
     * both always see the same instance.
     */
    private val mModel: RecommendationContract.Model by lazy { RecommendationModelImpl() }

    /**加载推荐列表*/
    fun loadRecommendations(liveId: String){
        mModel.fetchRecommendations(object : CommonObserver<List<Any>>() {
            override fun onSuccess(t: List<Any>) {
                view.showRecommendations(t)
            }

            override fun onFailure(msg: String?) {}
        },liveId)
    }

}
