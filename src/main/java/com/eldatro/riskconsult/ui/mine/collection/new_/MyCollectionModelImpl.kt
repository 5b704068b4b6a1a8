/*
 * Builds the collection screen's single list by requesting four collection categories together and
 * merging them into one sectioned list. Observable.zip waits until each of the four requests has
 * emitted, then combines their results once; if any request fails, the merged stream fails
 * instead. The merged BaseEntity carries the first response code that differs from 0x200, chosen
 * by pickResCode.
 */
package com.eldatro.riskconsult.ui.mine.collection.new_

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.CollectHeadBeen
import com.eldatro.riskconsult.entity.commont.CollectHeadType
import com.eldatro.riskconsult.entity.commont.CollectionEmpty
import com.eldatro.riskconsult.entity.commont.CollectionSpace
import io.reactivex.Observable
import io.reactivex.Observer

class MyCollectionModelImpl : BaseModelImpl<Api>(),MyCollectionContract.Model{
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun fetchNewCollection(observer: Observer<BaseEntity<List<Any>>>) {
        val observable = Observable.zip(
            api.myArticle(1, 3),
            api.myVideo(1, 3),
            api.myQA(1, 3),
            api.collectLive(1, 3),
        ) { article, video, pageQA, pageLive ->
            val responseBean = BaseEntity<List<Any>>()
            responseBean.resCode =
                pickResCode(
                    article.resCode,
                    video.resCode,
                    pageQA.resCode,
                    pageLive.resCode
                )
            // Each section is a header, then its records or a single CollectionEmpty, then a
            // CollectionSpace; the last section gets no spacer. For example, 2 articles and
            // nothing else gives 12 items: header, 2 records, spacer, then header, empty, spacer
            // twice, then header, empty.
            val list = mutableListOf<Any>()
            //头部-文章
            list.add(CollectHeadBeen("【文章类】", CollectHeadType.ARTICLE))
            if (!article.result?.records.isNullOrEmpty())//是否有数据
                list.addAll(article.result?.records!!)
            else
                list.add(CollectionEmpty())
            //底部-占位
            list.add(CollectionSpace())

            //头部-视频
            list.add(CollectHeadBeen("【视频类】", CollectHeadType.VIDEO))
            if (!video.result?.records.isNullOrEmpty())//是否有数据
                list.addAll(video.result?.records!!)
            else
                list.add(CollectionEmpty())
            //底部-占位
            list.add(CollectionSpace())

            //头部-问答
            list.add(CollectHeadBeen("【问答类】", CollectHeadType.QA))
            if (!pageQA.result?.records.isNullOrEmpty())//是否有数据
                list.addAll(pageQA.result?.records!!)
            else
                list.add(CollectionEmpty())
            //底部-占位
            list.add(CollectionSpace())

            //头部-直播
            list.add(CollectHeadBeen("【直播类】", CollectHeadType.LIVE))
            if (!pageLive.result?.records.isNullOrEmpty())//是否有数据
                list.addAll(pageLive.result?.records!!)
            else
                list.add(CollectionEmpty())

            responseBean.result = list
            responseBean
        }
        subscribeOnScheduler(observer, observable)
    }

    /**
     * Scans the codes in argument order and returns the first one not equal to 0x200, and a null
     * counts as different. If every code equals 0x200, or none is given, it returns 0x200. For
     * instance, (0x200, E1, E2) gives E1.
     */
    fun pickResCode(vararg codeList: String?): String? {
        for (i in codeList) {
            if (i != "0x200") {
                return i
            }
        }
        return "0x200"
    }
}
