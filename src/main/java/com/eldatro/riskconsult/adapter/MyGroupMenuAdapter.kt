/*
 * Renders a menu list whose rows each show a local drawable resource and a label. A tap anywhere
 * on the row passes that item and its position to the constructor callback, and the adapter leaves
 * the list unchanged.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MyGroupMenuBeen

class MyGroupMenuAdapter(
    context: Context,
    dataList: List<MyGroupMenuBeen>,
    val onItemClick: (data: MyGroupMenuBeen, position: Int) -> Unit
):CommonAdapter<MyGroupMenuBeen>(context, dataList){
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_my_group_menu
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        // iconResId must be a valid drawable resource id, since setImageResource loads it
        // directly.
        holder.findView<ImageView>(R.id.mImageView).setImageResource(data.iconResId)
        holder.setText(R.id.mTextView, data.contentStr)
        holder.itemView.setOnClickListener {
            onItemClick(data, position)
        }
    }
}
