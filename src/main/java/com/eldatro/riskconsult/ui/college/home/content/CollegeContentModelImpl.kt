/*
 * Builds the network calls for the college home screen and hands each one, with the caller's
 * observer, to subscribeOnScheduler from the base model. The join, join-state and case-thumb
 * requests pass straight through. The home list request turns its raw JSON body into one flat list
 * of display rows. That list puts a header row before each section's items, so colleges, lectures
 * and discussions come out in a fixed order. The api and Gson instances are created on first use
 * and then reused by every call.
 */
package com.eldatro.riskconsult.ui.college.home.content

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen
import io.reactivex.Observer
import org.json.JSONObject
import org.json.JSONTokener
import java.util.ArrayList

class CollegeContentModelImpl : BaseModelImpl<CollegeApi>(), CollegeContentContract.Model {

    /**
     * Resolved on first access and then reused for every request this model makes.
     */
    override val api by lazy {
        NetManager.instance.create(CollegeApi::class.java)
    }

    private val gson by lazy {
        GsonBuilder().create()
    }

    override fun joinCollege(
        observer: Observer<BaseEntity<Boolean>>,
        collegeId: String
    ) {
        subscribeOnScheduler(observer, api.joinCollege(collegeId))
    }

    override fun loadJoinState(
        observer: Observer<BaseEntity<Boolean>>,
        collegeId: String
    ) {
        // The join state comes from the updateCollegeSubscription endpoint, called with the same
        // collegeId.
        subscribeOnScheduler(observer, api.updateCollegeSubscription(collegeId))
    }

    override fun setCaseThumb(
        observer: Observer<BaseEntity<Boolean>>,
        caseId: String,
        status: Boolean
    ) {
        // A true status selects the enable endpoint and false the disable one, and both report
        // through the same observer.
        if (status) {
            subscribeOnScheduler(observer, api.enableCaseStatus(caseId))
        } else {
            subscribeOnScheduler(observer, api.disableCaseStatus(caseId))
        }
    }

    override fun loadHomeList(observer: Observer<BaseEntity<List<CollegeHomeBeen.ViewResIdIm>>>) {
        subscribeOnScheduler(
            observer,
            api.getHomeList()
                .map {
                    val entity = BaseEntity<List<CollegeHomeBeen.ViewResIdIm>>()
                    val list = ArrayList<CollegeHomeBeen.ViewResIdIm>()
                    // The body is read as text and parsed by hand, because header and empty rows
                    // must be inserted between the server's lists.
                    val str = it.string()
                    val entityObj = JSONTokener(str).nextValue()

                    // Any other top-level value, such as an array or a string, skips all parsing.
                    // The entity's codes then stay unset and its result is an empty list.
                    if (entityObj is JSONObject) {

                        if (entityObj.has("resCode")) {
                            entity.resCode = entityObj.getString("resCode")
                        }
                        if (entityObj.has("errMsg")) {
                            entity.errMsg = entityObj.getString("errMsg")
                        }

                        // Without a result key, no header rows are added. With it, all three
                        // headers are always added, even when their lists are absent.
                        // getJSONObject throws if result is not an object, and that exception
                        // fails the stream instead of producing a result.
                        if (entityObj.has("result")) {
                            val jsonObject = entityObj.getJSONObject("result")

                            list.add(
                                CollegeHomeBeen.HeadBeen(
                                    "热门学院",
                                    R.mipmap.college_hot,
                                    true,
                                    CollegeHomeBeen.HeadBeen.HeadType.College
                                )
                            )
                            // A missing key leaves the header with nothing below it, while an
                            // empty array adds an EmptyBeen placeholder. Colleges are wrapped in a
                            // single CollegeList row, unlike lectures and discussions, which
                            // become one row each.
                            if (jsonObject.has("collegeList")) {
                                val jsonArray = jsonObject.getJSONArray("collegeList")
                                if (jsonArray.length() == 0) {
                                    list.add(CollegeHomeBeen.EmptyBeen())
                                } else {
                                    val collegeList = CollegeHomeBeen.CollegeList()
                                    // Gson reparses the array text into CollegeBeen objects, and
                                    // the TypeToken keeps the generic element type.
                                    collegeList.list.addAll(gson.fromJson(jsonArray.toString(),object : TypeToken<List<CollegeHomeBeen.CollegeBeen>>(){}.type))
                                    list.add(collegeList)
                                }
                            }

                            list.add(
                                CollegeHomeBeen.HeadBeen(
                                    "学院课程",
                                    R.mipmap.college_lecture,
                                    false,
                                    CollegeHomeBeen.HeadBeen.HeadType.Lecture
                                )
                            )
                            if (jsonObject.has("lectureList")) {
                                val jsonArray = jsonObject.getJSONArray("lectureList")
                                if (jsonArray.length() == 0) {
                                    list.add(CollegeHomeBeen.EmptyBeen())
                                } else {
                                    list.addAll(gson.fromJson(jsonArray.toString(),object : TypeToken<List<CollegeHomeBeen.LectureBeen>>(){}.type))
                                }
                            }

                            list.add(
                                CollegeHomeBeen.HeadBeen(
                                    "最新讨论",
                                    R.mipmap.college_discuss,
                                    false,
                                    CollegeHomeBeen.HeadBeen.HeadType.Discuss
                                )
                            )
                            if (jsonObject.has("discussList")) {
                                val jsonArray = jsonObject.getJSONArray("discussList")
                                if (jsonArray.length() == 0) {
                                    list.add(CollegeHomeBeen.EmptyBeen())
                                } else {
                                    list.addAll(gson.fromJson(jsonArray.toString(),object : TypeToken<List<CollegeHomeBeen.DiscussBeen>>(){}.type))
                                }
                            }
                        }
                    }

                    // The result is set even when nothing was parsed, so the observer gets an
                    // empty list rather than null. For example, three colleges, an empty
                    // lectureList and no discussList give five rows: header, CollegeList of three,
                    // header, EmptyBeen, header.
                    entity.result = list
                    return@map entity
                }
        )
    }

}
