/*
 * Loads type lists and 20-item pages of records for type 6 or 7, and reshapes them into
 * MultipleTypeBeen items for the view. Each method picks an Api call by type and transforms the
 * response in map. It then runs the request on the io scheduler and delivers the result to the
 * observer on the Android main thread. Any other type leaves the chain null, so nothing is
 * requested and the observer is never called.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.NormalValueContract
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NormalValueModelImpl : BaseModelImpl<Api>(), NormalValueContract.Model {

    /**
     * Built lazily by NetManager the first time a method reads api.
     */
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadTypeList(observer: Observer<BaseEntity<MutableList<MultipleTypeBeen>>>, type: Int) {
        when(type){
            6 -> api.listNormalTypes("-1")
            7 -> api.listHealthTypes("-1")
            else -> null
        }?.map {
            // Every type gets the same target activity path and an icons list split from its
            // comma-separated icon string, so "a.png,b.png" becomes two entries. A null result
            // skips this, and the entity passes through unchanged.
            it.result?.forEach{ beanItem ->
                beanItem.toPath = "com.eldatro.riskconsult.ui.activity.NormalValueActivity"
                val list = ArrayList<String>()
                beanItem.icons = list.apply { addAll(beanItem.icon.split(",")) }
            }
            return@map it
        }?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(observer)
    }

    override fun loadNormalValues(observer: Observer<BaseEntity<MutableList<MultipleTypeBeen>>>,
                        type: Int, page: Int) {
        when(type){
            6 -> api.pageNormal(null, page, 20)
            7 -> api.pageHealth(null, page, 20)
            else -> null
        }?.map {
            // A new entity keeps the server's resCode and errMsg, but its result is replaced by
            // the mapped list. A null result or null records yields an empty list.
            val resultBean = BaseEntity<MutableList<MultipleTypeBeen>>()
            val list = ArrayList<MultipleTypeBeen>()
            // The list index sets showDivider: with three records, indices 0 and 1 get true and
            // index 2 gets false.
            it.result?.records?.forEachIndexed { index, riskAudited ->
                val bean = MultipleTypeBeen().apply {
                    id = riskAudited.id
                    name = riskAudited.title
                    isToDetails = true
                    paragraphType = riskAudited.paragraphType
                    auditStatus = riskAudited.auditStatus
                    coverUrl = riskAudited.coverUrl
                    createTime = riskAudited.createTime
                    readNum = riskAudited.readNum

                    // no divider after the last record
                    showDivider = index + 1 != it.result!!.records.size
                }
                list.add(bean)
            }
            resultBean.resCode = it.resCode
            resultBean.errMsg = it.errMsg
            resultBean.result = list
            return@map resultBean
        }?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(observer)
    }

}
