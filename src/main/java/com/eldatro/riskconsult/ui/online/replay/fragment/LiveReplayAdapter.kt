/*
 * Binds each replay entry to one item_live_replay row, showing its cover image, title, type name
 * and heat count. A status label's text and background level depend on asOpen. Row clicks pass the
 * tapped entry back to the owner, so navigation stays outside the adapter.
 */
package com.eldatro.riskconsult.ui.online.replay.fragment

import android.annotation.SuppressLint
import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.LiveReplayBeen

class LiveReplayAdapter(
    context: Context,
    list: MutableList<LiveReplayBeen>,
    private val onItemClick: (LiveReplayBeen) -> Unit
): CommonAdapter<LiveReplayBeen>(context, list) {
    /**
     * Every position returns the same layout, so the layout id serves as the single view type.
     */
    override fun getItemViewType(position: Int): Int =
        R.layout.item_live_replay

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.run {
            // Loads the cover image with the helper's default options
            getView<ImageView>(com.obrivex.riskconsult.R.id.ivCover).loadImage(item.coverUrl)
            setText(com.obrivex.riskconsult.R.id.tvTitle, item.title)
            setText(R.id.tvLabel, item.replayTypeName)
            setText(com.obrivex.riskconsult.R.id.tvNum, "${item.hotNum}人气")
            // The listener captures this position's item, so a recycled row gets a fresh listener
            // on each bind.
            itemView.setOnClickListener { onItemClick(item) }
        }
        (holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvStatus)).run {
            if (item.asOpen) {
                text = "查看回放"
                // Selects level 0 of the status background, while the closed branch selects level
                // 2, so the background drawable has to support both levels.
                background.level = 0
                holder.setText(com.obrivex.riskconsult.R.id.tvNum, "${item.hotNum}人气")
            } else {
                text = "已结束"
                background.level = 2
                holder.setText(com.obrivex.riskconsult.R.id.tvNum, "${item.hotNum}人气")
            }
        }
    }
}
