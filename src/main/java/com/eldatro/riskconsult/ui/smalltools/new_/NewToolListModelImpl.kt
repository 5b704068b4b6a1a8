/*
 * Builds the ordered tool list from two bundled JSON assets and delivers it to the given observer.
 * Each asset is parsed into AssistantToolBean items, and each icon is looked up as the mipmap
 * named new_small_tool followed by the id. zip waits for both parsed lists and merges them into
 * the latest list, wrapped in section rows; the work is subscribed on the io scheduler and passed
 * with the observer to subscribeOnMain. For 2 latest and 5 total tools the result has 10 rows:
 * header, 2 latest, divider, header, 5 tools.
 */
package com.eldatro.riskconsult.ui.smalltools.new_

import app.text.subscribeOnMain
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.AssistantToolBean
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class NewToolListModelImpl : BaseModelImpl<Api>(), NewToolListContract.Model {

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadToolList(observer: Observer<List<AssistantToolBean>>) {
        subscribeOnMain(Observable.zip(
                AssetsUtil.getJsonStr("new_tool_all_list.json").map { jsonStr ->
                    val toolList = mutableListOf<AssistantToolBean>()

                    // getString, getBoolean and getInt throw JSONException when a key is missing
                    // or has the wrong type, which ends the whole zip with an error; an empty
                    // array gives an empty list.
                    JSONArray(jsonStr).let {
                        for(i in 0 until it.length()){
                            val item = it.getJSONObject(i)
                            val bean = AssistantToolBean()

                            bean.title = item.getString("name")
                            bean.isNew = item.getBoolean("isNew")
                            bean.id = item.getInt("id")
                            // getIdentifier returns 0 when no mipmap has this name.
                            bean.imgResId = YSZKApp.instance.resources.getIdentifier("new_small_tool${bean.id}", "mipmap", YSZKApp.instance.packageName)

                            toolList.add(bean)
                        }
                    }

                    toolList
                },
                AssetsUtil.getJsonStr("new_tool_latest_list.json").map { jsonStr ->
                    val toolList = mutableListOf<AssistantToolBean>()

                    JSONArray(jsonStr).let {
                        for(i in 0 until it.length()){
                            val item = it.getJSONObject(i)
                            val bean = AssistantToolBean()

                            bean.title = item.getString("name")
                            bean.isNew = item.getBoolean("isNew")
                            bean.id = item.getInt("id")
                            // Only the latest list reads isTest, so its entries must also carry
                            // that key.
                            bean.isTest = item.getBoolean("isTest")
                            bean.imgResId = YSZKApp.instance.resources.getIdentifier("new_small_tool${bean.id}", "mipmap", YSZKApp.instance.packageName)

                            toolList.add(bean)
                        }
                    }

                    toolList
                },
                BiFunction<MutableList<AssistantToolBean>, MutableList<AssistantToolBean>, MutableList<AssistantToolBean>> { t1, t2 ->
                    t2.add(0, AssistantToolBean(title = "最新工具", type = AssistantToolBean.ToolType.HEAD, id = -1))
                    // Divider row between the latest section and the all-tools section; no id or
                    // title is set on it here.
                    t2.add(AssistantToolBean(type = AssistantToolBean.ToolType.LINE))
                    t2.add(AssistantToolBean(type = AssistantToolBean.ToolType.HEAD, id = -2, title = "全部工具"))
                    // The all list follows the second header, so the returned value is the latest
                    // list itself, grown in place.
                    t2.addAll(t1)
                    t2
                }).subscribeOn(Schedulers.io()), observer)
    }
}
