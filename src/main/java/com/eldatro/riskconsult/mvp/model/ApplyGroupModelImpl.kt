/*
 * Lets a user search groups and apply to join one. Each method forwards its arguments to one Api
 * call and hands the resulting observable, with the caller's observer, to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.GroupBeen
import com.eldatro.riskconsult.mvp.contract.ApplyGroupContract
import io.reactivex.Observer

class ApplyGroupModelImpl : BaseModelImpl<Api>(), ApplyGroupContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun joinGroup(observer: Observer<BaseEntity<Boolean>>, groupCode: String) {
        subscribeOnScheduler(observer, api.applyGroup(groupCode))
    }

    /**
     * searchGroup takes the arguments in a different order from this method: keyword first, then
     * page, then a fixed page size of 20.
     */
    override fun loadGroups(observer: Observer<BaseEntity<BaseListBeen<GroupBeen>>>, page:Int, word: String) {
        subscribeOnScheduler(observer, api.searchGroup(word, page, 20))
    }

}
