/*
 * Owns the list behind the user's tool RecyclerView and wires its adapter and the manage toggle
 * found in the activity. After each add or remove it saves the whole list under the key myTool.
 * The manage toggle drives edit mode in both this adapter and the activity.
 */
package com.eldatro.riskconsult.ui.smalltools.new_

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.AssistantToolBean

class MyToolController(private val mActivity:NewToolListActivity) {

    val dataList = mutableListOf<AssistantToolBean>()
    var adapter: MyToolAdapter

    init {
        adapter = MyToolAdapter(
                mActivity,
                dataList,
                onItemClick = {
                    val tvManager=mActivity.findViewById<TextView>(R.id.tvManager)
                    if (tvManager.isSelected)
                        removeTool(it.id)
                    else
                        mActivity.openTool(it.id)
                },
                onRemove = {
                    removeTool(it)
                }
        )
        mActivity.findViewById<RecyclerView>(R.id.rcvMyTool).adapter=adapter

        mActivity.findViewById<TextView>(R.id.tvManager).setOnClickListener {
            it.isSelected=!it.isSelected
            mActivity.findViewById<TextView>(R.id.tvManager).text=if (it.isSelected) "完成" else "管理"
            adapter.setEditing(it.isSelected)
            mActivity.setEditMode(it.isSelected)
        }
    }

    fun loadTools() {
        // Appends to dataList without clearing it, so a second call would add the entries again; a
        // null result does nothing.
        ToolSP.getSavedTools()?.let {
            dataList.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    fun removeTool(id:Int){
        // Removes every entry with this id; an unknown id leaves the list unchanged, but it is
        // still saved.
        dataList.removeAll{it.id==id}
        adapter.notifyDataSetChanged()
        SharedPrefUtil.open("my_tool").putList("myTool", dataList)
    }

    fun addTool(tool:AssistantToolBean){
        // If the id is already present, the method only shows a toast and returns, so nothing is
        // added or saved.
        dataList.forEach {
            if (it.id==tool.id){
                ToastUtils.getInstance().show("已添加过该小工具")
                return@addTool
            }
        }
        dataList.add(tool)
        adapter.notifyDataSetChanged()
        mActivity.findViewById<RecyclerView>(R.id.rcvMyTool).scrollToPosition(dataList.size-1)
        SharedPrefUtil.open("my_tool").putList("myTool", dataList)
    }
}
