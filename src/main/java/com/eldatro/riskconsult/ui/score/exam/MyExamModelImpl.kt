/*
 * Data layer for the exam screen. Each method hands the matching request from the lazily created
 * Api to subscribeOnScheduler together with the caller's observer, so results reach the presenter
 * only through that observer.
 */
package com.eldatro.riskconsult.ui.score.exam

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.score.exam.entity.MyExamTitleBeen
import io.reactivex.Observer

class MyExamModelImpl : BaseModelImpl<Api>(), MyExamContract.Model {

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadExamTitles(observer: Observer<BaseEntity<List<MyExamTitleBeen>>>) {
        subscribeOnScheduler(observer, api.listExamColumns())
    }

    override fun checkReportGroup(observer: Observer<BaseEntity<Boolean>>) {
        subscribeOnScheduler(observer, api.checkReportGroup())
    }

}
