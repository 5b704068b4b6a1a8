/*
 * Requests one page of the user's questions, 20 per page, for a given asExamine value. It passes
 * the Api call and the caller's observer to subscribeOnScheduler from BaseModelImpl.
 */
package com.eldatro.riskconsult.ui.mine.qa.question

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import io.reactivex.Observer

class QuestionModelImpl :
    BaseModelImpl<Api>(),
    QuestionContract.Model {
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun fetchQuestions(observer: Observer<BaseEntity<BaseListBeen<QAContentBeen>>>, asExamine: Int, page: Int) {
        subscribeOnScheduler(observer, api.pageMyQuestions(asExamine, page, 20))
    }
}
