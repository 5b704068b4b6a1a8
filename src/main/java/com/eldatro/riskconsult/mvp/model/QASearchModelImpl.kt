/*
 * Fetches paged client-question search results from the server and exposes a lazily created
 * question-history database manager through getDatabase. Each search hands its request and the
 * caller's observer to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.history.qahistory.QAHistoryDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.dbbase.DBBaseModelImpl
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.mvp.contract.QASearchContract
import io.reactivex.Observer

class QASearchModelImpl : DBBaseModelImpl<Api,QAHistoryDBManager>(), QASearchContract.Model {

    override fun getDatabase(): QAHistoryDBManager = dbManager

    /**
     * Created on first access from the application context, not from an activity.
     */
    private val dbManager: QAHistoryDBManager by lazy {
        QAHistoryDBManager.getInstance(GlobalApplication.getContext())
    }

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun searchQuestions(
        observer: Observer<BaseEntity<BaseListBeen<QAContentBeen>>>,
        descCode: Int?,
        typeId: String?,
        title: String?,
        page: Int
    ) {
        // The page size is fixed at 20, and a null descCode, typeId or title is forwarded
        // unchanged.
        subscribeOnScheduler(observer, api.pageClientQuestions(descCode, typeId, title, page, 20))
    }
}
