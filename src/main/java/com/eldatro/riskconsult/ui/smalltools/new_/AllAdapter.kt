/*
 * Builds a sectioned grid from a mix of header, divider and tool rows, which it tells apart by
 * each bean's type. getItemViewType maps that type to a layout resource id. bindData branches on
 * the same id, and the span lookup reuses it so that headers and dividers fill a whole row. Tool
 * rows open the tool on tap and show an add button only while editing, and setEditing rebinds
 * every row to switch between the add button and the test badge.
 */
package com.eldatro.riskconsult.ui.smalltools.new_

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.AssistantToolBean

class AllAdapter(
    context: Context,
    dataList: MutableList<AssistantToolBean>,
    val onItemClick: (AssistantToolBean) -> Unit,
    val onAddTool: (AssistantToolBean) -> Unit
) : CommonAdapter<AssistantToolBean>(
    context,
    dataList
) {
    /**
     * Read on every bind, so a change only shows after the full rebind in setEditing.
     */
    private var editing=false
    fun setEditing(editing: Boolean) {
        this.editing = editing
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        when (getItemViewType(position)) {
            R.layout.item_new_small_tool_all -> {
                holder.setText(com.obrivex.riskconsult.R.id.mTextView, bean.title)
                holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mImageView).setImageResource(bean.imgResId)
                holder.itemView.setOnClickListener {
                    onItemClick(bean)
                }
                val ivStage = holder.findView<ImageView>(R.id.ivStage)
                val ivTest = holder.findView<ImageView>(R.id.ivTest)
                // In edit mode the add button replaces the test badge. Outside edit mode the badge
                // follows bean.isTest, so a bean with isTest true shows it and one with false
                // hides it.
                if (editing) {
                    ivTest.visibility=View.GONE
                    ivStage.visibility=View.VISIBLE
                }else{
                    ivTest.visibility= if (bean.isTest) View.VISIBLE else View.GONE
                    ivStage.visibility=View.GONE
                }
                ivStage.setOnClickListener {
                    onAddTool(bean)
                }
            }

            // Divider rows of the LINE type have no branch here, so nothing is bound for them.
            R.layout.item_new_small_tool_all_head -> {
                holder.setText(com.obrivex.riskconsult.R.id.mTextView, bean.title)

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data = dataList[position].type
        return when(data){
            AssistantToolBean.ToolType.HEAD ->{
                R.layout.item_new_small_tool_all_head
            }

            AssistantToolBean.ToolType.LINE ->{
                R.layout.item_new_small_tool_all_line
            }
            else ->{
                R.layout.item_new_small_tool_all
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        // The lookup is installed only if a GridLayoutManager is already set when the adapter is
        // attached. Tool cells then take 1 of the 4 spans each.
        if (layoutManager is GridLayoutManager) {
            // Head and divider rows span the whole 4-column grid
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = when (getItemViewType(position)) {
                    R.layout.item_new_small_tool_all_head -> 4
                    R.layout.item_new_small_tool_all_line -> 4
                    else -> 1
                }
            })
        }
    }
}
