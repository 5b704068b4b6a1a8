/*
 * Fetches the two-level risk type tree over the network and flattens it into one list for a
 * mixed-type list view, with each head row followed by its child rows. The service is created
 * lazily from NetManager. loadRiskTypes sets its own threading and mapping before passing the
 * result to the caller's observer. recordTypeVisit hands its log request to the base class helper
 * subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.RiskTypeContract
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Model that loads the risk type tree and logs a visit to a type by id.
 */
class RiskTypeModelImpl : BaseModelImpl<Api>(),RiskTypeContract.Model{
    /**
     * The service is created on first access and reused for every later call on this instance.
     */
    override val api by lazy { NetManager.getInstance().createService(Api::class.java)}

    override fun loadRiskTypes(observer: Observer<BaseEntity<List<MultipleTypeBeen>>>) {
        // map comes after observeOn, so the flattening below runs on the Android main thread.
        api.listRiskTwoTypes(-1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { entity ->
                // Flattens the two-level type tree into head rows followed by their numbered children
                val list = arrayListOf<MultipleTypeBeen>()
                // resCode and errMsg are copied even when result is null, and in that case the
                // list stays empty.
                val resultBeen = BaseEntity<List<MultipleTypeBeen>>()
                resultBeen.errMsg = entity.errMsg
                resultBeen.resCode = entity.resCode
                var headPosition = 0
                entity.result?.forEachIndexed { _, headsBeen ->
                    val headMultipleBeen = MultipleTypeBeen().apply {
                        id = headsBeen.id
                        parentId = headsBeen.parentId
                        name = headsBeen.name
                        asChild = headsBeen.asChild
                        deep = headsBeen.deep
                        icon = headsBeen.icon
                        isHead = true
                        // Only heads advance this counter, so heads get 0, 1, 2 in order no matter
                        // how many children each one has.
                        this.headPosition = headPosition++
                    }
                    list.add(headMultipleBeen)
                    var size = headsBeen.nodes.size
                    headsBeen.nodes.forEachIndexed { index, nodesBeen ->
                        list.add(
                            MultipleTypeBeen().apply {
                                id = nodesBeen.id
                                parentId = nodesBeen.parentId
                                name = nodesBeen.name
                                isHead = false
                                // Children are numbered from 1 within each head and padded to two
                                // digits: the 3rd child gets 03 and the 10th gets 10.
                                num = if (index + 1 <= 9)
                                    "0${index + 1}"
                                else "${index + 1}"
                                asChild = nodesBeen.asChild
                                deep = nodesBeen.deep
                                icon = nodesBeen.icon
                                // This is false only for a head's last child: with 3 children, 01
                                // and 02 get true and 03 gets false.
                                showDivider = index + 1 != size
                                parentBeen = headMultipleBeen
                            })
                    }
                }
                resultBeen.result = list
                resultBeen
            }
            .subscribe(observer)
    }

    override fun recordTypeVisit(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.logRiskTypeById(id))
    }
}
