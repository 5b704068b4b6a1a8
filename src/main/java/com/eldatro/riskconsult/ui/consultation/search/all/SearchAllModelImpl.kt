/*
 * Runs a keyword search through ConsultationApi and turns the JSON reply into one mixed list for
 * display. searchArticles returns a raw body, which the map step parses with org.json. errMsg and
 * resCode are copied onto a BaseEntity. Each group in result becomes a HeadSearchBeen followed by
 * its rows, which Gson decodes into a bean class chosen by resType. Row text fields go through
 * setHighLight with the <em> delimiters, and isShowDivider is set on every row except the last of
 * each group. The mapped observable and the caller's observer are then handed to
 * subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.consultation.search.all

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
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

/**
 * Model side of the search contract; its only state is the lazily built API proxy and Gson
 * instance, so one instance can serve repeated searches.
 */
class SearchAllModelImpl : BaseModelImpl<ConsultationApi>(), SearchAllContract.Model {

    /**
     * Created on first use from NetManager's singleton, overriding the base class's api.
     */
    override val api by lazy { NetManager.getInstance().create(ConsultationApi::class.java) }
    /**
     * Gson with default settings, shared by every resType branch to decode boList arrays.
     */
    private val gson: Gson by lazy { GsonBuilder().create() }
    override fun searchAll(
        observer: Observer<BaseEntity<List<@JvmSuppressWildcards Any>>>,
        keyWord: String
    ) {
        // The reply is read as a raw body rather than a typed entity because the boList rows in
        // result have a different shape for each resType.
        val observable = api.searchArticles(keyWord)
            .map { body ->
                val list: MutableList<Any> = ArrayList()//搜索结果集合
                val entity = BaseEntity<List<Any>>()
                // body.string() reads the whole body; if the body is malformed, JSONObject throws
                // inside map and the observer gets an error instead of a result.
                val jsonObject = JSONObject(body.string())
                // If the errMsg or resCode key is missing, the entity's default value stays in
                // place.
                if (jsonObject.has("errMsg")) {
                    entity.errMsg = jsonObject.getString("errMsg")
                }
                if (jsonObject.has("resCode")) {
                    entity.resCode = jsonObject.getString("resCode")
                }
                // Without a result array, the list stays empty and is still set as the entity's
                // result.
                if (jsonObject.has("result")) {
                    val jsonArray = jsonObject.getJSONArray("result")
                    jsonArray.run {
                        // Groups are handled in the order the server sends them, which fixes the
                        // order of sections in the list.
                        for (i in 0 until length()) {
                            val obj = getJSONObject(i)//result 中的每个对象
                            // Holds this group's header fields; any key missing from obj keeps
                            // MultipleSearchBeen's default.
                            val multipleSearchBeen: MultipleSearchBeen = MultipleSearchBeen()
                            if (obj.has("typeName")) {
                                multipleSearchBeen.typeName =
                                    obj.getString("typeName")
                            }
                            if (obj.has("message")) {
                                multipleSearchBeen.message =
                                    obj.getString("message")//数据信息展示
                            }
                            if (obj.has("resType")) {
                                // resType picks the decoding branch below; if it is absent, the
                                // default value of resType decides.
                                multipleSearchBeen.resType =
                                    obj.getInt("resType")
                            }

                            // boList holds the rows of this group, and the element shape depends
                            // on resType.
                            if (obj.has("boList")) {
                                val jsonArrayBoList = obj.getJSONArray("boList")
                                // A group whose boList is empty or missing adds nothing, not even
                                // a header.
                                if (jsonArrayBoList.length() > 0) {
                                    // The header carries resType, typeName and message; when the
                                    // message contains the fixed marker text, an empty string is
                                    // passed in its place.
                                    list.add(
                                        HeadSearchBeen(
                                            multipleSearchBeen.resType,
                                            multipleSearchBeen.typeName,
                                            if (multipleSearchBeen.message.contains(
                                                    "更多0条>"
                                                )
                                            ) "" else multipleSearchBeen.message
                                        )
                                    )
                                    // Each branch turns boList back into a string and has Gson
                                    // decode it into the row class for that resType; branches that
                                    // share a class also share the same post-processing.
                                    when (multipleSearchBeen.resType) {
                                        0, 1, 2, 3, 4, 5, 6,
                                        14, 15, 16, 17, 18 -> {
                                            // These twelve types (0 to 6 and 14 to 18) all decode
                                            // to DataSearchBeen.
                                            val listBeen: List<DataSearchBeen> = gson.fromJson(
                                                jsonArrayBoList.toString(),
                                                object :
                                                    TypeToken<List<DataSearchBeen>>() {}.type
                                            )
                                            // ssTitle and ssIntroduction are filled by calling
                                            // setHighLight with the raw text and the <em>/</em>
                                            // delimiters; title and introduction themselves are
                                            // not reassigned.
                                            listBeen.forEachIndexed { j, dataSearchBeen ->
                                                dataSearchBeen.ssTitle = setHighLight(
                                                    dataSearchBeen.title,
                                                    "<em>",
                                                    "</em>"
                                                )
                                                dataSearchBeen.ssIntroduction = setHighLight(
                                                    dataSearchBeen.introduction,
                                                    "<em>",
                                                    "</em>"
                                                )
                                                // Every row but the last in the group gets a
                                                // divider; with three rows, j = 0 and 1 get true and
                                                // j = 2 gets false.
                                                dataSearchBeen.isShowDivider = j != listBeen.size - 1
                                            }
                                            // Rows follow their header directly because both are
                                            // appended in the same pass.
                                            list.addAll(listBeen)
                                        }
                                        
                                        7,
                                        8 -> {
                                            // Types 7 and 8 decode to RiskInformationSearchBeen
                                            // but get the same title and introduction handling as
                                            // DataSearchBeen.
                                            val listBeen: List<RiskInformationSearchBeen> =
                                                gson.fromJson(
                                                    jsonArrayBoList.toString(),
                                                    object :
                                                        TypeToken<List<RiskInformationSearchBeen>>() {}.type
                                                )
                                            listBeen.forEachIndexed { j, dataSearchBeen ->
                                                dataSearchBeen.ssTitle = setHighLight(
                                                    dataSearchBeen.title,
                                                    "<em>",
                                                    "</em>"
                                                )
                                                dataSearchBeen.ssIntroduction = setHighLight(
                                                    dataSearchBeen.introduction,
                                                    "<em>",
                                                    "</em>"
                                                )
                                                dataSearchBeen.isShowDivider = j != listBeen.size - 1
                                            }
                                            list.addAll(listBeen)
                                        }
                                        
                                        9 -> {
                                            // Video rows get only a processed title.
                                            val listBeen: List<VideoSearchBeen> = gson.fromJson(
                                                jsonArrayBoList.toString(),
                                                object : TypeToken<List<VideoSearchBeen>>() {}.type
                                            )
                                            listBeen.forEachIndexed { j, videoSearchBeen ->
                                                videoSearchBeen.ssTitle = setHighLight(
                                                    videoSearchBeen.title,
                                                    "<em>",
                                                    "</em>"
                                                )
                                                videoSearchBeen.isShowDivider = j != listBeen.size - 1
                                            }
                                            list.addAll(listBeen)
                                        }

                                        10 -> {
                                            // Expert rows are processed by name rather than by
                                            // title.
                                            val listBeen: List<ExpertSearchBeen> = gson.fromJson(
                                                jsonArrayBoList.toString(),
                                                object :
                                                    TypeToken<List<ExpertSearchBeen>>() {}.type
                                            )
                                            listBeen.forEachIndexed { j, expertSearchBeen ->
                                                expertSearchBeen.ssName = setHighLight(
                                                    expertSearchBeen.name,
                                                    "<em>",
                                                    "</em>"
                                                )
                                                expertSearchBeen.isShowDivider = j != listBeen.size - 1
                                            }
                                            list.addAll(listBeen)
                                        }

                                        11 ,
                                        13 -> {
                                            // Types 11 and 13 process three fields: name, address
                                            // and rank.
                                            val listBeen: List<MechanismSearchBeen> = gson.fromJson(
                                                jsonArrayBoList.toString(),
                                                object :
                                                    TypeToken<List<MechanismSearchBeen>>() {}.type
                                            )
                                            listBeen.forEachIndexed { j, mechanismSearchBeen ->
                                                mechanismSearchBeen.ssName = setHighLight(
                                                    mechanismSearchBeen.name,
                                                    "<em>",
                                                    "</em>"
                                                )
                                                mechanismSearchBeen.ssAddress = setHighLight(
                                                    mechanismSearchBeen.address,
                                                    "<em>",
                                                    "</em>"
                                                )
                                                mechanismSearchBeen.ssRank = setHighLight(
                                                    mechanismSearchBeen.rank,
                                                    "<em>",
                                                    "</em>"
                                                )
                                                mechanismSearchBeen.isShowDivider = j != listBeen.size - 1
                                            }
                                            list.addAll(listBeen)
                                        }
                                        
                                        // The header was already added above, so a type-12 group
                                        // adds exactly one entry, whatever boList holds.
                                        12 -> {//该类型只添加标题，不解析列表
                                        }
                                        
                                        19 -> {
                                            // Live rows get only ssTitle, like video rows.
                                            val listBeen: List<LiveSearchBeen> = gson.fromJson(
                                                jsonArrayBoList.toString(),
                                                object :
                                                    TypeToken<List<LiveSearchBeen>>() {}.type
                                            )
                                            listBeen.forEachIndexed { j, liveSearchBeen ->
                                                liveSearchBeen.ssTitle = setHighLight(
                                                    liveSearchBeen.title,
                                                    "<em>",
                                                    "</em>"
                                                )
                                                liveSearchBeen.isShowDivider = j != listBeen.size - 1
                                            }
                                            list.addAll(listBeen)
                                        }

                                        else -> {
                                            // Any other type is decoded generically into Gson's
                                            // plain maps, lists, numbers and strings; these rows
                                            // get no setHighLight call or divider flag.
                                            val listBeen: List<Any> = gson.fromJson(
                                                jsonArrayBoList.toString(),
                                                object : TypeToken<List<Any>>() {}.type
                                            )
                                            list.addAll(listBeen)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // result is set even when empty, so a reply with no groups gives the observer an
                // empty list rather than null.
                entity.result = list
                entity
            }
        // Subscription and delivery are left to the base class helper, which receives the observer
        // and the mapped stream.
        subscribeOnScheduler(
            observer,
            observable
        )
    }
}
