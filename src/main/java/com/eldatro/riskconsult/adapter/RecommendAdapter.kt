/*
 * Shows recommendation rows in the item_recommend layout, each with a coloured order number and a
 * title, and reports row taps through onItemClick.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.RecommendBeen

class RecommendAdapter(
        context: Context,
        dataList: MutableList<RecommendBeen>,
        private val onItemClick:(RecommendBeen)->Unit
): CommonAdapter<RecommendBeen>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        // getItemViewType returns item_recommend for every position, so this branch matches every
        // row.
        when(getItemViewType(position)){
            R.layout.item_recommend -> {
                val model = dataList[position]
                holder.findView<TextView>(R.id.tvOrderNum).apply {
                    text = model.orderNumber
                    // setBackgroundColor expects a colour int such as an ARGB value, not a
                    // resource id, so model.color must already be a resolved colour.
                    setBackgroundColor(model.color)
                }
                holder.setText(R.id.contentTv,model.title)
                holder.itemView.setOnClickListener { onItemClick(model)}
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_recommend
    }
}
