/*
 * Binds each OnlineLiveBeen to a learning-list row. A row shows a cover image, a title, a
 * popularity count, a start time, a lecturer line and a status label. The label's text and
 * background level depend on liveStatus and asOpen. Clicking a row passes its item to the
 * onItemClick callback.
 */
package com.eldatro.riskconsult.ui.mine.learn

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import java.text.SimpleDateFormat

class MyLearnAdapter(
    context: Context,
    dataList: MutableList<OnlineLiveBeen>,
    val onItemClick: (OnlineLiveBeen) -> Unit
) : CommonAdapter<OnlineLiveBeen>(context, dataList) {

    /**
     * Every row uses the same layout, and its id is returned as the view type.
     */
    override fun getItemViewType(position: Int) = com.eldatro.riskconsult.R.layout.item_online_learn

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        val been: OnlineLiveBeen = dataList[position]

        with(holder) {
            findView<ImageView>(R.id.ivCover).loadImage(
                been.coverUrl,
                false,
                null,
                6
            )

            setText(R.id.tvTitle , been.title)
            with(been) { setText(R.id.tvNum, "${if (liveType == 1) "${hotNum}人气" else "${hotNum}人气"}") }

            with(findView<TextView>(R.id.tvTime)) {
                // The start time shows only for liveStatus 0. startTime must be a decimal string
                // of epoch milliseconds, or parseLong throws.
                if (been.liveStatus == 0) {
                    visibility = View.VISIBLE

                    text = SimpleDateFormat("yyyy.MM.dd HH:mm").format(
                        java.lang.Long.parseLong(been.startTime)
                    ) + "开课"
                } else
                    visibility = View.GONE
            }

            with(findView<TextView>(R.id.tvStatus)) {
                // Each handled state sets both the label text and a level on the background
                // drawable, because reused rows would otherwise keep the previous item's values.
                val drawable: Drawable = background
                when (been.liveStatus) {
                    0 -> {

                        text = "待开课"
                        drawable.level = 0
                        setText(R.id.tvLecturer, "讲师：${been.lecturer}")
                    }
                    1 -> {// 进行中

                        text = "观看直播"
                        drawable.level = 3
                        setText(R.id.tvLecturer, "讲师：${been.lecturer}")
                    }
                    2 -> {// 已结束
                        // Ended lives with asOpen set offer a replay and show replayTypeName in
                        // place of the lecturer.
                        if (been.asOpen) { // 回放

                            text = "查看回放"
                            drawable.level = 0

                            setText(R.id.tvLecturer, been.replayTypeName)
                        } else {

                            text = "已结束"
                            drawable.level = 2

                            setText(R.id.tvLecturer, "讲师：${been.lecturer}")
                        }
                    }
                    else -> {}
                }
            }
        }

        // The listener is replaced on each bind, so a reused row reports the item currently bound
        // to it.
        holder.itemView.setOnClickListener {
            onItemClick(been)
        }
    }

}
