/*
 * Binds collected videos into item_my_collect_tv rows showing cover, title, read count and
 * formatted creation time. A tap opens TVDetailsActivity with the cover URL under "url" and
 * indexId under "id", the same extras the article adapter sends for mapped type 9.
 */
package com.eldatro.riskconsult.ui.mine.collection

import android.content.Context
import android.content.Intent
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MyCollectBeen
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity

class MyCollectTVAdapter(context:Context,list:MutableList<MyCollectBeen>) : CommonAdapter<MyCollectBeen>(context, list) {
    override fun bindData(holder: ViewHolder, position: Int) {
        // A null row is skipped without binding.
        val entity = dataList[position] ?: return
        // A null coverUrl is passed as an empty path.
        holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).loadImage(entity.coverUrl ?: "")
        holder.setText(com.obrivex.riskconsult.R.id.tvTitle, entity.title)
        holder.setText(com.obrivex.riskconsult.R.id.tvRead, "${entity.readNum}人阅读")
        // createTime must be a numeric string; toLong throws NumberFormatException otherwise.
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(entity.createTime.toLong()))
        holder.itemView.setOnClickListener {
                // The Intent is built with the application context but started from the adapter's
                // context.
                context.startActivity(Intent(context.applicationContext, TVDetailsActivity::class.java).apply {
                    putExtra("url",entity.coverUrl)
                    putExtra("id",entity.indexId)
                })
            }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_my_collect_tv
    }
}
