/*
 * Loads the current user's groups page by page and quits a group by its code, passing each API
 * observable to subscribeOnScheduler with the caller's observer.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.GroupBeen
import com.eldatro.riskconsult.mvp.contract.MyGroupContract
import io.reactivex.Observer

class MyGroupModelImpl : BaseModelImpl<Api>(), MyGroupContract.Model {

    override val api: Api by lazy { NetManager.instance.createService(Api::class.java) }

    override fun loadMyGroups(observer: Observer<BaseEntity<BaseListBeen<GroupBeen>>>, page: Int) {
        // Page size is fixed at 20, and the third argument is always null.
        subscribeOnScheduler(observer, api.pageMyGroups(page, 20, null))
    }

    override fun quitGroup(observer: Observer<BaseEntity<Boolean>>, groupCode: String) {
        // The Boolean result of leaving groupCode goes to observer unchanged.
        subscribeOnScheduler(observer, api.signOutGroup(groupCode))
    }
}
