/*
 * Builds the tool list from a bundled asset rather than the network. It reads Tools_data.json,
 * turns each array entry into an AssistantToolBean carrying its name, isNew flag and id, and finds
 * the icon resource named after the id. The finished list is emitted to the observer supplied by
 * the presenter.
 */
package com.eldatro.riskconsult.ui.smalltools

import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.AssistantToolBean
import io.reactivex.Observer
import org.json.JSONArray

/**
 * 助手 model
 */
class AssistantToolModelImpl : BaseModelImpl<Api>(), AssistantToolContract.Model{
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }
//工具 这里的数据放在本地
    override fun loadTools(observer: Observer<List<AssistantToolBean>>) {
        AssetsUtil.getJsonStr("Tools_data.json")
                .map {
                    val arrayList = arrayListOf<AssistantToolBean>()
                    val jsonArray = JSONArray(it)
                    val length = jsonArray.length()
                    // Entries keep the order they have in the JSON array, and that order becomes
                    // the row order on screen.
                    for (index in 0 until length){
                        val jsonObject = jsonArray.getJSONObject(index)
                        val bean = AssistantToolBean()
                        // getString, getBoolean and getInt throw JSONException when a key is
                        // missing or has the wrong type. Inside map, that ends the stream through
                        // onError instead of emitting a partial list.
                        val name = jsonObject.getString("name")
                        val isNew = jsonObject.getBoolean("isNew")
                        val id = jsonObject.getInt("id")
                        bean.title = name
                        bean.isNew = isNew
                        bean.id = id
                        // For id 7 this looks up mipmap ic_assist_tools_7. getIdentifier returns 0
                        // when no such resource exists, so imgResId can be 0.
                        val identifier = YSZKApp.instance.resources.getIdentifier("ic_assist_tools_$id", "mipmap", YSZKApp.instance.packageName)
                        bean.imgResId = identifier

                        arrayList.add(bean)
                    }
                    arrayList
                }
                .subscribe(observer)
    }

}
