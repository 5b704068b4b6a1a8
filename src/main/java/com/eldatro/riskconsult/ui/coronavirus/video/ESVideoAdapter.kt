/*
 * Binds each ESArcticleBeen of a video list into an item_es_video row and reports taps to the
 * caller through onItemClick, along with the cover view and the row position.
 */
package com.eldatro.riskconsult.ui.coronavirus.video

import android.annotation.SuppressLint
import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen

class ESVideoAdapter(context: Context, dataList: MutableList<ESArcticleBeen>,
                     private val onItemClick:(ESArcticleBeen, View, Int)->Unit)
    : CommonAdapter<ESArcticleBeen>(context, dataList) {
    /**
     * All rows share one view type, which is the layout resource id itself.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_es_video

    @SuppressLint("SetTextI18n")
    @Suppress("DEPRECATION")
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]
        // Kept in a local so the same ImageView can be handed to onItemClick as the view for the
        // transition.
        val ivCover = holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivCover)
        ivCover.loadImage(been.coverUrl)
        holder.setText(com.obrivex.riskconsult.R.id.tvTitle, been.title)
        // The view count is shown with a fixed text suffix appended after the number.
        holder.setText(R.id.tvReadNum, "${been.readNum}人观看")
        // customTime is parsed as a Long, so a value that is not a plain number throws
        // NumberFormatException during binding.
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(been.customTime.toLong()))
        // Author name, title and hospital are joined with single spaces into one line.
        holder.setText(R.id.tvAuthor, "${been.authorName} ${been.authorTitle} ${been.authorHos}")
        // The listener is replaced on each bind and captures this row's item and position at that
        // moment.
        holder.itemView.setOnClickListener {
            onItemClick(been, ivCover, position)
        }
    }
}
