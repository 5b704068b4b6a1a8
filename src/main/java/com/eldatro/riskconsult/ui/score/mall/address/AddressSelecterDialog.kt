/*
 * A bottom-sheet picker that lets the user drill down a nested region hierarchy read from the
 * area.json asset, one level at a time. Each pick goes through selectItem, which saves that
 * level's position, list snapshot and chosen name under the current index. It then loads the
 * chosen entry's children into dataList: object keys, or strings from an array. The horizontal
 * title row shows the names chosen so far plus a trailing placeholder, and tapping a title calls
 * restoreSelection to bring back that level's saved list. Values passed to show are replayed by
 * initView through provideInfo1 to provideInfo4.
 */
package com.eldatro.riskconsult.ui.score.mall.address

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.DensityUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import com.eldatro.riskconsult.entity.commont.AddressSelectBeen
import kotlinx.android.synthetic.main.dialog_address_selecter.*
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * onSelectAddress receives the title list once an item is picked at a level whose data is an
 * array.
 */
class AddressSelecterDialog(
    val onSelectAddress: (List<AddressSelectBeen>) -> Unit
) : BaseBottomDialog() {
    override fun getLayout(): Int = R.layout.dialog_address_selecter

    private val gson: Gson by lazy {
        Gson()
    }

    private lateinit var contextLinearLayoutManager: LinearLayoutManager

    /**
     * Level index to the position picked at that level, used to scroll back when the level is
     * restored.
     */
    private val positionMap: MutableMap<Int, Int> by lazy {
        mutableMapOf<Int, Int>()
    }

    /**
     * Level index to a copy of the list shown at that level when a pick was made; the list is new
     * but its items are shared with dataList.
     */
    private val selectDataMap: MutableMap<Int, MutableList<AddressSelectBeen>> by lazy {
        mutableMapOf<Int, MutableList<AddressSelectBeen>>()
    }

    private val dataList: MutableList<AddressSelectBeen> by lazy {
        ArrayList<AddressSelectBeen>()
    }

    private val adapter: AddressAdapter by lazy {
        AddressAdapter(mContext, dataList) { text, position ->
            selectItem(position, text)
        }
    }

    /**
     * Level index to that level's data: a map for object levels, or the live dataList itself for
     * an array level.
     */
    private val dataMap: MutableMap<Int, Any> by lazy {
        mutableMapOf<Int, Any>()
    }

    /**
     * Level index to the chosen name; restoreSelection finds levels by matching this text.
     */
    private val titleMap: MutableMap<Int, String> by lazy {
        mutableMapOf<Int, String>()
    }

    /**
     * Starts as one selected placeholder, which stays as the last title until a final-level pick
     * replaces it.
     */
    private val titleList: MutableList<AddressSelectBeen> by lazy {
        val select = AddressSelectBeen("请选择")
        select.isSelect = true
        mutableListOf<AddressSelectBeen>(
            select
        )
    }

    private val titleAdapter: TitleAdapter by lazy {
        TitleAdapter(mContext, titleList) { text, position ->
            restoreSelection(text, position)
        }
    }

    override fun getDialogHeight(): Int = DensityUtil.dp2px(550f).toInt()

    /**
     * Current depth: 0 is the top level, and it rises by one per pick that opens a child level.
     */
    private var index = 0

    private var province:String? = null
    private var city:String? = null
    private var district:String? = null
    private var street:String? = null

    override fun initView(view: View) {
        contextLinearLayoutManager = LinearLayoutManager(mContext)
        index = 0
        view.findViewById<RecyclerView>(R.id.titleRecyclerView).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        titleRecyclerView.adapter = titleAdapter
        view.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = contextLinearLayoutManager
        view.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        val stringBuilder = StringBuilder()
        try {
            //将json数据变成字符串
            val br = BufferedReader(
                InputStreamReader(
                    mContext.applicationContext.assets.open("area.json")
                )
            )
            // Lines are joined without separators; on IOException the text stays partial or empty.
            while (true) {
                val line = br.readLine() ?: break
                stringBuilder.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val areaData = stringBuilder.toString()
        // Keys of the top-level object become the first list.
        val areaMap = gson.fromJson<Map<String, Any>>(areaData, object : TypeToken<Map<String, Any>>(){}.type)
        dataMap[index] = areaMap
        for (area in areaMap) {
            dataList.add(AddressSelectBeen(area.key))
        }
        // Prefill runs only when a province was given, and each provideInfo step runs only if the
        // next value is non-empty.
        if (!TextUtils.isEmpty(province)){
            provideInfo1()
        }
        adapter.notifyDataSetChanged()
        // After prefill, index has moved down, so this scrolls to the saved position of the
        // deepest level, or 0.
        contextLinearLayoutManager.scrollToPositionWithOffset(positionMap[index] ?: 0, 0)
    }

    override fun initData(bundle: Bundle) {

    }

    /**
     * Marks the matching entry and selects it with isExecution false, so no callback or dismiss
     * happens; with no match it selects position 0 under the given name.
     */
    private fun provideInfo1(){
        var position = 0
        for (i in dataList.indices){
            if (dataList[i].name == province){
                dataList[i].isSelect = true
                position = i
                break
            }
        }
        selectItem(position, province!!,false)
        if (!TextUtils.isEmpty(city)){
            provideInfo2()
        }
    }

    private fun provideInfo2(){
        var position = 0
        for (i in dataList.indices){
            if (dataList[i].name == city){
                dataList[i].isSelect = true
                position = i
                break
            }
        }
        selectItem(position, city!!,false)
        if (!TextUtils.isEmpty(district)){
            provideInfo3()
        }
    }

    private fun provideInfo3(){
        var position = 0
        for (i in dataList.indices){
            if (dataList[i].name == district){
                dataList[i].isSelect = true
                position = i
                break
            }
        }
        selectItem(position, district!!,false)
        if (!TextUtils.isEmpty(street)){
            provideInfo4()
        }
    }

    private fun provideInfo4(){
        var position = 0
        for (i in dataList.indices){
            if (dataList[i].name == street){
                dataList[i].isSelect = true
                position = i
                break
            }
        }
        selectItem(position, street!!,false)
    }

    /**
     * isExecution false is used by prefill to build the selection without closing the dialog.
     */
    private fun selectItem(position: Int, text: String,isExecution:Boolean = true) {
        positionMap[index] = position
        val copy = mutableListOf<AddressSelectBeen>().apply {
            addAll(dataList)
        }
        selectDataMap[index] = copy
        titleMap[index] = text
        //筛选集合
        val collect = titleList.filterIndexed { i, addressSelectBeen ->
            i <= index
        } as MutableList<AddressSelectBeen>
        //如果不为空，则去除最后一项，并替换为“请选择”
        if (!collect.isNullOrEmpty() ) {
            collect.removeAt(collect.lastIndex)
            collect.add(AddressSelectBeen("请选择"))
        }
        titleList.clear()
        titleList.addAll(collect)

        // A map here means the pick opens a child level; a list means this is the last level.
        val areaDetails = dataMap[index]
        if (areaDetails is MutableMap<*, *>) {
            val childArea = areaDetails[text]
            if (titleList.size - 1 > index) {
                titleList.removeAt(index)
                titleList.add(index, AddressSelectBeen(text))
            } else {
                // Inserts the chosen name before the placeholder, e.g. [A, 请选择] becomes [A, B,
                // 请选择].
                titleList.add(titleList.size - 1, AddressSelectBeen(text))
            }
            index++
            val json = childArea.toString()
            dataList.clear()
            // The child value is turned into text and re-parsed, and its first token decides
            // whether it is read as a map or as a list of strings.
            val nextValue = JSONTokener(json).nextValue()
            if (nextValue is JSONObject) {
                val mapType = object : TypeToken<Map<String, Any>>(){}.type
                val gsonMap = gson.fromJson<Map<String, Any>>(json, mapType)
                dataMap[index] = gsonMap
                for (area in gsonMap) {
                    dataList.add(AddressSelectBeen(area.key))
                }
            } else if (nextValue is JSONArray) {
                val areaStreetType = object : TypeToken<List<String>>(){}.type
                val areaStreetList = gson.fromJson<List<String>>(json, areaStreetType)

                for (area in areaStreetList) {
                    dataList.add(AddressSelectBeen(area))
                }
                // Storing dataList makes the next pick at this level take the list branch below.
                dataMap[index] = dataList
            }
            adapter.notifyDataSetChanged()
        } else if (areaDetails is MutableList<*>){
            titleList.removeAt(titleList.lastIndex)
            titleList.add(AddressSelectBeen(text))
            if (isExecution){
                dismissThis(isResumed)
                onSelectAddress(titleList)
            }
        }
        // Only the last title is highlighted.
        titleList.forEachIndexed { i, addressSelectBeen ->
            addressSelectBeen.isSelect = i == titleList.size - 1
        }
        titleAdapter.notifyDataSetChanged()
    }

    /**
     * index jumps to the tapped title, and the list is restored from the snapshot of every level
     * whose recorded name equals text. When there is no such level, for example the placeholder,
     * the list stays as it is.
     */
    private fun restoreSelection(text: String, position: Int) {
        index = position
        val areaDetails = dataMap[index]
        val copyList = mutableMapOf<Int, String>()
        for (mutableEntry in titleMap) {
            if (mutableEntry.value == text) {
                copyList[mutableEntry.key] = mutableEntry.value
            }
        }
        copyList.forEach {
            dataList.clear()
            // The non-null assertion holds because selectItem always writes titleMap and
            // selectDataMap together.
            dataList.addAll(selectDataMap[it.key]!!)
            adapter.notifyDataSetChanged()
            contextLinearLayoutManager.scrollToPositionWithOffset(positionMap[it.key] ?: 0, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The prefill values are stored here and read by initView.
     */
    fun show(manager: FragmentManager, tag: String,province:String?,city:String?,district:String?,street:String?) {
        super.showDialog(manager, tag)
        this.province = province
        this.city = city
        this.district = district
        this.street = street
    }
}
