/*
 * Binds each DopplerBeen to a row that shows its icon and name. A tap anywhere on the row goes to
 * the onItemClick callback supplied by the owning screen.
 */
package com.eldatro.riskconsult.ui.smalltools.doppler

import android.content.Context
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.DopplerBeen

class DopplerAdapter(context: Context
                     , dataList: MutableList<DopplerBeen>
                     , val onItemClick:(DopplerBeen)->Unit)
    : CommonAdapter<DopplerBeen>(context, dataList){
    /**
     * Every position returns the same layout resource id as its view type.
     */
    override fun getItemViewType(position: Int) = R.layout.item_small_tool_doppler

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        (holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mImageView)).setImageResource(been.resId)
        holder.setText(com.obrivex.riskconsult.R.id.mTextView,been.name)
        // The listener is set again on each bind and captures the entry just bound, so a recycled
        // row reports its current item.
        holder.itemView.setOnClickListener { onItemClick(been) }
    }
}
