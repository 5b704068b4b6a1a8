/*
 * Fetches a page of risk information filtered by fdaClass and fdaType, then turns each record into
 * a MultipleTypeBeen before it reaches the observer. It does not use subscribeOnScheduler. It
 * builds its own chain instead: the request, a map step that reshapes the response, subscription
 * on the io scheduler, and subscribeOnMain, which delivers the result to the observer.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.FDAContract
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import app.text.subscribeOnMain

class FDAModelImpl : BaseModelImpl<Api>(),
    FDAContract.Model {
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadFdaList(observer: Observer<BaseEntity<List<MultipleTypeBeen>>>, fdaClass: String, fdaType: String, current: Int) {
        // The first argument is always null here, and the page size is fixed at 20.
        api.pageRiskInfo(null,fdaClass,fdaType,current, 20)
            .map {
                // A new BaseEntity is built so the observer gets a flat list instead of the paged
                // wrapper. Only resCode and errMsg are copied across from the original response.
                val been = BaseEntity<List<MultipleTypeBeen>>()
                val list = ArrayList<MultipleTypeBeen>()
                // If result or records is null, nothing is added, and the observer still gets an
                // entity with an empty list.
                it.result?.records?.forEach {
                    MultipleTypeBeen().apply {
                        this.id = it.id
                        this.name = it.title
                        // Every mapped item is flagged to open details; the record's title becomes
                        // its name.
                        this.isToDetails = true
                        this.paragraphType = it.paragraphType
                        this.aliasName = it.aliasName
                    }.let { item->list.add(item) }
                }
                been.apply {
                    this.resCode = it.resCode
                    this.errMsg = it.errMsg
                    this.result = list
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribeOnMain(observer)
    }
}
