/*
 * Supplies the home screen's data as RxJava streams. The grid list zips a remote power check with
 * a grid definition read from local assets. isExpired chooses which asset file is read. Each
 * entry's id is resolved to a mipmap resource, and entry 16 is appended when the check returns
 * true. Home page data pairs the locally stored read ids with page 1 of getHomePage and flattens
 * each section into pageList2. The text and home-page calls are subscribed through
 * subscribeOnScheduler from the base class.
 */
package com.eldatro.riskconsult.ui.home

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.AssetsUtil
import com.dratetix.lib_sqlite.read.ReadStatusDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.HomeDataBeen
import com.eldatro.riskconsult.entity.commont.HomeGridBeen
import com.eldatro.riskconsult.entity.commont.HomeHeadBeen
import com.eldatro.riskconsult.entity.commont.HomeSpaceBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class HomeModelImpl : BaseModelImpl<Api>(), HomeContract.Model {
    /**
     * The database manager is created lazily, on the first fetchHomeData call.
     */
    private val dbManager: ReadStatusDBManager by lazy {
        ReadStatusDBManager.getInstance(YSZKApp.instance)
    }
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }
    override fun fetchHomeText(observer: Observer<BaseEntity<String>>) {
        subscribeOnScheduler(observer, api.coinToday)
    }

    override fun fetchGridList(observer: Observer<List<HomeGridBeen>>, isExpired: Boolean) {
        // This local name shadows the api property, so below this line `api` is the power-check
        // observable.
        val api=api.checkRiskTypePower()
        val listOb = if (isExpired) AssetsUtil.getJsonStr("home_grid_expired.json")
            .map {
                val data = Gson().fromJson<MutableList<HomeGridBeen>>(it, object : TypeToken<List<HomeGridBeen>>() {}.type)
                data.forEach {
                    // Id 3 resolves to "home_grid3". getIdentifier returns 0 when no mipmap has
                    // that name.
                    it.resId = YSZKApp.instance.resources.getIdentifier("home_grid${it.id}",
                            "mipmap", YSZKApp.instance.packageName)
                }
                data
            }
        else AssetsUtil.getJsonStr("home_grid.json").map {
            val data = Gson().fromJson<MutableList<HomeGridBeen>>(it, object : TypeToken<List<HomeGridBeen>>() {}.type)
            data.forEach {
                it.resId = YSZKApp.instance.resources.getIdentifier("home_grid${it.id}",
                        "mipmap", YSZKApp.instance.packageName)
            }
            data
        }
        // zip emits only after both sources have emitted. If either source errors, the observer
        // gets onError and receives no grid. A result of false or null leaves the asset list
        // unchanged.
        Observable.zip(api, listOb, BiFunction<BaseEntity<Boolean>, MutableList<HomeGridBeen>, List<HomeGridBeen>> { control, grids ->
            //是否允许查看风险分类
            if (control.result==true) {
                val data = HomeGridBeen(16, "风险分类",false,true,true,false, R.mipmap.home_grid16)
                // The new entry goes after every asset entry, so it always comes last in grid
                // order.
                grids.add(data)
            }
            grids
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    override fun fetchHomeData(observer: Observer<BaseEntity<HomeDataBeen>>) {
        // The page request runs once for each emission of read ids, and those ids are used to mark
        // articles as read.
        val observable = dbManager.getAllIds().flatMap { readIds ->
            api.getHomePage(1).map { t ->
                t.result?.pageList?.forEach {
                    // Type 10 sections take their items from expResult, and every other type takes
                    // them from atcResult.
                    if (it.type==10){
                        if (it.expResult.isNotEmpty()) {
                            // Each non-empty section adds a spacer, then a header, then its items.
                            // If pageList2 is null, the safe calls skip all three silently.
                            t.result?.pageList2?.add(HomeSpaceBeen())
                            //将model数据添加进去，以便区分/#model#/
                            t.result?.pageList2?.add(HomeHeadBeen(model = it.model,order = it.order,type = it.type))
                            // The isNotEmpty check keeps this index from becoming -1. The last
                            // item of the section hides its divider.
                            it.expResult[it.expResult.size-1].showLine=false
                            t.result?.pageList2?.addAll(it.expResult)
                        }
                    }else{
                        if (it.atcResult.isNotEmpty()) {
                            it.atcResult.forEachIndexed { index, bean ->
                                bean.isRead = readIds.contains(bean.id)
                                // For 3 items, indices 0 and 1 show a line and index 2 does not.
                                bean.showLine = index != it.atcResult.size - 1
                                bean.type = it.type
                            }
                            t.result?.pageList2?.add(HomeSpaceBeen())
                            //将model数据添加进去，以便区分/#model#/
                            t.result?.pageList2?.add(HomeHeadBeen(model = it.model,order = it.order,type = it.type))
                            t.result?.pageList2?.addAll(it.atcResult)
                        }
                    }

                }
                // The same entity is passed on with pageList2 filled in place, and pageList is
                // left as received.
                t
            }
        }
        subscribeOnScheduler(observer, observable)
    }
}
