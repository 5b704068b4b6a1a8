/*
 * Lists MultipleTypeBeen items in the item_home layout, one row per item. Each row shows a cover
 * only when coverUrl is non-empty, along with the name, read count and a time formatted by
 * TimeUtils. The divider is hidden on the last row, and a tap on a row hands its item to
 * onItemClick.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen

class EducationOrNormalThreeAdapter(
    context: Context,
    dataList: MutableList<MultipleTypeBeen>,
    private val onItemClick: (MultipleTypeBeen) -> Unit
) : CommonAdapter<MultipleTypeBeen>(context, dataList) {

    /**
     * Every row uses one layout, so it is the only view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_home

    override fun bindData(holder: ViewHolder, mPosition: Int) {
        dataList[mPosition].let {
            // TextUtils.isEmpty is true for both null and "", so either one hides the cover.
            if(TextUtils.isEmpty(it.coverUrl)){
                holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).visibility = View.GONE
            }else{
                // Both branches set visibility, so a recycled row that hid its cover shows it
                // again when the next item has a URL.
                holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).loadImage(it.coverUrl)
                holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).visibility = View.VISIBLE
            }
            holder.setText(com.obrivex.riskconsult.R.id.tvTitle,it.name)
            holder.setText(com.obrivex.riskconsult.R.id.tvRead,"${it.readNum}人阅读")
            holder.setText(com.obrivex.riskconsult.R.id.tvTime,TimeUtils.formatTime(it.createTime.toLong()))
            // Hides the divider only on the last row: with 5 items, mPosition 4 gives 4 + 1 == 5,
            // so its divider is gone.
            holder.findView<View>(com.obrivex.riskconsult.R.id.line).visibility = if(mPosition + 1 == itemCount) View.GONE else View.VISIBLE
            // The listener captures this row's item, so a tap reports the bean bound here.
            holder.itemView.setOnClickListener { _ ->
                onItemClick(it)
            }
        }
    }

}
