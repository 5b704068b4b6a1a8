/*
 * Binds collected articles to list rows whose layout depends on atcType, and opens a detail screen
 * on tap. getItemViewType returns the layout resource id, which bindData compares against to
 * decide whether to fill the cover image and the new badge. A tap remaps atcType to the detail
 * page's type: mapped type 9 opens TVDetailsActivity with cover URL and id, any other goes to
 * RichTextActivity with indexId, the mapped type and paragraphType.
 */
package com.eldatro.riskconsult.ui.mine.collection

import android.content.Context
import android.content.Intent
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MyCollectBeen
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity

class MyCollectArticleAdapter (context:Context,list:MutableList<MyCollectBeen>) : CommonAdapter<MyCollectBeen>(context, list) {
    override fun bindData(holder: ViewHolder, position: Int) {
        // A null row is skipped, leaving the holder's previous content.
        val entity = dataList[position] ?: return
        if (getItemViewType(position) == R.layout.item_home){
            // A null coverUrl is passed as an empty path.
            holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).loadImage(entity.coverUrl ?: "")
            (holder.getView<ImageView>(R.id.ivNew)).visibility = if (entity.asNew == 1) View.VISIBLE else View.GONE
        }
        holder.setText(com.obrivex.riskconsult.R.id.tvTitle, entity.title)
        holder.setText(com.obrivex.riskconsult.R.id.tvRead, "${entity.readNum}人阅读")
        // createTime must be a numeric string; toLong throws NumberFormatException otherwise.
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(entity.createTime.toLong()))
        holder.itemView.setOnClickListener {
                // maps the collected article type to the type the detail page expects
                val type = when(entity.atcType){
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
                // Only atcType 9 maps to 9, so only those rows open the video screen.
                if (type == 9){
                    context.startActivity(Intent(context.applicationContext, TVDetailsActivity::class.java).apply {
                        putExtra("url",entity.coverUrl)
                        putExtra("id",entity.indexId)
                    })
                }else
                    RichTextActivity.start(context,entity.indexId,type,entity.paragraphType)

            }
    }
    override fun getItemViewType(position: Int): Int {
        val entity = dataList[position]
        val type = entity.atcType
        val coverType = listOf(7,8)
        // For example atcType 8 gives item_home_nocover, atcType 5 gives item_home.
        return if (coverType.contains(type)) R.layout.item_home_nocover else R.layout.item_home
    }
}
