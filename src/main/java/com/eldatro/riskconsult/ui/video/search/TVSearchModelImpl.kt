/*
 * Fetches pages of video search results from the network API and supplies the TV history database
 * to its database-aware base model.
 */
package com.eldatro.riskconsult.ui.video.search

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.history.tvhistory.TVHistoryDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.dbbase.DBBaseModelImpl
import com.eldatro.riskconsult.entity.commont.TVContentBeen
import io.reactivex.Observer

class TVSearchModelImpl : DBBaseModelImpl<Api, TVHistoryDBManager>(), TVSearchContract.Model {
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }
    private val dbManager by lazy {TVHistoryDBManager.getInstance(GlobalApplication.getContext()) }

    override fun getDatabase(): TVHistoryDBManager
        = dbManager

    override fun searchVideos(
        observer: Observer<BaseEntity<BaseListBeen<TVContentBeen>>>,
        typeId: String?,
        categoryId: Int?,
        keyWords: String?,
        page: Int
    ) {
        // Always asks for 20 items per page, the size the activity compares against to decide
        // whether more pages remain, and hands the call with its observer to the inherited
        // subscribeOnScheduler.
        subscribeOnScheduler(observer, api.tvPage(typeId, categoryId, keyWords, page, 20))
    }
}
