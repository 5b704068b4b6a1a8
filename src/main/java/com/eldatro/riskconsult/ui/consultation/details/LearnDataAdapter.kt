/*
 * Binds the article list on the consultation details screen. An empty dataList still reports one
 * item, using the empty layout as its view type, and bindData fills nothing for that placeholder.
 * Each article row gets its cover, title, read count, time and a type label. A delete button
 * appears according to showDelete and reports the item and its position through onDeleteData,
 * while tapping the row opens the article through ArticleHelper.
 */
package com.eldatro.riskconsult.ui.consultation.details

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.eldatro.riskconsult.ArticleHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen
import com.eldatro.riskconsult.utils.AppHelper
import com.eldatro.riskconsult.base.mvp.loadImage

/**
 * 详情 资料适配器
 */
class LearnDataAdapter(
    context: Context,
    dataList: List<TCArticleBeen>,
    val showDelete: Boolean,
    val onDeleteData: (TCArticleBeen, position: Int) -> Unit
): CommonAdapter<TCArticleBeen>(context,dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            R.layout.consultation_item_details_data -> {
                // Safe to index here because this branch is only reached when dataList is
                // non-empty.
                val been = dataList[position]
                holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).loadImage(
                    been.coverUrl, false, null, 6)
                holder.setText(com.obrivex.riskconsult.R.id.tvTitle,been.title)
                holder.setText(com.obrivex.riskconsult.R.id.tvRead,been.readStr)
                holder.setText(com.obrivex.riskconsult.R.id.tvTime,been.timeStr)
                val tvDelete = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvDelete)
                // The label is derived in two steps: resType is mapped to an internal type code,
                // and that code is then turned into a display name.
                holder.setText(R.id.tvLabel, AppHelper.getTypeNameForCode(AppHelper.mapToInternalType(been.resType)))
                tvDelete.visibility = if (showDelete) View.VISIBLE else View.GONE
                tvDelete.setOnClickListener {
                    // The position is the one captured when this row was bound, passed along with
                    // the item.
                    onDeleteData(been,position)
                }
                holder.itemView.setOnClickListener {
                    // Opens the article using its id, paragraphType, title and resType.
                    ArticleHelper.openArticle(context, been.id, been.paragraphType, been.title, been.resType)
                }
            }
        }
    }

    /**
     * Example: an empty list gives 1 so the placeholder row shows; a non-empty list returns the
     * base adapter's count.
     */
    override fun getItemCount(): Int =
        if (dataList.isEmpty()) 1 else super.getItemCount()

    /**
     * Layout ids double as view types, which is what bindData's when matches against.
     */
    override fun getItemViewType(position: Int): Int =
        if (dataList.isEmpty()) R.layout.consultation_item_details_data_empty else R.layout.consultation_item_details_data
}
