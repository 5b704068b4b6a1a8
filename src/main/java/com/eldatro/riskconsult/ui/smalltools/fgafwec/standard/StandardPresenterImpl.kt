/*
 * Presenter that asks its model for the articles of an id and type. On success, it passes the
 * received list to the view's showArticles.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.standard

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

class StandardPresenterImpl(view: StandardContract.View) :
    BasePresenterImpl<StandardContract.View, StandardContract.Model>(view), StandardContract.Presenter {

    /**
     * Created on the first read of model, which loadArticles triggers. Each presenter keeps its
     * own instance.
     */
    private val mModel: StandardContract.Model by lazy { StandardModelImpl() }

    override val model: StandardContract.Model get() = mModel

    fun loadArticles(id: String, type: String){
        model.loadArticles(object : CommonObserver<List<SmallToolsArticleBeen>>(){
            override fun onFailure(message: String?) {
            }
            override fun onSuccess(t: List<SmallToolsArticleBeen>) {
                view.apply {
                    showArticles(t)
                }
            }
        }, id, type)
    }
}
