/*
 * Runs the combined "search all" request and turns its raw JSON body into one flat list for
 * display. The base class's subscribeOnScheduler gets the caller's observer together with the API
 * call, and the map step below parses the response. Each category group in the response adds a
 * HeadSearchBeen, followed by that group's items parsed into the bean class picked by resType.
 * Empty groups add nothing. getDatabase exposes the lazily created search-history manager to the
 * base class.
 */
package com.eldatro.riskconsult.ui.fragment.search.all

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.history.search.all.SearchAllHistoryDBManager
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

class SerchAllModelImpl : SearchBaseModelImpl<SearchAllHistoryDBManager>(),
    SerchAllContract.Model {

    //数据转换
    private val gson: Gson by lazy {
        GsonBuilder().create()
    }
    //数据库
    private val dbManager: SearchAllHistoryDBManager by lazy {
        SearchAllHistoryDBManager.getInstance(GlobalApplication.getContext())
    }
    //网络接口
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    /**
     * text must not be null, because the !! throws NullPointerException before any request is
     * built.
     */
    override fun searchAll(observer: Observer<BaseEntity<MutableList<Any>>>, text: String?) {
        subscribeOnScheduler(
            observer,
            api
            .searchAll(text!!, 563)
            .map {
                val list = mutableListOf<Any>()
                val baseEntity = BaseEntity<MutableList<Any>>()
                // The body is read as a string once; malformed JSON makes JSONObject throw, and
                // RxJava's map delivers that exception to the observer as an error.
                val jsonObject = JSONObject(it.string())
                // errMsg and resCode are copied only when present, otherwise BaseEntity keeps
                // whatever values it starts with.
                if (jsonObject.has("errMsg")){
                    baseEntity.errMsg = jsonObject.getString("errMsg")
                }
                if (jsonObject.has("resCode")){
                    baseEntity.resCode = jsonObject.getString("resCode")
                }
                if (jsonObject.has("result")){
                    // Each element is one category group, and groups appear in the flat list in
                    // the order the server sends them.
                    val jsonArray = jsonObject.getJSONArray("result")
                    for (index in 0 until jsonArray.length()){
                        val objectResult = jsonArray.getJSONObject(index)
                        val multipleSearchBeen = MultipleSearchBeen()

                        if (objectResult.has("typeName")){
                            multipleSearchBeen.typeName = objectResult.getString("typeName")
                        }
                        if (objectResult.has("message")){
                            multipleSearchBeen.message = objectResult.getString("message")
                        }
                        if (objectResult.has("resType")){
                            multipleSearchBeen.resType = objectResult.getInt("resType")
                        }
                        // A group with no boList, or an empty one, adds neither a header nor
                        // items.
                        if (objectResult.has("boList")){
                            val jsonBoList = objectResult.getJSONArray("boList")
                            if (jsonBoList.length() > 0){
                                // The header message becomes empty when it contains the literal
                                // text "更多0条>"; otherwise it is passed through unchanged.
                                list.add(HeadSearchBeen(
                                    multipleSearchBeen.resType,
                                    multipleSearchBeen.typeName,
                                    if (multipleSearchBeen.message.contains("更多0条>")) "" else multipleSearchBeen.message))
                                // resType picks the bean class for the group's items and decides
                                // which fields are run through setHighLight with the <em>/</em>
                                // markers.
                                when(multipleSearchBeen.resType){
                                    0, 1, 2, 3, 4, 5, 6, 14, 15, 16, 17, 18
                                    ->{
                                        // The array is turned back into a string so Gson can parse
                                        // it, and the TypeToken keeps the generic element type at
                                        // runtime.
                                        val result:MutableList<DataSearchBeen> = gson.fromJson(jsonBoList.toString(), object : TypeToken<MutableList<DataSearchBeen>>() {}.type)

                                        result.forEachIndexed { index, been ->
                                            been.ssTitle = setHighLight(been.title, "<em>", "</em>")
                                            been.ssIntroduction = setHighLight(been.introduction, "<em>", "</em>")
                                            // Every item except the group's last one shows a
                                            // divider; with 3 items, indices 0 and 1 get true and
                                            // index 2 gets false.
                                            been.isShowDivider = index != result.size - 1
                                        }

                                        list.addAll(result)
                                    }
                                    7, 8
                                    ->{

                                        // Types 7 and 8 share one bean class and get the same
                                        // title and introduction handling.
                                        val result:MutableList<RiskInformationSearchBeen> = gson.fromJson(jsonBoList.toString(), object : TypeToken<MutableList<RiskInformationSearchBeen>>() {}.type)

                                        result.forEachIndexed { index, been ->
                                            been.ssTitle = setHighLight(been.title, "<em>", "</em>")
                                            been.ssIntroduction = setHighLight(been.introduction, "<em>", "</em>")
                                            been.isShowDivider = index != result.size - 1
                                        }

                                        list.addAll(result)
                                    }
                                    9
                                    ->{

                                        // Video items only run the title through setHighLight,
                                        // because no introduction is set here.
                                        val result:MutableList<VideoSearchBeen> = gson.fromJson(jsonBoList.toString(), object : TypeToken<MutableList<VideoSearchBeen>>() {}.type)

                                        result.forEachIndexed { index, been ->
                                            been.ssTitle = setHighLight(been.title, "<em>", "</em>")
                                            been.isShowDivider = index != result.size - 1
                                        }

                                        list.addAll(result)
                                    }
                                    10
                                    ->{

                                        // Expert items run name through setHighLight instead of
                                        // title.
                                        val result:MutableList<ExpertSearchBeen> = gson.fromJson(jsonBoList.toString(), object : TypeToken<MutableList<ExpertSearchBeen>>() {}.type)

                                        result.forEachIndexed { index, been ->
                                            been.ssName = setHighLight(been.name, "<em>", "</em>")
                                            been.isShowDivider = index != result.size - 1
                                        }

                                        list.addAll(result)
                                    }
                                    11, 13
                                    ->{

                                        val result:MutableList<MechanismSearchBeen> = gson.fromJson(jsonBoList.toString(), object : TypeToken<MutableList<MechanismSearchBeen>>() {}.type)

                                        result.forEachIndexed { index, been ->
                                            been.ssName = setHighLight(been.name, "<em>", "</em>")
                                            been.ssAddress = setHighLight(been.address, "<em>", "</em>")
                                            // Mechanism items also run address and rank through
                                            // setHighLight, in addition to name.
                                            been.ssRank = setHighLight(been.rank, "<em>", "</em>")
                                            been.isShowDivider = index != result.size - 1
                                        }

                                        list.addAll(result)
                                    }
                                    22
                                    ->{

                                        val result:MutableList<CollegeSearchBeen> = gson.fromJson(jsonBoList.toString(), object : TypeToken<MutableList<CollegeSearchBeen>>() {}.type)

                                        result.forEachIndexed { index, been ->
                                            been.ssTitle = setHighLight(been.name, "<em>", "</em>")
                                            been.isShowDivider = index != result.size - 1
                                        }

                                        list.addAll(result)
                                    }
                                    19
                                    ->{

                                        // Live items run only the title through setHighLight, like
                                        // video items.
                                        val result:MutableList<LiveSearchBeen> = gson.fromJson(jsonBoList.toString(), object : TypeToken<MutableList<LiveSearchBeen>>() {}.type)

                                        result.forEachIndexed { index, been ->
                                            been.ssTitle = setHighLight(been.title, "<em>", "</em>")
                                            been.isShowDivider = index != result.size - 1
                                        }

                                        list.addAll(result)
                                    }
                                    //该类型只添加头部，不添加列表数据
                                    12 ->{
                                    }
                                    else ->{
                                        // Unlisted types are parsed into Gson's untyped values
                                        // (maps, lists, strings, numbers). They get no
                                        // setHighLight pass and no divider flag, but they still
                                        // follow their header.
                                        val result:MutableList<Any> = gson.fromJson(jsonBoList.toString(), object : TypeToken<MutableList<Any>>() {}.type)
                                        list.addAll(result)
                                    }
                                }

                            }
                        }
                    }

                }
                // If "result" is absent, the entity still carries an empty list, not null.
                baseEntity.result = list
                baseEntity
            })
    }


    /**
     * Gives the base class the history manager that was created lazily above.
     */
    override fun getDatabase(): SearchAllHistoryDBManager {
        return dbManager
    }

}
