/*
 * Requests point lists and articles from PIAllModelImpl. It passes CommonObserver subclasses whose
 * onSuccess hands the list to the view, and whose onFailure leaves the view unchanged.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi.all

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

class PIAllPresenterImpl(view:PIAllContract.View) : BasePresenterImpl<PIAllContract.View, PIAllContract.Model>(view),PIAllContract.Presenter {

    private val mModel by lazy { PIAllModelImpl() }

    override val model: PIAllContract.Model get() = mModel

    override fun loadPointList(type: Int) {
        // The observer captures type, so the view learns which of the three lists the response
        // fills. For example, loadPointList(2) ends in showPoints(list, 2).
        model.loadPoints(object : CommonObserver<MutableList<RQPIPointBeen>>(){
            override fun onSuccess(list: MutableList<RQPIPointBeen>) {
                view.showPoints(list,type)
            }

            override fun onFailure(message: String?) {}

        },type)
    }

    override fun loadArticles(id: String) {
        model.loadArticles(object : CommonObserver<MutableList<SmallToolsArticleBeen>>() {
            override fun onSuccess(list: MutableList<SmallToolsArticleBeen>) {
                view.showArticles(list)
            }

            override fun onFailure(message: String?) {}

        }, id)
    }

}
