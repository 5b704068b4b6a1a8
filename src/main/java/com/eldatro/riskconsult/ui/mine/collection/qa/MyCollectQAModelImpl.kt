/*
 * Fetches one page of collected Q&A from the Api and subscribes the given observer through the
 * base model's scheduler helper.
 */
package com.eldatro.riskconsult.ui.mine.collection.qa

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MyCollectQABeen

import io.reactivex.Observer

class MyCollectQAModelImpl : BaseModelImpl<Api>(), MyCollectQAContract.Model {
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun fetchQas(observer: Observer<BaseEntity<MyCollectQABeen>>, page: Int) {
        // The activity compares against this page size of 20 to detect the last page.
        val ob = api.myQA(page, 20).map { t -> t }
        subscribeOnScheduler(observer, ob)
    }
}
