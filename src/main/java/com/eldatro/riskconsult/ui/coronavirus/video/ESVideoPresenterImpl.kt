/*
 * Connects ESVideoFragment to ESVideoModelImpl and unwraps each page response into its records
 * list for the view.
 */
package com.eldatro.riskconsult.ui.coronavirus.video

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen

class ESVideoPresenterImpl(view: ESVideoContract.View)
    : BasePresenterImpl<ESVideoContract.View, ESVideoContract.Model>(view),
    ESVideoContract.Presenter {
    private val mModel by lazy { ESVideoModelImpl() }

    /**
     * A failure shows the server's message.
     */
    override fun loadPage(page: Int) {
        // page is passed through unchanged; the view alone decides whether records replace or
        // extend its list.
        mModel.loadArticles(object : CommonObserver<BaseListBeen<ESArcticleBeen>>(){
            override fun onSuccess(t: BaseListBeen<ESArcticleBeen>) {
                // Only records reach the view; the other fields of BaseListBeen are not used.
                view.showArticles(t.records)
            }

            override fun onFailure(msg: String?) { view.showError(msg) }
        }, page)
    }

    override val model: ESVideoContract.Model get() = mModel
}
