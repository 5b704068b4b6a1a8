/*
 * Binds article-update items into fixed-width cards for a horizontal list. Every card uses the
 * item_article_update layout. Each card shows the cover, title, read count, formatted time and a
 * type name, and a click hands the bound item to the onItemClick callback.
 */
package com.eldatro.riskconsult.ui.home

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.dratetix.lib_aliplayer.utils.ScreenUtils
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ArticleUpdateBeen
import com.eldatro.riskconsult.utils.AppHelper

class ArticleUpDateAdapter(
    context: Context, dataList: List<ArticleUpdateBeen>,
    private val onItemClick: (ArticleUpdateBeen) -> Unit
) : CommonAdapter<ArticleUpdateBeen>(context, dataList) {
    /**
     * The layout resource id serves as the view type, so there is a single type shared by all
     * positions.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_article_update
    }

    // Each item takes two thirds of the screen width
    private val itemWidth by lazy {
        // This is computed once, on first bind. A 1080-pixel-wide screen gives 1080 * 2 / 3 = 720
        // pixels per card.
        ScreenUtils.getScreenWidth(getContext()) * 2 / 3
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]
        // The changed params are assigned back to itemView so that the view takes on the new
        // width.
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            this.width = itemWidth
        }
        with(holder) {
            getView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).loadImage(been.coverUrl)
            setText(com.obrivex.riskconsult.R.id.tvTitle, been.title)
            // The count is followed by the suffix 人阅读, so a readNum of 35 shows as 35人阅读.
            setText(com.obrivex.riskconsult.R.id.tvRead, "${been.readNum}人阅读")
            // customTime is converted with toLong before formatting, so a value that cannot be
            // converted throws here.
            setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(been.customTime.toLong()))
            // resType is first mapped to an internal type code, and that code is then turned into
            // the label that is shown.
            setText(com.obrivex.riskconsult.R.id.tvType, AppHelper.getTypeNameForCode(AppHelper.mapToInternalType(been.resType)))

            itemView.setOnClickListener {
                onItemClick(been)
            }
        }
    }
}
