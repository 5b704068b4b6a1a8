/*
 * Loads pages of expert QA entries for an id through the lazily built Api client and passes each
 * request, with the caller's observer, to the base class's subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ExpertQABeen
import com.eldatro.riskconsult.mvp.contract.ExpertQAContract
import io.reactivex.Observer

class ExpertQAModelImpl : BaseModelImpl<Api>(),
    ExpertQAContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadExpertQaList(observer: Observer<BaseEntity<BaseListBeen<ExpertQABeen>>>,
                              id: String?,
                              current: Int) {
        // The page size is fixed at 20, and current is passed through unchanged, so the caller
        // must track which page to ask for next.
        subscribeOnScheduler(observer, api.listHomeQA(id,current,20))
    }
}
