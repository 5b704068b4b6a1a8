/*
 * Turns a keyword search into one flat, mixed list ready for display. searchData URL-encodes the
 * keyword, calls searchArticle on the lazily created Api, and in a map step parses the raw body
 * with JSONObject. Each result group with a non-empty boList adds a HeadSearchBeen header,
 * followed by its items, which Gson deserializes into a bean type chosen by resType. The mapped
 * BaseEntity goes with the observer to the base class's subscribeOnScheduler, and getDatabase
 * gives the base class the search-history manager.
 */
package com.eldatro.riskconsult.ui.fragment.search.data

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.history.search.data.SearchDataHistoryDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseModelImpl
import com.eldatro.riskconsult.ui.fragment.search.entity.CollegeSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.DataSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.ExpertSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.HeadSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.LiveSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.MechanismSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.MultipleSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.VideoSearchBeen
import io.reactivex.Observer
import org.json.JSONObject
import java.net.URLEncoder

class SerchDataModelImpl : SearchBaseModelImpl<SearchDataHistoryDBManager>(),SerchDataContract.Model{

    /**
     * Built once on first use and shared by every map call, with synchronized initialization so
     * concurrent first accesses create only one instance.
     */
    private val gson by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){ GsonBuilder().create() }

    /**
     * Obtained on first access through getInstance with the global application context, then
     * reused by every getDatabase call.
     */
    private val dbManager: SearchDataHistoryDBManager by lazy {
        SearchDataHistoryDBManager.getInstance(GlobalApplication.getContext())
    }

    /**
     * Supplies the base class with its history store; the type argument of SearchBaseModelImpl
     * ties this to SearchDataHistoryDBManager.
     */
    override fun getDatabase(): SearchDataHistoryDBManager = dbManager

    /**
     * Created on first access by NetManager from the Api interface and kept for the model's
     * lifetime.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }


    /**
     * The keyword is URL-encoded as UTF-8 before the request, so "risk report" is sent as
     * "risk+report". Parsing happens in map, so a malformed body throws inside the stream and
     * reaches the observer as an error rather than a result.
     */
    override fun searchData(observer: Observer<BaseEntity<List<Any>>>, keyword: String?) {
        api
            .searchArticle(URLEncoder.encode(keyword, "UTF-8"))
            .map { body ->
                val resultList = ArrayList<Any>()
                val result = BaseEntity<List<Any>>()
                // The whole response body is read into one string here, and an OkHttp body can be
                // consumed only once, so it is parsed from this copy.
                val json = body.string()
                val obj = JSONObject(json)
                // Keys that are missing leave the BaseEntity defaults in place, and a response
                // without "result" still yields an empty list rather than null.
                if (obj.has("errMsg")) {
                    result.errMsg = obj.getString("errMsg")
                }
                if (obj.has("resCode")) {
                    result.resCode = obj.getString("resCode")
                }
                if (obj.has("result")) {
                    val resultArr = obj.getJSONArray("result")
                    for (i in 0 until resultArr.length()) {
                        val resultObj = resultArr.getJSONObject(i)
                        // Used only as a temporary holder for the group's typeName, message and
                        // resType while the header and items are built.
                        val multipleSearchBeen = MultipleSearchBeen()
                        if (resultObj.has("typeName")) {
                            multipleSearchBeen.typeName = resultObj.getString("typeName")
                        }
                        if (resultObj.has("message")) {
                            multipleSearchBeen.message = resultObj.getString("message")
                        }
                        if (resultObj.has("resType")) {
                            multipleSearchBeen.resType = resultObj.getInt("resType")
                        }
                        if (resultObj.has("boList")) {
                            val boListArr = resultObj.getJSONArray("boList")
                            // A group whose boList is missing or empty adds nothing at all, not
                            // even its header.
                            if (boListArr.length() > 0) {
                                // The header's message is blanked when it contains "更多0条>", so
                                // that case shows no more-results text.
                                resultList.add(HeadSearchBeen(
                                    multipleSearchBeen.resType,
                                    multipleSearchBeen.typeName,
                                    if (multipleSearchBeen.message.contains("更多0条>")) "" else multipleSearchBeen.message
                                ))
                                // resType picks the bean type and the fields passed through
                                // setHighLight with the "<em>"/"</em>" markers. isShowDivider is
                                // true for every item except the last one in its group, so a group
                                // of 3 items gets true, true, false. resType 12 adds only the
                                // header and no items.
                                when (multipleSearchBeen.resType) {
                                    //学院
                                    22->{
                                        // resType 22: only the name is highlighted, and the result
                                        // is stored in ssTitle.
                                        val college: List<CollegeSearchBeen> = gson
                                            .fromJson(boListArr.toString(),object : TypeToken<List<CollegeSearchBeen>>(){}.type)
                                        college.forEachIndexed { index, item ->
                                            item.ssTitle = setHighLight(item.name,"<em>","</em>")
                                            item.isShowDivider = index != college.size - 1
                                        }
                                        resultList.addAll(college)
                                    }
                                    //资料
                                    0, 1, 2, 3, 4, 5, 6,
                                    14, 15, 16, 17, 18 -> {
                                        // resTypes 0–6 and 14–18 all share DataSearchBeen; both
                                        // title and introduction are highlighted.
                                        val dataList: List<DataSearchBeen> = gson.fromJson(
                                            boListArr.toString(),
                                            object : TypeToken<List<DataSearchBeen>>() {}.type
                                        )
                                        dataList.forEachIndexed { index, item ->
                                            item.ssTitle = setHighLight(item.title, "<em>", "</em>")
                                            item.ssIntroduction =
                                                setHighLight(item.introduction, "<em>", "</em>")
                                            item.isShowDivider = index != dataList.size - 1
                                        }
                                        resultList.addAll(dataList)
                                    }
                                    //风险资讯
                                    7,8->{
                                        // resTypes 7 and 8: title and introduction are highlighted
                                        // into ssTitle and ssIntroduction.
                                        val information:List<RiskInformationSearchBeen> = gson
                                            .fromJson(boListArr.toString(),object : TypeToken<List<RiskInformationSearchBeen>>(){}.type)
                                        information.forEachIndexed { index, item ->
                                            item.ssTitle = setHighLight(item.title,"<em>","</em>")
                                            item.ssIntroduction = setHighLight(item.introduction,"<em>","</em>")
                                            item.isShowDivider = index != information.size - 1
                                        }
                                        resultList.addAll(information)
                                    }
                                    //视频
                                    9->{
                                        // resType 9: only the title is highlighted.
                                        val video:List<VideoSearchBeen> = gson
                                            .fromJson(boListArr.toString(),object : TypeToken<List<VideoSearchBeen>>(){}.type)
                                        video.forEachIndexed { index, item ->
                                            item.ssTitle = setHighLight(item.title,"<em>","</em>")
                                            item.isShowDivider = index != video.size - 1
                                        }
                                        resultList.addAll(video)
                                    }
                                    //不做处理
                                    12->{}
                                    // 专家
                                    10->{
                                        // resType 10: the name is highlighted into ssName; no
                                        // title field is set.
                                        val expert:List<ExpertSearchBeen> = gson
                                            .fromJson(boListArr.toString(),object : TypeToken<List<ExpertSearchBeen>>(){}.type)
                                        expert.forEachIndexed { index, item ->
                                            item.ssName = setHighLight(item.name,"<em>","</em>")
                                            item.isShowDivider = index != expert.size - 1
                                        }
                                        resultList.addAll(expert)
                                    }
                                    //机构
                                    11,13->{
                                        // resTypes 11 and 13: name, address and rank are each
                                        // highlighted into their own ss field.
                                        val mechanism:List<MechanismSearchBeen> = gson
                                            .fromJson(boListArr.toString(),object : TypeToken<List<MechanismSearchBeen>>(){}.type)
                                        mechanism.forEachIndexed { index, item ->
                                            item.ssName = setHighLight(item.name,"<em>","</em>")
                                            item.ssAddress = setHighLight(item.address,"<em>","</em>")
                                            item.ssRank = setHighLight(item.rank,"<em>","</em>")
                                            item.isShowDivider = index != mechanism.size - 1
                                        }
                                        resultList.addAll(mechanism)
                                    }
                                    //直播
                                    19->{
                                        // resType 19: only the title is highlighted.
                                        val live:List<LiveSearchBeen> = gson
                                            .fromJson(boListArr.toString(),object : TypeToken<List<LiveSearchBeen>>(){}.type)
                                        live.forEachIndexed { index, item ->
                                            item.ssTitle = setHighLight(item.title,"<em>","</em>")
                                            item.isShowDivider = index != live.size - 1
                                        }
                                        resultList.addAll(live)
                                    }
                                    else -> {
                                        // Any other resType is deserialized as a plain List<Any>,
                                        // for which Gson produces maps for JSON objects. These
                                        // items get no highlighting and no divider flag.
                                        val other: List<Any> = gson.fromJson(
                                            boListArr.toString(),
                                            object : TypeToken<List<Any>>() {}.type
                                        )
                                        resultList.addAll(other)
                                    }
                                }
                            }
                        }
                    }
                }
                // Items keep the server's group order, and each group's header comes directly
                // before its own items.
                result.result = resultList
                result
            }
            .apply { subscribeOnScheduler(observer, this) }
    }

}
