/*
 * Turns a list request into a paged pageClientQuestions call on the network Api and hands that
 * call, with the fragment's observer, to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.qa.qamultiple

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import io.reactivex.Observer

class QATwoModelImpl : BaseModelImpl<Api>(),QATwoContract.Model {

    /**
     * position and current are sent to pageClientQuestions as given (pages of 20), and the result goes to
     * observer through subscribeOnScheduler.
     */
    override fun getQAList(
        observer: Observer<BaseEntity<BaseListBeen<QAContentBeen>>>,
        position: Int?,
        typeId: String?,
        keyWords: String?,
        current: Int
    ) {
        subscribeOnScheduler(
            observer,
            api.pageClientQuestions(
                position,
                typeId,
                keyWords,
                current,
                20
            )
        )
    }

    /**
     * The Api instance is taken from NetManager only when api is first read, and the same instance
     * then serves every later getQAList call.
     */
    val apiLazy = lazy {
        NetManager.getInstance().get(Api::class.java)
    }

    override val api by apiLazy
}
