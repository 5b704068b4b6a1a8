/*
 * Network side of case posting, using CollegeApi. loadLevelTypes parses the raw type tree JSON by
 * hand into a LevelTypeAllBeen: the root id plus a map from each parent id to its children.
 * releaseCase posts the case directly when there are no pictures. Otherwise it uploads them first
 * and puts their joined paths into params.url before posting. Both hand their Observable to
 * subscribeOnScheduler with the caller's observer.
 */
package com.eldatro.riskconsult.ui.college.release.case_

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.LevelTypeAllBeen
import com.eldatro.riskconsult.ui.college.entity.LevelTypeBeen
import com.eldatro.riskconsult.ui.college.entity.RQReleaseCase
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class ReleaseCaseModelImpl: BaseModelImpl<CollegeApi>(), ReleaseCaseContract.Model {
    override fun loadLevelTypes(
        observer: Observer<BaseEntity<LevelTypeAllBeen>>,
        collegeId: String
    ) {
        subscribeOnScheduler(observer,api.getTypeTree(collegeId,"1")
            .map(object : Function<ResponseBody, BaseEntity<LevelTypeAllBeen>>{
                override fun apply(t: ResponseBody): BaseEntity<LevelTypeAllBeen> {
                    // The body can be read only once; the whole text is taken here.
                    val json = t.string()
                    val jsonTokener = JSONTokener(json)
                    // If the top value is not a JSON object, the returned bean keeps resCode and
                    // errMsg unset and holds an empty LevelTypeAllBeen.
                    val result = jsonTokener.nextValue()

                    val bean = BaseEntity<LevelTypeAllBeen>()
                    val allData = LevelTypeAllBeen()
                    if(result is JSONObject){
                        if(result.has("resCode"))
                            bean.resCode = result.getString("resCode")
                        if(result.has("errMsg"))
                            bean.errMsg = result.getString("errMsg")
                        if(result.has("result")){
                            val res = result.getJSONObject("result")
                            val name = res.getString("name")
                            val id = res.getString("id")
                            // The root's own id is the key under which its direct children are
                            // stored.
                            allData.firstLevelId = id
                            val nodes = res.getJSONArray("nodes")
                            parseLevelTypes(nodes, allData.allData, id)
                        }
                    }
                    bean.result = allData
                    return bean
                }
            }))
    }

    override fun releaseCase(
        observer: Observer<BaseEntity<Boolean>>,
        params: RQReleaseCase,
        list: List<MultipleFileIm>?
    ) {
        // An empty or null list posts params as they are. Otherwise the post is chained after the
        // upload, so it runs only once the upload emits its file list.
        val http = when{
            list.isNullOrEmpty() -> api.releaseCase(params)
            else -> {
                // If this returns null, http is null and nothing is subscribed.
                upLoadListByType(list,9985)
                    ?.flatMap(object : Function<List<UpLoadFielBeen>, Observable<BaseEntity<Boolean>>> {
                        override fun apply(t: List<UpLoadFielBeen>): Observable<BaseEntity<Boolean>> {
                            var url = ""
                            t.forEach {
                                // Paths p1 and p2 give "p1,p2,", with a trailing comma, before the
                                // call to removeSuffix.
                                url = StringBuilder().append(url)
                                    .append(it.imgPath)
                                    .append(',')
                                    .toString()
                            }
                            params.url = url.removeSuffix(",")
                            return api.releaseCase(params)
                        }
                    })
            }
        }
        http?.let { subscribeOnScheduler(observer, it) }
    }

    /**
     * Fills map with one entry per parent that has children, mapping the parent id to its direct
     * children, each marked with parentId. Example: root R with A (child A1) and B gives R to [A,
     * B] and A to [A1]. The parent's entry is written after its children have been walked. Leaves
     * with an empty nodes array get no entry. getString and getJSONArray throw if a node lacks
     * name, id or nodes, and a repeated id overwrites the earlier entry.
     */
    fun parseLevelTypes(
        childrenNodes: JSONArray,
        map: HashMap<String, List<LevelTypeBeen>>,
        id: String
    ) {
        val children = mutableListOf<LevelTypeBeen>()
        for (i in 0 until childrenNodes.length()){
            val childrenNode = childrenNodes.getJSONObject(i)
            val bean = LevelTypeBeen()
            val name = childrenNode.getString("name")
            bean.name = name
            val child_id = childrenNode.getString("id")
            bean.id = child_id
            bean.parentId = id
            children.add(bean)
            val nodes = childrenNode.getJSONArray("nodes")
            if(nodes.length() != 0){
                parseLevelTypes(nodes,map,bean.id)
            }
        }
        map[id] = children
    }

    override val api by lazy { NetManager.getInstance().create(CollegeApi::class.java) }
}
