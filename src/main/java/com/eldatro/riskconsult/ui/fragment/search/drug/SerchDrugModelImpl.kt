/*
 * Fetches one page of risk-information search results for a drug keyword and supplies the drug
 * search-history database to the shared search base model. The request runs on an IO scheduler,
 * and a map step adds highlighted title and introduction text and a divider flag to each record.
 * The entity then reaches the caller's observer.
 */
package com.eldatro.riskconsult.ui.fragment.search.drug

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.history.search.drug.SearchDrugHistoryDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseModelImpl
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers

class SerchDrugModelImpl
    : SearchBaseModelImpl<SearchDrugHistoryDBManager>(), SerchDrugContract.Model {

    // Built once, on first use, from the application context; getDatabase returns this same
    // instance every time.
    private val dbManager by lazy { SearchDrugHistoryDBManager.getInstance(GlobalApplication.getContext()) }

    override val api by lazy { NetManager.getInstance().create(Api::class.java) }


    override fun getDatabase(): SearchDrugHistoryDBManager { return dbManager }

    override fun searchDrugs(observer: Observer<BaseEntity<BaseListBeen<RiskInformationSearchBeen>>>,
                        searchKey: String?, page: Int) {
        // Asks for page `page` with a fixed page size of 20, and passes null as the last argument.
        api.searchRisk(searchKey, page, 20,null)
            .map { entity ->
                // highlight the matched keywords; only the last record has no divider
                entity.result?.records
                    ?.forEachIndexed { index, riskInformationSearchBeen ->
                        riskInformationSearchBeen.ssTitle = setHighLight(riskInformationSearchBeen.title, "<em>", "</em>")
                        riskInformationSearchBeen.ssIntroduction = setHighLight(riskInformationSearchBeen.introduction, "<em>", "</em>")
                        // For 3 records, size minus 1 is 2, so indices 0 and 1 get true and index
                        // 2 gets false.
                        riskInformationSearchBeen.isShowDivider = index != entity.result?.records?.size?.minus(1)
                    }
                entity
            }
            .subscribeOn(Schedulers.io())
            .subscribe(observer)
    }

}
