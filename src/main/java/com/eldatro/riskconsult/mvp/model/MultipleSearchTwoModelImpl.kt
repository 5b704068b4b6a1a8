/*
 * Builds network requests for a search screen that covers many result types, and passes each one
 * to subscribeOnScheduler together with the caller's observer. searchResults picks an endpoint by
 * the numeric type. It then maps the paged response into a BaseEntity holding a flat List<Any>,
 * after setting highlighted display fields on each record. Most types share highlightSearchResult.
 * Risk, TV, expert, hospital, live and college results are mapped inline because their records
 * expose different fields. The other methods pass endpoint observables through unchanged, and all
 * calls share the one lazily created api service.
 */
package com.eldatro.riskconsult.mvp.model

import app.text.copyResponseStatus
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen
import com.eldatro.riskconsult.mvp.contract.MultipleSearchTwoContract
import com.eldatro.riskconsult.ui.fragment.search.entity.DataSearchBeen
import io.reactivex.Observer

class MultipleSearchTwoModelImpl : BaseModelImpl<Api>(), MultipleSearchTwoContract.Model {

    /**
     * Created through NetManager on first access, then reused for every later call on this
     * instance.
     */
    override val api: Api by lazy { NetManager.instance.createService(Api::class.java) }

    /**
     * Sends the search task body as given; the Boolean result reaches observer through
     * subscribeOnScheduler.
     */
    override fun saveSearchTask(observer: Observer<BaseEntity<Boolean>>, been: RQSearchTaskBeen) {
        subscribeOnScheduler(observer, api.searchTask(been))
    }

