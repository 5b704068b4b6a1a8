/*
 * Loads FDA search options in one or two requests. Types for "-1" are fetched first. If exactly
 * one type comes back, that type's children are fetched and replace it. The resulting stream goes
 * to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.FDASearchOneContract
import io.reactivex.Observable
import io.reactivex.Observer

class FDASearchOneModelImpl : BaseModelImpl<Api>(),
    FDASearchOneContract.Model {
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadFdaSearchOptions(observer: Observer<BaseEntity<List<MultipleTypeBeen>>>) {
        val observable = api.listFdaTypes("-1")
            .flatMap { t ->
                if (t.result?.size==1) api.listFdaTypes(t.result!![0].id)
                else Observable.create<BaseEntity<List<MultipleTypeBeen>>> {
                    it.onNext(t)
                    it.onComplete()
                }
            }
        subscribeOnScheduler(observer, observable)
    }
}
