/*
 * Requests one page of NT history from the Api, always asking for 20 records, and subscribes the
 * caller's observer through subscribeOnScheduler. The Api is created from NetManager on first use.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams
import io.reactivex.Observer

class NewNTModelImpl : BaseModelImpl<Api>(), NewNTContract.Model {

    override fun loadNewNTHistory(observer: Observer<BaseEntity<BaseListBeen<NewNTParams>>>, current: Int){
        subscribeOnScheduler(observer,api.listNt(current,20))
    }

    override val api: Api by lazy { NetManager.getInstance().create<Api>(Api::class.java) }
}
