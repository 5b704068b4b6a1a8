/*
 * Fetches TV types with the literal argument "-1" and inserts a preselected catch-all entry with
 * an empty id at index 0 before the observer gets them.
 */
package com.eldatro.riskconsult.ui.video.tv

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import io.reactivex.Observer

class TVModelImpl : BaseModelImpl<Api>(), TVContract.Model {
    override val api by lazy { NetManager.instance.create(Api::class.java) }

    override fun loadTvList(observer: Observer<BaseEntity<MutableList<MultipleTypeBeen>>>) {
        val ob = api.listTvTypes("-1").map {
            // A null result passes through unchanged; an empty list still gets the entry, so its
            // size becomes 1.
            it.result?.let {list->
                val been=MultipleTypeBeen()
                been.name="全部内容"
                // Same empty id TVFragment posts when a label is deselected.
                been.id=""
                been.isSelect=true
                list.add(0,been)
            }
            it
        }
        subscribeOnScheduler(observer, ob)
    }
}
