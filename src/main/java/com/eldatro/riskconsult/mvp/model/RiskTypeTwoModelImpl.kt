/*
 * Loads either the item list or the option list for one risk category, chosen by an integer type,
 * and logs visits by id. Item results are reshaped into MultipleTypeBeen rows marked for opening
 * details. Option results are passed through unchanged via subscribeOnScheduler. When the type
 * matches no branch, no request is made and the observer never receives a callback.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.RiskTypeTwoContract
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RiskTypeTwoModelImpl : BaseModelImpl<Api>(),RiskTypeTwoContract.Model{
    override val api by lazy { NetManager.getInstance().createService(Api::class.java)}

    override fun loadRiskTypeItems(
        observer: Observer<BaseEntity<List<MultipleTypeBeen>>>,
        id: String?,
        type: Int
    ) {
        when(type){
            // Each branch asks for page 1 with Int.MAX_VALUE as the page size, so the whole set
            // comes back in one page.
            5 ->api.pageRiskInfo(id,
                null,
                null,
                1,Int.MAX_VALUE)
            6 ->api.pageNormal(id,1,Int.MAX_VALUE)
            7 ->api.pageHealth(id,1,Int.MAX_VALUE)
            else -> null
        }?.map {
            BaseEntity<List<MultipleTypeBeen>>().apply {
                val list = arrayListOf<MultipleTypeBeen>()
                // Only id, title and paragraphType are carried over. A null result or null records
                // gives an empty list, and the response code is still kept.
                it.result?.records?.forEach {records ->
                    list.add(MultipleTypeBeen().apply {
                        this.id = records.id
                        name = records.title
                        isToDetails = true
                        paragraphType = records.paragraphType
                    })
                }
                resCode = it.resCode
                errMsg = it.errMsg
                result = list
            }
        }?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(observer)
    }

    override fun loadRiskTypeOptions(
        observer: Observer<BaseEntity<List<MultipleTypeBeen>>>,
        parentId: String,
        type: Int
    ) {
        // Type 8 is accepted here but not by loadRiskTypeItems; unknown types subscribe nothing.
        when(type){
            5 -> api.listRiskTypes(parentId)
            6 -> api.listNormalTypes(parentId)
            7 -> api.listHealthTypes(parentId)
            8 -> api.listFdaTypes(parentId)
            else -> null
        }?.let {
            subscribeOnScheduler(observer, it)
        }
    }

    /**
     * This uses logRiskType, while recordDetailVisit below uses logRiskTypeById, which is the same
     * call that RiskTypeModelImpl.recordTypeVisit makes.
     */
    override fun recordVisit(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.logRiskType(id))
    }

    override fun recordDetailVisit(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.logRiskTypeById(id))
    }
}
