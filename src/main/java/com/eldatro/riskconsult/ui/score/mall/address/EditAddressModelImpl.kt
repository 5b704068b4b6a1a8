/*
 * Loads and saves a shop order's delivery address through an Api service that NetManager creates
 * on first use. Each request and its observer go to subscribeOnScheduler from BaseModelImpl.
 */
package com.eldatro.riskconsult.ui.score.mall.address

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ShopAddressInfoBeen
import io.reactivex.Observer

class EditAddressModelImpl : BaseModelImpl<Api>(),EditAddressContract.Model{

    override val api:Api by lazy { NetManager.getInstance().create<Api>(Api::class.java) }
    override fun saveAddress(observer: Observer<BaseEntity<Boolean>>, params: ShopAddressInfoBeen) {
        subscribeOnScheduler(observer,api.updateExpress(params))
    }

    override fun loadAddress(
        observer: Observer<BaseEntity<ShopAddressInfoBeen>>,
        orderId: String
    ) {
        // The map runs on each emitted entity before the observer gets it. When result is null,
        // the safe call skips the assignment and the entity passes through unchanged.
        subscribeOnScheduler(observer,api.getExpressAddress(orderId).map{
            // attach the order id to the loaded address
            it.result?.oid = orderId
            it
        })
    }

}
