package com.eldatro.riskconsult.ui.smalltools.pulse.avd.all

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

class AVDAllPresenterImpl(
    view: AVDAllContract.View
) : BasePresenterImpl<AVDAllContract.View, AVDAllContract.Model>(view),
    AVDAllContract.Presenter {

    private val mModel by lazy { AVDAllModelImpl() }

    override fun getModel(): AVDAllContract.Model = mModel

    /**
     * type is captured so the view learns which series the points belong to.
     */
    override fun loadPoints(type: Int) {
        getModel().loadAvdPoints(object : CommonObserver<List<RQPIPointBeen>>() {
            override fun onData(data: List<RQPIPointBeen>) {
                view.showAvdPoints(data, type)
            }

            // Failures are ignored, so the chart keeps its previous points.
            override fun onFailure(msg: String?) {
            }
        }, type)
    }

    override fun loadArticles(id: String) {
        getModel().loadAvdArticles(object : CommonObserver<List<SmallToolsArticleBeen>>() {
            override fun onData(data: List<SmallToolsArticleBeen>) {
                view.showAvdArticles(data)
            }

            // When loading fails, the recommendation area stays hidden.
            override fun onFailure(msg: String?) {
            }
        }, id)
    }
}
