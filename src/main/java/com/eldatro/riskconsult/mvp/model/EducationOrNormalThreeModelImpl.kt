/*
 * Fetches one page of twenty articles from either the normal or the health listing and turns each
 * record into a MultipleTypeBeen. The work runs on the io scheduler, and the result reaches the
 * observer on the main thread.
 */
package com.eldatro.riskconsult.mvp.model

import android.annotation.SuppressLint
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.entity.commont.RiskThreeTypeBeen
import com.eldatro.riskconsult.mvp.contract.EducationOrNormalThreeContract
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EducationOrNormalThreeModelImpl : BaseModelImpl<Api>(), EducationOrNormalThreeContract.Model {

    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }

    @SuppressLint("CheckResult")
    override fun loadEducationList(observer: Observer<BaseEntity<List<MultipleTypeBeen>>>, type: String, code: Int, page: Int) {
        // Only codes 6 and 7 pick a request. Any other code yields null, so the run block is
        // skipped and the observer receives no callback at all.
        when(code){
            6-> api.pageNormal(type,page,20)
            7-> api.pageHealth(type,page,20)
            else-> null
        }?.run { map { t ->
            var entity: BaseEntity<List<MultipleTypeBeen>> = BaseEntity()
            var links = mutableListOf<MultipleTypeBeen>()

            // A null result or null records leaves links empty, so the observer still gets an
            // entity with an empty list.
            t.result?.records?.forEachIndexed { index, riskThreeTypeBeen ->
                links.add(MultipleTypeBeen().apply {
                    id = riskThreeTypeBeen.id
                    name = riskThreeTypeBeen.title
                    isToDetails = true
                    paragraphType = riskThreeTypeBeen.paragraphType
                    auditStatus = riskThreeTypeBeen.auditStatus
                    coverUrl = riskThreeTypeBeen.coverUrl
                    createTime = riskThreeTypeBeen.createTime
                    readNum = riskThreeTypeBeen.readNum
                    // The divider is hidden only on the last item: with three records, indexes 0
                    // and 1 get true and index 2 gets false.
                    showDivider = index+1 != t.result!!.records.size
                })
            }

            entity.resCode = t.resCode
            entity.errMsg = t.errMsg
            entity.result = links
            entity
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer) }

    }
}
