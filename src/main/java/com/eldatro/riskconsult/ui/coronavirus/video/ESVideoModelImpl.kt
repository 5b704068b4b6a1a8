package com.eldatro.riskconsult.ui.coronavirus.video

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen

import io.reactivex.Observer

class ESVideoModelImpl : BaseModelImpl<Api>(), ESVideoContract.Model {
    /**
     * type = 2 keeps this list separate from the other article lists that share getArticleList.
     */
    override fun fetchVideos(observer: Observer<BaseEntity<BaseListBeen<ESArcticleBeen>>>, page: Int) {
        subscribeOnScheduler(
            observer,
            api.getArticleList(page = page, type = 2)
        )
    }

    /**
     * Built once per model on first use and then reused for every page request.
     */
    val api by lazy {
        NetManager.instance.create(Api::class.java)
    }
}
