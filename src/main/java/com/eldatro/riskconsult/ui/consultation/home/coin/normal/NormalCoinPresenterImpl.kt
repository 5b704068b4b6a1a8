/*
 * Presenter that asks a lazily created NormalCoinModelImpl for the user's coin data. It passes
 * each successful DiagCoinBeen to the view's showNormalCoin, which fills the adapter.
 */
package com.eldatro.riskconsult.ui.consultation.home.coin.normal

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen

class NormalCoinPresenterImpl(
    view: NormalCoinContract.View
) : BasePresenterImpl<NormalCoinContract.View, NormalCoinContract.Model>(view),
    NormalCoinContract.Presenter {

    override val model get() = mModel
    private val mModel: NormalCoinContract.Model by lazy { NormalCoinModelImpl() }

    fun loadCoin() {
        mModel.loadNormalCoin(object : CommonObserver<DiagCoinBeen>() {
            override fun onSuccess(been: DiagCoinBeen) {
                view.showNormalCoin(been)
            }

            // A failed request leaves the view and the fragment's coinData exactly as they were.
            override fun onFailure(t: String?) {

            }
        })
    }
}
