/*
 * Fetches one page of exam study data of a given article type through Api.pageExamData, always
 * asking for 20 items per page, and hands the request together with the presenter's observer to
 * subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.score.exam.data.type

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamDataBeen
import io.reactivex.Observer

class DataTypeModelImpl : BaseModelImpl<Api>(),DataTypeContract.Model{
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadDataByType(
        observer: Observer<BaseEntity<BaseListBeen<ExamDataBeen>>>,
        examId: String,
        articleType: Int,
        page: Int
    ) { subscribeOnScheduler(observer,api.pageExamData(examId,articleType,page,20)) }
}
