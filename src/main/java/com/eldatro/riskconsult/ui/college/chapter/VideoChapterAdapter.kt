/*
 * Renders each VideoChapterBeen as one row of college_item_video_chapter, filling the cover,
 * title, duration, watch and release time views. When a row is tapped, its item is passed to the
 * callback supplied by the owner.
 */
package com.eldatro.riskconsult.ui.college.chapter

import android.content.Context
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.college.entity.VideoChapterBeen
import com.eldatro.riskconsult.base.mvp.loadImage

class VideoChapterAdapter(
        context: Context,
        dataList:MutableList<VideoChapterBeen>,
        private val onItemClick:(VideoChapterBeen)->Unit
) : CommonAdapter<VideoChapterBeen>(context, dataList) {
    /**
     * Every position returns the same layout id, so all rows share one view type.
     */
    override fun getItemViewType(position: Int): Int =
            R.layout.college_item_video_chapter

    override fun bindData(holder: ViewHolder, position: Int) {
        holder.apply {
            // Each row reads from the shared list, so it reflects the latest showVideoChapters
            // contents.
            val been = dataList[position]
            getView<ImageView>(R.id.ivCover).loadImage(been.coverUrl)
            setText(R.id.tvTitle, been.title)
            setText(R.id.tvDuration, been.durationStr())
            setText(R.id.tvWatch, been.watchStr())
            setText(R.id.tvTime, been.releaseTimeStr())
            // The listener is set again on each bind, so a recycled row reports the item it now
            // shows.
            itemView.setOnClickListener {
                onItemClick(been)
            }
        }
    }
}
