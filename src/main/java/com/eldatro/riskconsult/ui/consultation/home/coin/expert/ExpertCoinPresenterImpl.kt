/*
 * Presenter that asks a lazily created ExpertCoinModelImpl for the expert coin data and passes
 * each successful DiagCoinBeen to the view's showExpertCoin.
 */
package com.eldatro.riskconsult.ui.consultation.home.coin.expert

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen

class ExpertCoinPresenterImpl(
    view: ExpertCoinContract.View
) : BasePresenterImpl<ExpertCoinContract.View, ExpertCoinContract.Model>(view),
    ExpertCoinContract.Presenter {

    override val model get() = mModel
    private val mModel: ExpertCoinContract.Model by lazy { ExpertCoinModelImpl() }

    fun loadCoin() {
        mModel.loadExpertCoin(object : CommonObserver<DiagCoinBeen>() {
            override fun onSuccess(been: DiagCoinBeen) {
                view.showExpertCoin(been)
            }

            // On failure nothing reaches the view, so whatever it showed before stays.
            override fun onFailure(t: String?) {

            }
        })
    }
}
