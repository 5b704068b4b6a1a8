/*
 * Loads data for the Q&A screen from Api, created through NetManager, and hands each request to
 * subscribeOnScheduler with the caller's observer. The label request edits the server list before
 * delivery, and the symposium check is passed on as is.
 */
package com.eldatro.riskconsult.ui.qa.qaone

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import io.reactivex.Observer

class QAModelImpl : BaseModelImpl<Api>(), QAContract.Model {

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun getMultipleTypeList(observer: Observer<BaseEntity<List<MultipleTypeBeen>>>) {
        // Inserts a selected "全部内容" entry with an empty id at index 0 only when result is
        // non-null; server [A, B] becomes [全部内容, A, B]. Its empty id matches the id the fragment
        // posts when a label is deselected. The same entity is passed on.
        val ob = api.listQuestionTypes().map { t ->
            t.result?.run {
                MultipleTypeBeen().apply {
                    name = "全部内容"
                    id = ""
                    isSelect = true
                    add(0,this)
                }
            }
            t
        }
        subscribeOnScheduler(observer,ob)
    }

    override fun checkQAState(observer: Observer<BaseEntity<Boolean>>) {
        subscribeOnScheduler(observer,api.checkCurrentSymposia())
    }
}
