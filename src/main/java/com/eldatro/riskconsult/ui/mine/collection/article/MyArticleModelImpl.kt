/*
 * Fetches one page of the user's collected articles from the Api service, 20 per page, and
 * delivers the result to the caller's observer through subscribeOnScheduler. The api instance is
 * created from NetManager on first use.
 */
package com.eldatro.riskconsult.ui.mine.collection.article

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MyCollectArticleBeen
import io.reactivex.Observer

class MyArticleModelImpl : BaseModelImpl<Api>(), MyArticleContract.Model{

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun fetchArticles(
            observer: Observer<BaseEntity<MyCollectArticleBeen>>,
        page: Int
    ) {
        // The activity compares against this page size of 20 to decide whether more pages may
        // follow.
        subscribeOnScheduler(observer, api.myArticle(page, 20))
    }
}
