/*
 * Fetches all study material of an exam and flattens it for the list. Each group that has items
 * becomes a header row of type 9999 followed by its items. The server's code and message are
 * copied into the new result before the base class subscribes the observer.
 */
package com.eldatro.riskconsult.ui.score.exam.data.list

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamDataBeen
import io.reactivex.Observer

class LearnDataListModelImpl : BaseModelImpl<Api>() ,LearnDataListContract.Model{
    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }

    override fun loadExamData(observer: Observer<BaseEntity<List<ExamDataBeen>>>, examId: String) {
        api.listAllExamData(examId)
            .map { netResult ->
                BaseEntity<List<ExamDataBeen>>().also { baseEntity ->
                    val examDataBeans = mutableListOf<ExamDataBeen>()
                    // A null result yields an empty list. Groups with no items are skipped along
                    // with their header, so a header never appears without items.
                    netResult.result?.forEach { netBeen ->
                        if(netBeen.examDataInfos.isNotEmpty()){
                            // The header takes the group's model as its title and keeps the
                            // group's articleType and moreInfo.
                            examDataBeans.add(
                                ExamDataBeen(
                                    articleType = netBeen.articleType,
                                    title = netBeen.model,
                                    moreInfo = netBeen.moreInfo,
                                    type = 9999
                                )
                            )
                            examDataBeans.addAll(netBeen.examDataInfos)
                        }
                    }
                    baseEntity.errMsg = netResult.errMsg
                    baseEntity.resCode = netResult.resCode
                    baseEntity.result = examDataBeans
                }
            }
            .let { observable -> subscribeOnScheduler(observer, observable) }
    }
}
