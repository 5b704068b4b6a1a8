/*
 * Builds the score mall's network requests from the Api service and passes each stream, with the
 * caller's observer, to subscribeOnScheduler. The score, update and address-type requests go
 * through unchanged. loadGoods maps the grouped product response into one flat list and copies
 * resCode and errMsg onto a new BaseEntity.
 */
package com.eldatro.riskconsult.ui.score.mall

import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.GoodsBeen
import com.eldatro.riskconsult.entity.commont.ScoreBeen
import com.eldatro.riskconsult.ui.score.mall.ShopMallContract.Model

import io.reactivex.Observer

import java.util.ArrayList

class ShopMallModelImpl : BaseModelImpl<Api>(), Model {

    /**
     * Created from NetManager's shared instance on first access rather than at construction.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadUserScore(observer: Observer<BaseEntity<ScoreBeen>>) {
        subscribeOnScheduler(observer, api.coinInfo)
    }

    override fun checkUpdate(observer: Observer<BaseEntity<UpdateInfo>>) {
        subscribeOnScheduler(observer, api.getLastAppVersion(1))
    }

    override fun checkAddressType(observer: Observer<BaseEntity<Boolean>>) {
        subscribeOnScheduler(observer, api.checkAddressType())
    }

    override fun loadGoods(observer: Observer<BaseEntity<List<GoodsBeen>>>, versionCode: String) {
        api.getShopProducts(versionCode).map {
            val newEntity = BaseEntity<List<GoodsBeen>>()
            val newList = ArrayList<GoodsBeen>()
            // A group with an empty productList adds nothing, and a null result or list leaves the
            // list empty; for example, group A with two items and group B with none give [header
            // A, a1, a2].
            it.result?.productList?.onEach { goodsType ->
                if (goodsType.productList.isNotEmpty()) {
                    // header row (type 9999) carrying the goods type's title
                    newList += GoodsBeen().apply {
                        this.type = 9999
                        this.title = goodsType.name.type
                    }
                    newList.addAll(goodsType.productList)
                }
            }
            newEntity.result = newList
            newEntity.resCode = it.resCode
            newEntity.errMsg = it.errMsg
            newEntity
        }.run { subscribeOnScheduler(observer, this) }
    }
}
