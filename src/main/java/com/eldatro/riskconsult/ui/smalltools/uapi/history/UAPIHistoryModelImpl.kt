/*
 * Builds the request for one page of history, picking one of two Api list calls by the From value,
 * and hands it with the observer to subscribeOnScheduler from BaseModelImpl.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIHistoryBeen

import io.reactivex.Observable
import io.reactivex.Observer

class UAPIHistoryModelImpl : BaseModelImpl<Api>(), UAPIHistoryContract.Model {

    /**
     * Created on first use from NetManager's shared instance.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadHistory(
        observer: Observer<BaseEntity<BaseListBeen<UAPIHistoryBeen>>>,
        current: Int,
        from: UAPIHistoryActivity.From
    ) {
        // Both calls take the page number counted from 1 and a page size of 20, the size
        // showHistory checks to decide whether more pages may follow.
        val api: Observable<BaseEntity<BaseListBeen<UAPIHistoryBeen>>> = when(from){
            UAPIHistoryActivity.From.UAPI-> api.listUmbilicalPulse(current, 20 )
            UAPIHistoryActivity.From.MCAPI-> api.listBrainPulse(current, 20 )
        }
        subscribeOnScheduler(observer, api)
    }

}
