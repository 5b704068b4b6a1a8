/*
 * Runs a paged keyword search against one of many search endpoints chosen by an integer type. It
 * turns each typed response into a BaseEntity holding a plain List<Any?>, so one observer can take
 * every kind of result. searchMore picks the Api call and page size and attaches an RxJava map
 * that wraps each record's text fields with setHighLight, using <em> and </em> as the delimiters.
 * It then hands the stream and the caller's observer to subscribeOnScheduler. Types whose records
 * carry title and introduction share highlightDataSearch, while risk, video, expert, hospital and
 * live records have their own inline mapping.
 */
package com.eldatro.riskconsult.ui.consultation.search.more

import app.text.copyResponseStatus
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.fragment.search.entity.DataSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.ExpertSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.LiveSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.MechanismSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.VideoSearchBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.Function

/**
 * Model half of the search-more screen: searchMore returns nothing, so the caller receives results
 * only through the observer it passes in.
 */
class SearchMoreModelImpl : BaseModelImpl<Api>(), SearchMoreContract.Model {
    /**
     * Built on first use from the NetManager singleton, and every branch of searchMore goes
     * through this one instance, so the first search triggers its creation.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    /**
     * keyword and flag are forwarded to the endpoint as given, null included, and page is passed
     * through unchanged. type picks the endpoint: for example type 3 calls searchMedical with page
     * size 20, while type 12, any value above 19 and any negative value match no branch.
     */
    override fun searchMore(
        observer: Observer<BaseEntity<List<Any?>>>,
        keyword: String?,
        type: Int,
        page: Int,
        flag: Int?
    ) {
        // Each branch only builds the request stream, and nothing is sent until
        // subscribeOnScheduler below subscribes to it; an unmatched type gives null here.
        val observable: Observable<BaseEntity<List<Any?>>>? = when (type) {
            0 -> api.run {
                // The literal 20 is the page size passed to the endpoint, and the map that follows
                // runs on each emitted response, converting it through highlightDataSearch.
                searchProgress(keyword, page, 20, flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>,
                            BaseEntity<List<Any?>>> {
                        // apply here only delegates, and the same delegation repeats in the
                        // branches for types 1 to 6 and 14 to 18.
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
                            return highlightDataSearch(entity)
                        }
                    })
            }
            1 -> api.run {
                searchLecture(keyword, page, 20, flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>,
                            BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
                            return highlightDataSearch(entity)
                        }
                    })
            }
            2 -> api.run {
                searchGuide(keyword, page, 20, flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>,
                            BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
                            return highlightDataSearch(entity)
                        }
                    })
            }
            3 -> api.run {
                searchMedical(keyword, page, 20, flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>,
                            BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
                            return highlightDataSearch(entity)
                        }
                    })
            }
            4 -> api.run {
                searchHint(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>, BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
                            return highlightDataSearch(entity)
                        }
                    })
            }
            5 -> api.run {
                searchHealth(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>, BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
                            return highlightDataSearch(entity)
                        }
                    })
            }
            6 -> api.run {
                searchNormal(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>, BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
                            return highlightDataSearch(entity)
                        }
                    })
            }
            // Types 7 and 8 share one request. Unlike the other types, which ask for 20 per page,
            // this call passes 150 as the page size.
            7,8 -> api.run {
                searchRisk(keyword,page,150,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<RiskInformationSearchBeen>>,
                            BaseEntity<List<Any?>>> {
                        // Same conversion as highlightDataSearch, applied to
                        // RiskInformationSearchBeen records, which also carry both a title and an
                        // introduction.
                        override fun apply(entity: BaseEntity<BaseListBeen<RiskInformationSearchBeen>>): BaseEntity<List<Any?>> {
                            val baseBeen = BaseEntity<List<Any?>>()
                            // The mutable list returned by copyResponseStatus collects the records
                            // below and is then set as baseBeen.result.
                            val list = copyResponseStatus(entity, baseBeen)
                            // If result or records is null the loop is skipped, and the returned
                            // entity carries the list with no records added rather than failing.
                            entity.result?.records?.forEachIndexed { index, rBeen ->
                                rBeen.apply {
                                    // The record object itself is changed and added, not a copy,
                                    // so the highlighted fields stay on the same instance the
                                    // response produced.
                                    ssTitle = setHighLight(title,"<em>","</em>")
                                    ssIntroduction = setHighLight(introduction,"<em>","</em>")
                                    isShowDivider = index != entity.result?.records?.size?:-1
                                    list.add(this)
                                }
                            }
                            baseBeen.result = list
                            return baseBeen
                        }
                    })
            }
            9 -> api.run {
                searchTv(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<VideoSearchBeen>>,
                            BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<VideoSearchBeen>>): BaseEntity<List<Any?>> {
                            val baseBeen = BaseEntity<List<Any?>>()
                            val list = copyResponseStatus(entity, baseBeen)
                            entity.result?.records?.forEachIndexed { index, rBeen ->
                                rBeen.apply {
                                    // TV video records highlight only their title.
                                    ssTitle = setHighLight(title,"<em>","</em>")
                                    isShowDivider = index != entity.result?.records?.size?:-1
                                    list.add(this)
                                }
                            }
                            baseBeen.result = list
                            return baseBeen
                        }
                    })
            }
            10 -> api.run {
                searchExpert(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<ExpertSearchBeen>>,
                            BaseEntity<List<Any?>>> {
                        // Expert records highlight only their name and carry no title or
                        // introduction.
                        override fun apply(entity: BaseEntity<BaseListBeen<ExpertSearchBeen>>): BaseEntity<List<Any?>> {
                            val baseBeen = BaseEntity<List<Any?>>()
                            val list = copyResponseStatus(entity, baseBeen)
                            entity.result?.records?.forEachIndexed { index, rBeen ->
                                rBeen.apply {
                                    ssName = setHighLight(name,"<em>","</em>")
                                    isShowDivider = index != entity.result?.records?.size?:-1
                                    list.add(this)
                                }
                            }
                            baseBeen.result = list
                            return baseBeen
                        }
                    })
            }
            // Types 11 and 13 share the searchHospital request and the same highlighting, so they
            // return identical results for the same keyword, page and flag.
            11,13 -> api.run {
                searchHospital(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<MechanismSearchBeen>>,
                            BaseEntity<List<Any?>>> {
                        // Hospital records highlight name, address and rank, each with the same
                        // tag pair.
                        override fun apply(entity: BaseEntity<BaseListBeen<MechanismSearchBeen>>): BaseEntity<List<Any?>> {
                            val baseBeen = BaseEntity<List<Any?>>()
                            val list = copyResponseStatus(entity, baseBeen)
                            entity.result?.records?.forEachIndexed { index, rBeen ->
                                rBeen.apply {
                                    ssName = setHighLight(name,"<em>","</em>")
                                    ssAddress = setHighLight(address,"<em>","</em>")
                                    ssRank = setHighLight(rank,"<em>","</em>")
                                    isShowDivider = index != entity.result?.records?.size?:-1
                                    list.add(this)
                                }
                            }
                            baseBeen.result = list
                            return baseBeen
                        }
                    })
            }
            14 -> api.run {
                searchPoint(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>, BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
                            // searchPoint results use the title-and-introduction conversion shared
                            // with types 0 to 6 and 15 to 18.
                            return highlightDataSearch(entity)
                        }
                    })
            }
            15 -> api.run {
                searchDrug(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>, BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
                            return highlightDataSearch(entity)
                        }
                    })
            }

            16 -> api.run {
                searchPregnancy(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>, BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
                            return highlightDataSearch(entity)
                        }
                    })
            }
            17 -> api.run {
                searchTest(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>,
                            BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
                            return highlightDataSearch(entity)
                        }
                    })
            }
            18 -> api.run {
                searchDataCenter(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<DataSearchBeen>>, BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<DataSearchBeen>>
                        ): BaseEntity<List<Any?>> {
                            return highlightDataSearch(entity)
                        }
                    })
            }
            19 -> api.run {
                searchLive(keyword,page,20,flag)
                    .map(object : Function<BaseEntity<BaseListBeen<LiveSearchBeen>>, BaseEntity<List<Any?>>> {
                        override fun apply(entity: BaseEntity<BaseListBeen<LiveSearchBeen>>): BaseEntity<List<Any?>> {
                            val baseBeen = BaseEntity<List<Any?>>()
                            val list = copyResponseStatus(entity, baseBeen)
                            entity.result?.records?.forEachIndexed { index, rBeen ->
                                rBeen.apply {
                                    // Live results come back as LiveSearchBeen, and only the
                                    // title is marked for highlighting.
                                    ssTitle = setHighLight(title,"<em>","</em>")
                                    isShowDivider = index != entity.result?.records?.size?:-1
                                    list.add(this)
                                }
                            }
                            baseBeen.result = list
                            return baseBeen
                        }
                    })
            }
            else -> null
        }
        // A type with no branch ends here without subscribing, so the observer gets neither a
        // result nor an error.
        if (observable != null) {
            // subscribeOnScheduler receives the already mapped stream together with the observer,
            // so the observer only sees BaseEntity<List<Any?>> values.
            subscribeOnScheduler(
                observer,
                observable
            )
        }
    }

    /**
     * 处理带高亮的content+title的
     */
    fun highlightDataSearch(entity: BaseEntity<BaseListBeen<DataSearchBeen>>): BaseEntity<List<Any?>> {
        // A new wrapper is built rather than reusing entity, because entity's result is a
        // BaseListBeen while the observer expects a List<Any?>.
        val baseBeen = BaseEntity<List<Any?>>()
        val list = copyResponseStatus(entity, baseBeen)
        // Records are appended in response order, each after its title and introduction are
        // highlighted. A null result or null records leaves the list with no records added.
        entity.result?.records?.forEachIndexed { index, rBeen ->
            rBeen.apply {
                // The <em> and </em> tags are the delimiters passed to setHighLight for the
                // matched keyword. A change of tag here would also have to be made in every branch
                // that calls setHighLight directly.
                ssTitle = setHighLight(title,"<em>","</em>")
                ssIntroduction = setHighLight(introduction,"<em>","</em>")
                isShowDivider = index != entity.result?.records?.size?:-1
                list.add(this)
            }
        }
        // The entity handed on is this new wrapper, while the records it holds are the same
        // objects found in the original entity, now with their highlighted fields set.
        baseBeen.result = list
        return baseBeen
    }
}
