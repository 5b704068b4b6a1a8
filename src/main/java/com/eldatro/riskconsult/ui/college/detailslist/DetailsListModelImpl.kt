/*
 * Fetches paged lists for the college detail screens and toggles a case's thumb state, passing
 * each network observable with its observer to subscribeOnScheduler from the base model.
 * loadDetailsList maps the tab position to an endpoint, requests pages of 20 and rebuilds the raw
 * response body into a BaseEntity by hand. The same position then picks which CollegeDetailsBeen
 * type Gson parses the records into, so the endpoint table and the parsing table must stay in
 * step. Every parsed item is stored under the shared ViewResIdIm type.
 */
package com.eldatro.riskconsult.ui.college.detailslist

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen
import io.reactivex.Observer
import org.json.JSONObject
import org.json.JSONTokener

class DetailsListModelImpl: BaseModelImpl<CollegeApi>(), DetailsListContract.Model {
    /**
     * Created on first access from the NetManager instance.
     */
    override val api: CollegeApi by lazy { NetManager.getInstance().create(CollegeApi::class.java) }
    /**
     * One Gson instance is reused for every page parse.
     */
    private val gson: Gson by lazy { Gson() }


    override fun setCaseThumb(
        o: Observer<BaseEntity<Boolean>>,
        caseId: String,
        thumb: Boolean
    ) {
        // true calls the enable endpoint and false the disable endpoint; both report a Boolean
        // result to the same observer.
        if (thumb)
            subscribeOnScheduler(o, api.enableCaseStatus(caseId))
        else
            subscribeOnScheduler(o, api.disableCaseStatus(caseId))
    }

    override fun loadDetailsList(
        o: Observer<BaseEntity<BaseListBeen<CollegeDetailsBeen.ViewResIdIm>>>,
        position: Int,
        typeId: String,
        nextPage: Int
    ) {
        // Positions 0, 1, 2, 3 and 5 each have an endpoint; position 4 and any other value fall to
        // the else branch.
        val url = when(position){
            0->"${NetManager.getBaseUrl()}college/major/res-page"
            1->"${NetManager.getBaseUrl()}college/case/discuss-page"
            2->"${NetManager.getBaseUrl()}college/small-video/cli-page"
            3->"${NetManager.getBaseUrl()}college/lecture-video/cli-page"
            5->"${NetManager.getBaseUrl()}college/aspect/cli-page"
            else->""
        }
        // nextPage is passed through as the page number with a fixed page size of 20. The raw body
        // is mapped by hand because the records type depends on position.
        subscribeOnScheduler(o,api.getTypePage(url,typeId,nextPage,20)
            .map { us->
                val entity = BaseEntity<BaseListBeen<CollegeDetailsBeen.ViewResIdIm>>()
                val been = BaseListBeen<CollegeDetailsBeen.ViewResIdIm>()
                // Reading the body as a string consumes it, so it is read only once here.
                val json = us.string()
                // If the body is not a JSON object, the entity is returned with none of its fields
                // set.
                val jsonTokener = JSONTokener(json).nextValue()
                if (jsonTokener is JSONObject){
                    // Each field is copied only when its key is present, so missing keys leave the
                    // entity's initial values.
                    if (jsonTokener.has("resCode")){
                        entity.resCode = jsonTokener.getString("resCode")
                    }
                    if (jsonTokener.has("errMsg")){
                        entity.errMsg = jsonTokener.getString("errMsg")
                    }
                    if (jsonTokener.has("result")){
                        // getJSONObject throws if result is null or not an object, and inside map
                        // that ends the stream with an error.
                        val result = jsonTokener.getJSONObject("result")
                        if (result.has("current")){
                            been.current = result.getInt("current")
                        }
                        if (result.has("total")){
                            been.total = result.getInt("total")
                        }
                        if (result.has("size")){
                            been.size = result.getInt("size")
                        }
                        if (result.has("pages")){
                            been.pages = result.getInt("pages")
                        }
                        if (result.has("records")){
                            val list = arrayListOf<CollegeDetailsBeen.ViewResIdIm>()
                            // records is read back as JSON text so Gson can parse it into the type
                            // chosen below.
                            val records = result.getString("records")
                            // Position 4 or any unlisted value has no branch here, so that page
                            // gets an empty records list.
                            when(position){
                                //文章
                                0->{
                                    val articleList: List<CollegeDetailsBeen.ArticleBeen> =
                                        gson.fromJson(records,object :TypeToken<List<CollegeDetailsBeen.ArticleBeen?>?>(){}.type)
                                    list.addAll(articleList)
                                }
                                //讨论
                                1->{
                                    val discussList: List<CollegeDetailsBeen.DiscussBeen> =
                                        gson.fromJson(records,object :TypeToken<List<CollegeDetailsBeen.DiscussBeen?>?>(){}.type)
                                    list.addAll(discussList)
                                }
                                //小视频
                                2->{
                                    val videoList: List<CollegeDetailsBeen.VideoBeen> =
                                        gson.fromJson(records,object :TypeToken<List<CollegeDetailsBeen.VideoBeen?>?>(){}.type)
                                    list.addAll(videoList)
                                }
                                //讲座
                                3->{
                                    val lectureList: List<CollegeDetailsBeen.LectureVideoBeen> =
                                        gson.fromJson(records,object :TypeToken<List<CollegeDetailsBeen.LectureVideoBeen?>?>(){}.type)
                                    list.addAll(lectureList)
                                }
                                5->{
                                    val aspectList: List<CollegeDetailsBeen.AspectAxisBeen> =
                                        gson.fromJson(records,object :TypeToken<List<CollegeDetailsBeen.AspectAxisBeen?>?>(){}.type)
                                    list.addAll(aspectList)
                                }
                            }
                            // result is set only when records is present; without records,
                            // entity.result stays unset even if paging numbers were read.
                            been.records = list
                            entity.result = been
                        }
                    }
                }
                // The built entity is emitted in place of the raw body.
                entity
            })
    }
}
