/*
 * Loads the article list for an id and type: the request comes from the Api client and goes, with
 * the caller's observer, to the inherited subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.standard

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import io.reactivex.Observer

class StandardModelImpl : BaseModelImpl<Api>(), StandardContract.Model {

    /**
     * Created on the first loadArticles call, not when the model is constructed.
     */
    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }

    override fun loadArticles(observer: Observer<BaseEntity<List<SmallToolsArticleBeen>>>, id: String, type: String) {
        subscribeOnScheduler(observer, api.listToolArticles(id, type))
    }
}
