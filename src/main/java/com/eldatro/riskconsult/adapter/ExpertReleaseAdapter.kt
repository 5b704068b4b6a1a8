/*
 * Binds expert-published items into the home item layout, showing cover, title, read count and
 * time, with the divider hidden. A row tap first converts atcType into the content type that
 * RichTextActivity expects. It then opens either the video details screen or the rich-text screen.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.content.Intent
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ExpertReleaseBeen
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity

/**
 * 专家发布内容条目适配器
 */
class ExpertReleaseAdapter(
    context: Context,
    dataList: List<ExpertReleaseBeen>
) :
    CommonAdapter<ExpertReleaseBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int = R.layout.item_home

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        // INVISIBLE hides the divider but keeps its space in the row layout.
        holder.getView<View>(com.obrivex.riskconsult.R.id.line).visibility = View.INVISIBLE
        holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).loadImage(been.coverUrl)
        holder.setText(com.obrivex.riskconsult.R.id.tvTitle, been.title)
        holder.setText(com.obrivex.riskconsult.R.id.tvRead, "${been.readNum}人阅读")
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(been.createTime.toLong()))
        holder.itemView.setOnClickListener {
            // 将文章类型转换为富文本页面的内容类型
            val contentType = when (been.atcType) {
                // Most types map to themselves, while 5 and 7 swap and 14, 15, 16 and 17 become
                // 10, 13, 11 and 12. Any unlisted type, for example 10, falls through to 0.
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 7
                6 -> 6
                7 -> 5
                8 -> 8
                9 -> 9
                14 -> 10
                15 -> 13
                16 -> 11
                17 -> 12
                18 -> 18
                else -> 0
            }
            // 视频类型进入视频详情页
            if (contentType == 9) {
                // Only atcType 9 produces content type 9, so only that type reaches this branch.
                // The details page receives coverUrl under "url" together with the id.
                val intent = Intent(context.applicationContext, TVDetailsActivity::class.java)
                intent.putExtra("url", been.coverUrl)
                intent.putExtra("id", been.id)
                context.startActivity(intent)
            } else {
                // The list position is forwarded along with the id, the mapped type and
                // paragraphType.
                RichTextActivity.start(
                    context,
                    been.id,
                    contentType,
                    been.paragraphType,
                    position = position
                )
            }
        }
    }
}