    /**
     * type selects both the endpoint and the mapping, and page is passed through unchanged. Every
     * branch except type 22 forwards extra. For example, type 3 calls searchMedical with a page
     * size of 20 and runs the response through highlightSearchResult.
     */
    override fun searchResults(
        observer: Observer<BaseEntity<List<Any>>>,
        keyword: String?,
        type: Int,
        page: Int,
        extra: Int?
    ) {
        // Each search type has its own endpoint; matched keywords are wrapped in <em> tags
        val observable = when (type) {
            0 -> api.searchProgress(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            1 -> api.searchLecture(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            2 -> api.searchGuide(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            3 -> api.searchMedical(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            4 -> api.searchHint(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            5 -> api.searchHealth(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            6 -> api.searchNormal(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            // Types 7 and 8 use the risk endpoint with a fixed page size of 150.
            7, 8 -> api.searchRisk(keyword, page, 150, extra)
                .map {
                    // Risk records get both title and introduction highlighted, as in
                    // highlightSearchResult, but are mapped inline because that helper's parameter
                    // is typed to DataSearchBeen records.
                    BaseEntity<List<Any>>().apply {
                        // Records are appended to the list returned by copyResponseStatus, and
                        // that list is then assigned as result; the same pattern repeats in each
                        // inline branch below.
                        val list = copyResponseStatus(it, this)
                        it.result?.records?.forEachIndexed { index, been ->
                            been.ssTitle = setHighLight(been.title, "<em>", "</em>")
                            been.ssIntroduction = setHighLight(been.introduction, "<em>", "</em>")
                            been.isShowDivider = index != (it.result?.records?.size ?: -1)
                            list.add(been)
                        }
                        result = list
                    }
                }
            9 -> api.searchTv(keyword, page, 20, extra)
                .map {
                    // TV records highlight only the title.
                    BaseEntity<List<Any>>().apply {
                        val list = copyResponseStatus(it, this)
                        it.result?.records?.forEachIndexed { index, been ->
                            been.ssTitle = setHighLight(been.title, "<em>", "</em>")
                            been.isShowDivider = index != (it.result?.records?.size ?: -1)
                            list.add(been)
                        }
                        result = list
                    }
                }
            10 -> api.searchExpert(keyword, page, 20, extra)
                .map {
                    // Expert records highlight name rather than title, storing it in ssName.
                    BaseEntity<List<Any>>().apply {
                        val list = copyResponseStatus(it, this)
                        it.result?.records?.forEachIndexed { index, been ->
                            been.ssName = setHighLight(been.name, "<em>", "</em>")
                            been.isShowDivider = index != (it.result?.records?.size ?: -1)
                            list.add(been)
                        }
                        result = list
                    }
                }
            // Types 11 and 13 share the hospital endpoint; types 12, 20 and 21 have no branch and
            // fall through to else.
            11, 13 -> api.searchHospital(keyword, page, 20, extra)
                .map {
                    // Hospital records highlight three fields: name, address and rank.
                    BaseEntity<List<Any>>().apply {
                        val list = copyResponseStatus(it, this)
                        it.result?.records?.forEachIndexed { index, been ->
                            been.ssName = setHighLight(been.name, "<em>", "</em>")
                            been.ssAddress = setHighLight(been.address, "<em>", "</em>")
                            been.ssRank = setHighLight(been.rank, "<em>", "</em>")
                            been.isShowDivider = index != (it.result?.records?.size ?: -1)
                            list.add(been)
                        }
                        result = list
                    }
                }
            14 -> api.searchPoint(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            15 -> api.searchDrug(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            16 -> api.searchPregnancy(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            17 -> api.searchTest(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            18 -> api.searchDataCenter(keyword, page, 20, extra)
                .map { highlightSearchResult(it) }
            19 -> api.searchLive(keyword, page, 20, extra)
                .map {
                    // Live records highlight only the title.
                    BaseEntity<List<Any>>().apply {
                        val list = copyResponseStatus(it, this)
                        it.result?.records?.forEachIndexed { index, been ->
                            been.ssTitle = setHighLight(been.title, "<em>", "</em>")
                            been.isShowDivider = index != (it.result?.records?.size ?: -1)
                            list.add(been)
                        }
                        result = list
                    }
                }
            // Unlike every other branch, this one does not pass extra.
            22 -> api.searchCollege(keyword, page, 20)
                .map {
                    BaseEntity<List<Any>>().apply {
                        val list = copyResponseStatus(it, this)
                        // College records store the highlighted name in ssTitle, not ssName.
                        it.result?.records?.forEachIndexed { index, been ->
                            been.ssTitle = setHighLight(been.name, "<em>", "</em>")
                            been.isShowDivider = index != (it.result?.records?.size ?: -1)
                            list.add(been)
                        }
                        result = list
                    }

                }
            else -> null
        }
        // For a type without a branch, observable is null, so nothing is subscribed and this
        // method never calls observer.
        observable?.run {
            subscribeOnScheduler(observer, this)
        }
    }

    override fun loadDownloadInfo(
        observer: Observer<BaseEntity<DownloadInfoBeen>>,
        indexId: String
    ) {
        // The download info response for indexId is delivered to observer without mapping.
        subscribeOnScheduler(observer, api.checkDownloadCost(indexId))
    }

    override fun sendToEmail(
        observer: Observer<BaseEntity<Boolean>>,
        indexId: String,
        email: String
    ) {
        // Passes indexId and email to costCoinDownload; the Boolean outcome goes to observer
        // unchanged.
        subscribeOnScheduler(observer, api.costCoinDownload(indexId, email))
    }

    /**
     * Shared mapper for types 0 to 6 and 14 to 18. It sets ssTitle and ssIntroduction on the
     * original records in place and collects them into a new entity as List<Any>. If result or
     * records is null, the new entity's result is the copyResponseStatus list with no records
     * added.
     */
    fun highlightSearchResult(
        entity: BaseEntity<BaseListBeen<DataSearchBeen>>
    ): BaseEntity<List<Any>> {
        val highlighted = BaseEntity<List<Any>>()
        val list = copyResponseStatus(entity, highlighted)
        entity.result?.records?.forEachIndexed { index, been ->
            been.ssTitle = setHighLight(been.title, "<em>", "</em>")
            been.ssIntroduction = setHighLight(been.introduction, "<em>", "</em>")
            been.isShowDivider = index != (entity.result?.records?.size ?: -1)
            list.add(been)
        }
        highlighted.result = list
        return highlighted
    }
}
