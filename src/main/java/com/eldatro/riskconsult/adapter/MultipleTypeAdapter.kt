/*
 * Lists type options in popup_multiole_type rows, each showing the option's name. Only the text
 * view is clickable, and it forwards the position and then the item to the callback, in the
 * opposite order to the sibling adapters.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen

class MultipleTypeAdapter(
        mContext: Context,
        dataList: List<MultipleTypeBeen>,
        val onItemClick: (position: Int, data: MultipleTypeBeen) -> Unit
):CommonAdapter<MultipleTypeBeen>(mContext, dataList){
    override fun bindData(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        holder.setText(R.id.tvContent, data.name)
        // The listener sits on tvContent, not on itemView, so taps outside the text do not fire
        // the callback.
        holder.findView<TextView>(R.id.tvContent).setOnClickListener {
            onItemClick(position, data)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.popup_multiole_type
    }
}
