/*
 * Submits a question and loads the list of question types. Each method hands the matching Api call
 * and the observer to subscribeOnScheduler from BaseModelImpl. The Api is created lazily by
 * NetManager, so it is first built when one of these methods runs.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.entity.request.RqPutQuestion
import com.eldatro.riskconsult.mvp.contract.PutQuestionContract
import io.reactivex.Observer

class PutQuestionModelImpl : BaseModelImpl<Api>(), PutQuestionContract.Model {

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun submitQuestion(observer: Observer<BaseEntity<Any>>, data: RqPutQuestion) {
        // The RqPutQuestion is passed to putQuestion as given, and the observer gets an untyped
        // BaseEntity<Any> back.
        subscribeOnScheduler(observer, api.putQuestion(data))
    }

    override fun loadQuestionTypes(observer: Observer<BaseEntity<MutableList<MultipleTypeBeen>>>) {
        subscribeOnScheduler(observer, api.listQuestionTypes())
    }
}
