/*
 * Keeps a breadcrumb trail of visited levels in a wrapping row list, and a cache of each level's
 * item list keyed by level. addLevel appends a crumb. selectPosition runs on a crumb tap or from
 * onActivityResult; it cuts the trail back and hands the cached list for that crumb to the
 * activity. dataToJson gives the whole trail as JSON, and onActivityResult parses a single crumb
 * back from JSON.
 */
package com.eldatro.riskconsult.ui.college.level

import android.content.Intent
import android.util.SparseArray
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.GsonBuilder
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.college.entity.LevelBeen
import com.eldatro.riskconsult.ui.college.entity.PositionBeen

class PositionController(val mActivity: LevelActivity) {
    /**
     * Keys must match the crumbs' position field, because selectPosition reads by been.position
     * and addLevel stores data.deep there.
     */
    val sparseArray by lazy {
        SparseArray<List<LevelBeen>>()
    }

    private val mGson by lazy { GsonBuilder().create() }

    fun dataToJson(): String = mGson.toJson(dataList)

    /**
     * Must be declared before adapter, because adapter's initializer captures this list. The first
     * entry is a non-clickable header, so it stays after any selection with a position of 0 or
     * more.
     */
    private val dataList =
        mutableListOf(PositionBeen("当前位置：").apply { asClick = false })

    var adapter = PositionAdapter(mActivity, dataList) { data, position ->
        selectPosition(data, position)
    }

    init {
        mActivity.findViewById<RecyclerView>(R.id.rcvPosition).apply {
            layoutManager = FlexboxLayoutManager(mActivity).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
        }.adapter = adapter
    }

    /**
     * Example: trail [header, A>, B>, C>] with position 1 leaves [header, A>].
     */
    fun selectPosition(been: PositionBeen, position: Int) {
        // Keep only the entries up to and including the selected one
        val data = dataList.filterIndexed { index, _ -> index <= position }
        dataList.clear()
        dataList.addAll(data)
        adapter.notifyDataSetChanged()
        // Looks up by the bean's own position field, not the list index; a level that has not
        // loaded (a failed or unfinished load) shows an empty list.
        mActivity.setData(sparseArray[been.position] ?: emptyList())
    }

    fun putLevelData(index: Int, dataList: List<LevelBeen>) {
        sparseArray.put(index, dataList)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only the 9999 request with a 9998 result is handled; any other pair, or a null
            // Intent, is ignored.
            9999 -> when (resultCode) {
                9998 -> data?.let {
                    // A missing position extra falls back to 0, which trims the trail to the
                    // header alone.
                    val position = it.getIntExtra("position", 0)
                    val result = it.getStringExtra("result")
                    val posBeen = mGson.fromJson(result, PositionBeen::class.java)
                    selectPosition(posBeen, position)
                }
                else -> {
                }
            }
            else -> {
            }
        }
    }

    fun addLevel(data: LevelBeen) {
        // The crumb's position is the level's deep value, the same key later used to find its
        // cached list.
        dataList.add(PositionBeen("${data.name}>", data.deep, true))
        adapter.notifyDataSetChanged()
    }
}
