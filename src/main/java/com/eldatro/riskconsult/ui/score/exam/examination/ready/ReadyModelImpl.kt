/*
 * Supplies the two network calls of the ready screen through an Api created lazily from
 * NetManager. Each call hands the request and the caller's observer to subscribeOnScheduler. The
 * groupCode and examId are fixed at construction and go into the start request.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.ready

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamStartInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQExamStartBeen
import io.reactivex.Observer

class ReadyModelImpl(private val groupCode: String, private val examId: String) :
    BaseModelImpl<Api>(), ReadyContract.Model {
    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }

    override fun loadStartInfo(observer: Observer<BaseEntity<ExamStartInfoBeen>>) {
        subscribeOnScheduler(observer, api.startExam(RQExamStartBeen(groupCode, examId)))
    }

    override fun checkBaseFace(observer: Observer<BaseEntity<Boolean>>) {
        subscribeOnScheduler(observer, api.checkBaseFace())
    }

}
