/*
 * Binds home page test article rows: a cover, a title, a done marker shown only when asDone is
 * true, a participant count and a formatted time. A row tap first calls onItemClick. It then
 * raises that item's readNum by one and redraws the whole list, so the new count shows without
 * reloading data.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.entity.commont.ArcticleBeen

class HomeTestAdapter(context: Context, dataList: MutableList<ArcticleBeen>):
    CommonAdapter<ArcticleBeen>(context, dataList){
    override fun bindData(holder: ViewHolder, position: Int) {
        getDataList()[position].run {
            holder.findView<ImageView>(R.id.mShapedImageView).loadImage(coverUrl)
            holder.setText(R.id.tvTitle, title)
            holder.findView<TextView>(R.id.tvStatus).visibility =
                if(asDone) View.VISIBLE else View.GONE
            holder.setText(R.id.tvRead, "${readNum}人参与")
            holder.setText(R.id.tvTime, TimeUtils.formatTime(customTime.toLong()))
            holder.itemView.setOnClickListener {
                onItemClick(this@run, position)
                readNum++
                notifyDataSetChanged()
            }
        }
    }

    /**
     * This must be assigned before any row is tapped, because reading an unset lateinit property
     * throws.
     */
    lateinit var onItemClick:(ArcticleBeen, Int) ->Unit

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_home_test
    }
}
