/*
 * Model layer for the calculator screens. It lazily builds the Api service through NetManager.
 * Each contract method turns its argument into one Api request and passes that request, with the
 * caller's observer, to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.basemvp

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import io.reactivex.Observer

abstract class CalculatorModelImpl : BaseModelImpl<Api>(), CalculatorContract.Model {

    /**
     * Created on first use, so building the model does no network setup until a request is made.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun submitCalculation(observer: Observer<BaseEntity<Boolean>>, params: RQCalculatorTaskBeen) {
        subscribeOnScheduler(observer,api.submitCalculatorTask(params))
    }

    /**
     * The id is passed unchanged as the key for the recommended-article request.
     */
    override fun loadArticles(observer: Observer<BaseEntity<List<SmallToolsArticleBeen>>>, id: String) {
        subscribeOnScheduler(observer,api.listRecommendArticles(id))
    }
}
