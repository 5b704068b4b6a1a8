/*
 * Binds article entries into rows of one layout, showing a cover, title, badge, participant count,
 * done marker and formatted time, and passes row taps to a callback. The badge is one drawable
 * whose level picks its state, and "new" wins over "top". onItemClick must be assigned before any
 * row can be tapped.
 */
package com.eldatro.riskconsult.ui.home

import com.eldatro.riskconsult.base.mvp.loadImage
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ArcticleBeen

class HomeTestAdapter(context: Context, dataList: MutableList<ArcticleBeen>): CommonAdapter<ArcticleBeen>(context, dataList) {
    override fun getItemViewType(position: Int): Int = R.layout.item_home_test

    override fun bindData(holder: ViewHolder, position: Int) {
        val bean = getDataList()[position]

        holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).apply {
            this.loadImage(bean.coverUrl)
        }
        holder.setText(com.obrivex.riskconsult.R.id.tvTitle,bean.title)
        // Levels: 1 when asNew is 1, else 2 when asTop is 1, else 0, so an item flagged both new
        // and top shows level 1.
        val badge = holder.getView<ImageView>(R.id.ivNew).drawable
        when {
            bean.asNew == 1 -> badge.level = 1
            bean.asTop == 1 -> badge.level = 2
            else -> badge.level = 0
        }


        holder.setText(com.obrivex.riskconsult.R.id.tvRead,"${bean.readNum}人参与")

        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvStatus).apply {
            visibility = if(bean.asDone) View.VISIBLE else View.GONE
        }
        // customTime is widened to Long before formatting, so an Int timestamp is accepted.
        holder.setText(com.obrivex.riskconsult.R.id.tvTime,TimeUtils.formatTime(bean.customTime.toLong()))
        // The position is captured when the row is bound, so later inserts or removals can make it
        // stale.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(bean, position)
        }
    }

    /**
     * Being lateinit, a tap before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var onItemClick: (bean: ArcticleBeen,position: Int) -> Unit
}
