/*
 * Fetches data for the college details lists and turns the resource response into one flat list
 * for display. loadCollegeResources parses the raw response body by hand: each category object in
 * "result" becomes a header item, followed by its items or by one empty placeholder, according to
 * its dataType. The thumb and dynamic-page calls pass the endpoint's result straight through.
 * Every request is handed to subscribeOnScheduler together with the caller's observer.
 */
package com.eldatro.riskconsult.ui.college.collegedetails.list

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen
import io.reactivex.Observer
import org.json.JSONObject
import org.json.JSONTokener

class ListModelImpl : BaseModelImpl<CollegeApi>(), ListContract.Model {
    /**
     * Built once, on first use, from the shared NetManager.
     */
    override val api: CollegeApi by lazy {
        NetManager.getInstance().create(CollegeApi::class.java)
    }


    /**
     * One Gson instance is reused for every category array parsed below.
     */
    private val gson: Gson by lazy { Gson() }

    override fun loadCollegeResources(observer : Observer<BaseEntity<List<CollegeDetailsBeen.ViewResIdIm>>>, typeId : String) {
        // The mapper runs on each emitted response; a JSONException thrown inside it, for example
        // from a missing required key, ends the stream with an error instead of a value.
        val observable = api.getDetailsByType(typeId).map {
            val entity = BaseEntity<List<CollegeDetailsBeen.ViewResIdIm>>()
            with(JSONTokener(it.string()).nextValue()){
                // If the top-level value is not an object, the entity is returned with none of its
                // fields set.
                if (this is JSONObject){
                    // resCode, errMsg and result are each optional; a missing key leaves that
                    // field of the entity at its default.
                    if (has("resCode"))
                        entity.resCode = getString("resCode")
                    if (has("errMsg"))
                        entity.errMsg = getString("errMsg")
                    if (has("result")){
                        // Example: [{dataType:1, typeName:"A", discussData:[]}, {dataType:0,
                        // typeName:"B", resData:[x, y]}] gives Title(A), Empty, Title(B),
                        // Article(x), Article(y).
                        val result = ArrayList<CollegeDetailsBeen.ViewResIdIm>()
                        with(getJSONArray("result")){
                            (0 until length())
                                    .map { getJSONObject(it) }
                                    .forEach {
                                        // asSon and typeId are optional, but getInt and getString
                                        // throw if dataType or typeName is absent, which fails the
                                        // whole response.
                                        val been = CollegeDetailsBeen.TitleBeen()
                                        it.run {
                                            if (has("asSon"))
                                                been.asSon = getBoolean("asSon")
                                            been.dataType = getInt("dataType")
                                            been.typeName = getString("typeName")
                                            if (has("typeId"))
                                                been.typeId = getString("typeId")
                                        }
                                        // The header is added before its items, so each category's
                                        // items follow their own header in the flat list.
                                        result.add(been)
                                        with(been){
                                            // dataType chooses which array key to read; 4 and any
                                            // unlisted value add only the header. For a listed
                                            // type the array key must exist, or getJSONArray
                                            // throws.
                                            when(dataType){
                                                1 -> {
                                                    //讨论
                                                    with(it.getJSONArray("discussData")){
                                                        // The placeholder keeps a row under the header when
                                                        // a category has no items.
                                                        if (length() == 0){
                                                            result.add(CollegeDetailsBeen.EmptyBeen())//无数据
                                                        } else{
                                                            // The array is turned back into JSON text and parsed
                                                            // through a TypeToken, because a generic List type
                                                            // cannot be passed to Gson as a plain class.
                                                            val list: List<CollegeDetailsBeen.DiscussBeen> = gson.fromJson(
                                                                    this.toString(),
                                                                    object : TypeToken<List<CollegeDetailsBeen.DiscussBeen>>() {}.type
                                                            )
                                                            result.addAll(list)
                                                        }
                                                    }
                                                }
                                                2 -> {
                                                    //小视频
                                                    with(it.getJSONArray("smallVideoData")){
                                                        if (length() == 0){
                                                            result.add(CollegeDetailsBeen.EmptyBeen())//无数据
                                                        } else{
                                                            val list: List<CollegeDetailsBeen.VideoBeen> = gson.fromJson(
                                                                    this.toString(),
                                                                    object : TypeToken<List<CollegeDetailsBeen.VideoBeen>>() {}.type
                                                            )
                                                            result.addAll(list)
                                                        }
                                                    }
                                                }
                                                3 -> {
                                                    //讲座视频
                                                    with(it.getJSONArray("lectureVideoData")){
                                                        if (length() == 0){
                                                            result.add(CollegeDetailsBeen.EmptyBeen())//无数据
                                                        } else{
                                                            val list: List<CollegeDetailsBeen.LectureVideoBeen> = gson.fromJson(
                                                                    this.toString(),
                                                                    object : TypeToken<List<CollegeDetailsBeen.LectureVideoBeen>>() {}.type
                                                            )
                                                            result.addAll(list)
                                                        }
                                                    }
                                                }
                                                5 -> {
                                                    //专题
                                                    with(it.getJSONArray("aspectData")){
                                                        if (length() == 0){
                                                            result.add(CollegeDetailsBeen.EmptyBeen())//无数据
                                                        } else{
                                                            val list: List<CollegeDetailsBeen.AspectBeen> = gson.fromJson(
                                                                    this.toString(),
                                                                    object : TypeToken<List<CollegeDetailsBeen.AspectBeen>>() {}.type
                                                            )
                                                            //每一项带上所属分类的类型和名称
                                                            list.forEach {
                                                                with(it){
                                                                    // Inside with(it) these names resolve to the aspect
                                                                    // item, while been is still the header whose values
                                                                    // are copied.
                                                                    dataType = been.dataType
                                                                    typeName = been.typeName
                                                                }
                                                            }
                                                            result.addAll(list)
                                                        }
                                                    }
                                                }
                                                6 -> {
                                                    //转介
                                                    with(it.getJSONArray("aspectWeekData")){
                                                        if (length() == 0){
                                                            result.add(CollegeDetailsBeen.EmptyBeen())//无数据
                                                        } else{
                                                            val list: List<CollegeDetailsBeen.AspectWeekBeen> = gson.fromJson(
                                                                    this.toString(),
                                                                    object : TypeToken<List<CollegeDetailsBeen.AspectWeekBeen>>() {}.type
                                                            )
                                                            result.addAll(list)
                                                        }
                                                    }
                                                }
                                                0 -> {
                                                    //资讯
                                                    with(it.getJSONArray("resData")){
                                                        if (length() == 0){
                                                            result.add(CollegeDetailsBeen.EmptyBeen())//无数据
                                                        } else{
                                                            val list: List<CollegeDetailsBeen.ArticleBeen> = gson.fromJson(
                                                                    this.toString(),
                                                                    object : TypeToken<List<CollegeDetailsBeen.ArticleBeen>>() {}.type
                                                            )
                                                            result.addAll(list)
                                                        }
                                                    }
                                                }
                                                else -> {
                                                    //其他
                                                }
                                            }
                                        }
                                    }
                        }
                        // The list is assigned only when the result key is present, even if it
                        // holds no categories.
                        entity.result = result
                    }
                }
            }
            // No check on resCode is made here; a failure code still reaches the observer as a
            // normal entity.
            entity
        }
        subscribeOnScheduler(observer, observable)
    }

    override fun setCaseThumb(
            observer: Observer<BaseEntity<Boolean>>,
            caseId: String,
            thumb: Boolean
    ) {
        // The flag picks between two endpoints (thumb / take the thumb back); both report to the same observer.
        if (thumb)
            subscribeOnScheduler(observer, api.enableCaseStatus(caseId))
        else
            subscribeOnScheduler(observer, api.disableCaseStatus(caseId))
    }

    override fun loadDynamicPage(
            observer : Observer<BaseEntity<BaseListBeen<DynamicBeen>>>,
            expertId : String,
            page : Int
    ) {
        // The page size is fixed at 20; the page number comes from the caller unchanged.
        subscribeOnScheduler(observer, api.getExpertDynamics(expertId, page, 20))
    }
}
