/*
 * Binds a flat list of ArcticleBeen entries into item_home rows with no header offset, filling the
 * cover, title, reader count, time and badge level. A tap raises readNum, rebinds the whole list
 * and passes the entry and its position to onArticleClick.
 */
package com.eldatro.riskconsult.ui.home

import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ArcticleBeen

class HomeArcticleAdapter  protected constructor()  : CommonAdapter<ArcticleBeen>(null, null) {
    /**
     * Must be assigned before any row is tapped, because reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onArticleClick:((ArcticleBeen,Int)->Unit)
    override fun bindData(holder: ViewHolder, position: Int) {
        val entity = dataList[position]
        entity.run {
            holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).loadImage(
                coverUrl, false, null, 6
            )
            holder.setText(com.obrivex.riskconsult.R.id.tvTitle, title)
            holder.setText(com.obrivex.riskconsult.R.id.tvRead, "${readNum}人阅读")
            // customTime is used unless it is empty or "0"; otherwise the time comes from
            // createTime.
            if(!customTime.isNullOrEmpty() && customTime != "0") {
                holder.setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(customTime.toLong()))
            }else{
                holder.setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(createTime.toLong()))
            }
            val imageView = holder.findView<ImageView>(R.id.ivNew)
            imageView.drawable.run {
                // asNew has priority over asTop: with both set the level is 1, only asTop gives 2,
                // and neither gives 0.
                when{
                    asNew==1->{
                        level = 1
                    }
                    asTop==1->{
                        level = 2
                    }
                    else->{
                        level = 0
                    }
                }
            }
            holder.itemView.setOnClickListener {
                // readNum is raised in place and notifyDataSetChanged rebinds every row, so the
                // new count shows at once. The callback runs only after that.
                readNum++
                notifyDataSetChanged()
                onArticleClick(this,position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_home
    }
}
