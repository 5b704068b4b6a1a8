/*
 * Runs the keyword search for the mechanism tab and keeps its search history. A call to
 * searchMechanisms asks Api.searchHospital for one page of 20 records. A map step then fills each
 * record's ss display fields and its divider flag before subscribeOnScheduler hands the stream to
 * the caller's observer. The history database manager and the Api instance are each built lazily,
 * on first use.
 */
package com.eldatro.riskconsult.ui.fragment.search.mechanism

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.history.search.mechanism.SearchMechanismHistoryDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseModelImpl
import com.eldatro.riskconsult.ui.fragment.search.entity.MechanismSearchBeen
import io.reactivex.Observer

/**
 *< 搜索-机构 >
 */
class SerchMechanismModelImpl : SearchBaseModelImpl<SearchMechanismHistoryDBManager>(),
    SerchMechanismContract.Model {
    /**
     * The history manager comes from a getInstance call on the application context, so the
     * Fragment's context is not held here.
     */
    private val dbManager by lazy { SearchMechanismHistoryDBManager.getInstance(GlobalApplication.getContext()) }

    override fun getDatabase(): SearchMechanismHistoryDBManager = dbManager

    val model: Api
        get() = api

    /**
     * The Api is created once from NetManager's shared instance, and the model getter returns this
     * same object.
     */
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun searchMechanisms(
            observer: Observer<BaseEntity<BaseListBeen<MechanismSearchBeen>>>,
            keyword: String?,
            page: Int
    ) {
        // The third argument fixes the page size at 20. When result or records is null, the
        // forEach is skipped and the entity goes on to the observer unchanged.
        subscribeOnScheduler(observer, api.searchHospital(keyword, page, 20, null).map { been ->
            been.result?.records?.forEachIndexed { index, mechanismSearchBeen ->
                mechanismSearchBeen.ssName = setHighLight(
                        mechanismSearchBeen.name,
                        "<em>", "</em>"
                )
                // Address and rank go through the same setHighLight call with the same em tag pair
                // as the name.
                mechanismSearchBeen.ssAddress = setHighLight(
                        mechanismSearchBeen.address,
                        "<em>", "</em>"
                )
                mechanismSearchBeen.ssRank = setHighLight(
                        mechanismSearchBeen.rank,
                        "<em>", "</em>"
                )
                mechanismSearchBeen.isShowDivider = index != been.result?.records?.size ?: -1
            }
            // The map returns the same entity it received, with its records changed in place.
            been
        })
    }
}
