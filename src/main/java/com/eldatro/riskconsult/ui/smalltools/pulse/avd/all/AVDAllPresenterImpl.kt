/*
 * Presenter for the all-data screen. Each load method wraps a CommonObserver whose onSuccess
 * passes the data straight to the view. onFailure is empty, so a failed request leaves the view
 * unchanged with no message.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.avd.all

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

class AVDAllPresenterImpl(
    view: AVDAllContract.View
) : BasePresenterImpl<AVDAllContract.View, AVDAllContract.Model>(view),
    AVDAllContract.Presenter {

    private val mModel by lazy { AVDAllModelImpl() }

    /**
     * The model is exposed through the base presenter's property but is built lazily on first use.
     */
    override val model: AVDAllContract.Model get() = mModel

    override fun loadPoints(type: Int) {
        model.loadAvdPoints(object : CommonObserver<List<RQPIPointBeen>>() {
            override fun onSuccess(data: List<RQPIPointBeen>) {
                // The requested type is echoed back with the data so the view receives both
                // together.
                view.showAvdPoints(data, type)
            }

            override fun onFailure(msg: String?) {
            }
        }, type)
    }

    override fun loadArticles(id: String) {
        model.loadAvdArticles(object : CommonObserver<List<SmallToolsArticleBeen>>() {
            override fun onSuccess(data: List<SmallToolsArticleBeen>) {
                // Articles are delivered as received, with no filtering or ordering applied here.
                view.showAvdArticles(data)
            }

            override fun onFailure(msg: String?) {
            }
        }, id)
    }
}
