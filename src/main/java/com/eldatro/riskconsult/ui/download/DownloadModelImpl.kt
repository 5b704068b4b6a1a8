/*
 * Fetches download search results from the Api and flattens them into one display list, and
 * forwards cost-check and coin-download requests. For a search, the keyword is URL-encoded, and
 * each non-empty group becomes a header row, its items and a separator row, kept in server order.
 * Groups with no items are dropped. Each request is handed to subscribeOnScheduler together with
 * the caller's observer.
 */
package com.eldatro.riskconsult.ui.download

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.Bo
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen
import io.reactivex.Observer
import java.net.URLEncoder

class DownloadModelImpl : BaseModelImpl<Api>(),
    DownloadContract.Model {

    /**
     * The Api is created on first access of api and the same instance is reused by all three
     * requests.
     */
    private val apiLazy = lazy { NetManager.getInstance().create(Api::class.java) }
    override val api: Api get() = apiLazy.value

    override fun loadDownloadList(
        observer: Observer<BaseEntity<List<Bo>>>,
        keyword: String
    ) {
        // URLEncoder uses form encoding, so, for example, a space in the keyword is sent as "+".
        val sendKey: String = URLEncoder.encode(keyword, "UTF-8") //编码url


        // Example: groups A with 2 items and B with 0 items give 4 rows: A's header, its 2 items
        // and a separator, with nothing for B.
        api.searchAllDownloads(sendKey)
            .map {
                val oldEntity = it
                // A new entity is built instead of reusing the response, and if result is null the
                // list stays empty.
                val newEntity = BaseEntity<List<Bo>>()

                val newList =  mutableListOf<Bo>()
                oldEntity.result?.let {
                    it.forEach {
                        if (it.boList.isNotEmpty()) {
                            // 分组头部
                            newList.add(Bo().apply {
                                title = it.typeName
                                // When the group message contains this literal text, the header
                                // shows no message.
                                titleMessage = if(it.message.contains("更多0条")) "" else it.message
                                resType = 9999
                                // Reading boList[0] can't fail here because the group was just
                                // checked to be non-empty.
                                headType = it.boList[0].resType
                            })
                            it.boList.forEach {
                                // Each item gets titleSB from its title, with a null title treated
                                // as empty, before it is added.
                                it.titleSB = setHighLight(it.title ?: "","<em>","</em>")
                                newList.add(it)
                            }
                            // 分组分隔线
                            newList.add(Bo().apply { resType = 9998 })
                        }

                    }
                }

                newEntity.result = newList
                // The server's errMsg and resCode are copied so the observer still sees the
                // response status.
                newEntity.errMsg = oldEntity.errMsg
                newEntity.resCode = oldEntity.resCode
                newEntity
            }
            .apply { subscribeOnScheduler(observer, this) }
    }

    override fun loadDownloadInfo(
        observer: Observer<BaseEntity<DownloadInfoBeen>>,
        indexId:String
    ) {
        subscribeOnScheduler(observer, api.checkDownloadCost(
            indexId
        ))
    }

    override fun requestDownload(
        observer: Observer<BaseEntity<Boolean>>,
        indexId: String,
        email:String
    ) {
        subscribeOnScheduler(observer, api.costCoinDownload(
            indexId,
            email
        ))
    }
}
