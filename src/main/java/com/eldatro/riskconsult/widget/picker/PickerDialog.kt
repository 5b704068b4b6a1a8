/*
 * Shows a bottom-sheet picker that walks a tree of lists held in a map keyed by id: a row of tabs
 * records the path chosen so far, and the list below shows the current level. Picking an item
 * fills the active tab. If the map holds children under that item's id, a new 请选择 tab is added and
 * the children are shown; otherwise the listener gets the tabs and the dialog closes. Tapping an
 * earlier tab reloads the list stored under its parentId. setListMap must be called to supply the
 * data.
 */
package com.eldatro.riskconsult.widget.picker

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import com.eldatro.riskconsult.widget.picker.entity.PickerItemIm
import com.eldatro.riskconsult.widget.picker.entity.PickerTitleBeen

class PickerDialog<T : PickerItemIm>(
    private val params: PickerParams
) : BaseBottomDialog(){
    /**
     * Starts with one selected, non-clickable placeholder tab for the level being chosen.
     */
    private val titleList: MutableList<PickerTitleBeen> by lazy {
        mutableListOf(PickerTitleBeen("请选择").apply {
            isSelect = true;canClick = false
        })
    }
    private val titleAdapter by lazy {
        TitleAdapter(params.context, titleList){item, position ->
            getListById(item.parentId)?.run {
                replaceData(this, false)
            }
        }
    }
    private val dataList: MutableList<T> by lazy {
        mutableListOf<T>()
    }
    private val adapter by lazy {
        PickerAdapter(params.context , dataList){ item->
            val selectItem = titleList.firstOrNull {
                it.isSelect
            }
            // This is -1 when no tab is selected, which leaves the kept tab list empty.
            val selectIndex = titleList.indexOf(selectItem)
            selectItem?.apply {
                this.isSelect = false
                canClick = true
                id = item.getItemId()
                name = item.getTitle()
                parentId = item.getKey()
            }
            // Drops the tabs after the active one; for example, with tabs [A, B, C] and B active,
            // picking keeps [A, B].
            val tempTitleList = titleList.filterIndexed { index, _ ->
                index <= selectIndex
            }.toMutableList()

            val list = getListById(item.getItemId())
            if (list != null){
                tempTitleList.add(PickerTitleBeen("请选择").apply {
                    isSelect = true;canClick = false
                })
                replaceData(list,true)
            }else {
                // With no deeper level, the filled tab stays active, and it is the same object
                // kept in tempTitleList.
                selectItem?.isSelect = true
                //回调用
                params.listener?.onPicked(titleList, selectItem)
                dismissThis(isResumed)
            }
            // The list is cleared and refilled rather than reassigned, since titleList is a val
            // that titleAdapter was built with.
            titleList.clear()
            titleList.addAll(tempTitleList)
            titleAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 缓存的Map
     */
    private var listMap: HashMap<String, List<T>>? = null
    /**
     * Shows the list stored under id with every item unselected, and keeps the map for all later
     * lookups.
     */
    fun setListMap(listMap: HashMap<String, List<T>>,id:String){
        this.listMap = listMap
        listMap[id]?.run {
            replaceData(this, true)
        }
    }

    private fun getListById(id: String): List<T>?{
        return listMap?.get(id)
    }

    /**
     * clearSelect 为 true 时先取消列表中所有项的选中状态
     */
    private fun replaceData(
        list: List<T>,
        clearSelect: Boolean
    ){
        if (clearSelect) {
            list.forEach {
                it.isSelect(false)
            }
        }
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun initData(savedInstanceState: Bundle) {}

    override fun isCanceledOnTouchOutside(): Boolean = params.mOutSide

    override fun getDialogHeight(): Int {
        return params.height
    }

    override fun getLayout(): Int =
        R.layout.dialog_picker

    override fun initView(view: View) {
        val mTitle = view.findViewById<TextView>(R.id.tvTitle)
        val mTitleRecyclerView = view.findViewById<RecyclerView>(R.id.titleRecyclerView)
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)

        mTitle.text = params.title
        mTitleRecyclerView.adapter = titleAdapter
        mRecyclerView.adapter = adapter
    }

    interface OnPickerListener {
        fun onPicked(
            titleList: MutableList<PickerTitleBeen>,
            activeTitle: PickerTitleBeen?
        )
    }

    class Builder (context: Context){
        val params by lazy { PickerParams(context) }

        fun setTitle(title: CharSequence): Builder {
            params.title = title
            return this
        }

        fun setListener(listener: OnPickerListener): Builder {
            params.listener = listener
            return this
        }

        fun setCanceledOnTouchOutside(cancelable: Boolean): Builder {
            params.mOutSide = cancelable
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            params.mCancelable = cancelable
            return this
        }

        /**
         * Each call builds a new dialog that shares this builder's single params object.
         */
        fun <T : PickerItemIm> create(): PickerDialog<T> {
            return PickerDialog(params)
        }
    }
}
