/*
 * Builds request parameters for the multiple-search screen and calls the matching Api endpoints,
 * passing every returned Observable through the transformer from SchedulerProvider. All methods
 * share one Api instance, created lazily from NetManager. mAssociateWord also turns the raw
 * suggestion strings into AssociateWordBeen objects. No call order is required between the
 * methods.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.SchedulerProvider
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.AssociateWordBeen
import com.eldatro.riskconsult.entity.commont.OrgInstTimeBeen
import com.eldatro.riskconsult.mvp.contract.MultipleSearcContract
import com.eldatro.riskconsult.utils.DBUtils
import io.reactivex.Observable
import io.reactivex.functions.Function

class MultipleSearcModelImpl : BaseModelImpl<Api>(), MultipleSearcContract.Model {

    /**
     * Created on first access and reused by every request afterwards.
     */
    override val api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun rootViewChildNum(rootViewId: String): Observable<BaseEntity<Int>> =
        api.rootViewChildNum(mapOf("parentId" to rootViewId))
            .compose(SchedulerProvider.getInstance().apply())

    override fun onSearch(
        curPage: Int,
        pageSize: Int,
        searchText: String,
        parentId: String?
    ): Observable<BaseEntity<HashMap<String, MutableList<OrgInstTimeBeen>>>> {
        // Every search sends the fixed type "1"; only the map below varies.
        val type = "1"
        val params = HashMap<String, Any?>()
        // Paging values are sent as strings, so curPage 2 becomes "2".
        params["curPage"] = curPage.toString() + ""
        params["pageSize"] = pageSize.toString() + ""
        params["searchText"] = searchText
        // A null parentId is still put into the map as a key with a null value.
        params["parentId"] = parentId
        return api.onSearch(type, params).compose(SchedulerProvider.getInstance().apply())
    }

    /**
     * The key "mRiskDeviceList" calls getNeedSearch2 with fixed arguments and never reads DBUtils;
     * any other key sends the key together with DBUtils.getData for that key.
     */
    override fun getNeedSearch(key: String): Observable<BaseEntity<List<String>>> =
        if (key == "mRiskDeviceList") api.getNeedSearch2("05", "key")
            .compose(SchedulerProvider.getInstance().apply()) else api.getNeedSearch(
            key,
            DBUtils.getData(key)
        ).compose(SchedulerProvider.getInstance().apply())

    override fun mAssociateWord(rootViewId: String, searchText: String): Observable<BaseEntity<List<AssociateWordBeen>>> {
        return api.onSearchAll(mapOf("searchText" to searchText,"parentId" to rootViewId))
            .compose(SchedulerProvider.getInstance().apply())
            .map(object : Function<BaseEntity<List<String>>, BaseEntity<List<AssociateWordBeen>>> {
                // Wraps each suggested word together with its highlighted form
                override fun apply(t: BaseEntity<List<String>>): BaseEntity<List<AssociateWordBeen>> {

                    val result = BaseEntity<List<AssociateWordBeen>>()
                    // Copying the status fields lets callers check the converted response the same
                    // way as the raw one.
                    result.errMsg = t.errMsg
                    result.resCode = t.resCode

                    val list = arrayListOf<AssociateWordBeen>()
                    // A null result leaves the list empty, so callers always get a non-null list;
                    // ["a","b"] yields two beans.
                    t.result?.let {
                        for(str in it){
                            val searchWord = AssociateWordBeen()
                            searchWord.content = str
                            // Each bean keeps the plain string in content and the styled text,
                            // made with the em tags and colour, in contentSb.
                            searchWord.contentSb = setHighLight(str, "<em>", "</em>", "#75A1F3")
                            list.add(searchWord)
                        }
                    }

                    result.result = list

                    return result
                }
            })
    }
}
