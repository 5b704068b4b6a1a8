/*
 * Shows assistant tools as cover image plus title, choosing a separate layout for entries flagged
 * isNew, and reports taps through onItemClick with the tapped bean.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.AssistantToolBean

/**
 * @description：辅助工具适配器
 */
class AssistantToolAdapter(
    mContext: Context,
    dataList: MutableList<AssistantToolBean>,
    val onItemClick: (AssistantToolBean) -> Unit
) : CommonAdapter<AssistantToolBean>(mContext, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val bean = dataList[position]

        holder.findView<ImageView>(R.id.ivCover).setImageResource(bean.imgResId)

        holder.setText(R.id.tvTitle,bean.title)

        holder.itemView.setOnClickListener { onItemClick.invoke(bean) }
    }

    /**
     * Because the layout id is the view type, new and ordinary entries are kept in separate
     * recycling pools and never share a holder.
     */
    override fun getItemViewType(position: Int): Int {
        return if(dataList[position].isNew){
            R.layout.item_assistant_tool_new
        }else{
            R.layout.item_assistant_tool
        }
    }
}
