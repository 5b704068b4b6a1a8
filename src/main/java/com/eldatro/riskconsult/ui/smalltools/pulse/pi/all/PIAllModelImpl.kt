/*
 * Makes the network calls for the all-data PI screen. Each method passes the caller's observer and
 * an Api request to the base class's subscribeOnScheduler, and results reach the presenter through
 * that observer.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi.all

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import io.reactivex.Observer

class PIAllModelImpl:BaseModelImpl<Api>(), PIAllContract.Model {
    /**
     * Built lazily from NetManager's singleton the first time api is read.
     */
    private val mApi by lazy { NetManager.getInstance().create<Api>(Api::class.java) }

    override val api: Api get() = mApi

    override fun loadPoints(observer: Observer<BaseEntity<MutableList<RQPIPointBeen>>>, type: Int) {
        subscribeOnScheduler(observer, api.listPulseAll(type))
    }

    override fun loadArticles(observer: Observer<BaseEntity<MutableList<SmallToolsArticleBeen>>>, id: String) {
        subscribeOnScheduler(observer, api.listRecommendArticles(id))
    }

}
