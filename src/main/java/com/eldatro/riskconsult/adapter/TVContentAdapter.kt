/*
 * Binds TVContentBeen entries to item_tv_content cards that show the cover, head image, name,
 * title, hospital, department with technical title, comment count, publish time, read count,
 * duration and price. Tapping a card increases its readNum, passes the item and its cover view to
 * onItemClick, then redraws all rows so the new read count appears. The share icon only calls
 * onShareClick.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.TVContentBeen

class TVContentAdapter(
    mContext: Context,
    dataList: MutableList<TVContentBeen>,
    val onItemClick: (TVContentBeen, View) -> Unit,
    val onShareClick: () -> Unit
) : CommonAdapter<TVContentBeen>(mContext, dataList) {
    override fun getItemViewType(position: Int) = R.layout.item_tv_content

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]

        //Cover
        holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivCover).loadImage(item.coverUrl)
        //头像
        holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(item.headUrl)
        //专家姓名
        holder.setText(com.obrivex.riskconsult.R.id.tvName, item.name)
        //看点标题
        holder.setText(com.obrivex.riskconsult.R.id.tvTitle, item.title)
        //专家医院
        holder.setText(com.obrivex.riskconsult.R.id.tvHospital, item.hospitalName)
        //专家部门  职称
        holder.setText(com.obrivex.riskconsult.R.id.tvPosition, item.department + "  " + item.technicalTitle)
        //评论数
        if (item.commentNum == 0)
            holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvCommentNum).visibility = View.GONE
        else {
            // Visibility is set again explicitly because a reused view may have been hidden while
            // it showed an earlier item with zero comments.
            holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvCommentNum).visibility = View.VISIBLE
            holder.setText(com.obrivex.riskconsult.R.id.tvCommentNum, item.commentNum.toString())
        }
        //发布时间
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(item.createTime.toLong()))
        //阅读量
        holder.setText(com.obrivex.riskconsult.R.id.tvRead, item.readNum.toString() + "人浏览")

        //————————————————价格——————————————————
        //播放时长
        holder.setText(R.id.tvPlayTime, item.duration)
        //价格
        holder.findView<TextView>(R.id.tvCostHint).apply {
            // Zero or negative prices show the free label, and other prices print with two
            // decimals, so 12.5 becomes 12.50.
            if (item.price <= 0f)
                text = "免费"
            else
                text = "%.2f".format(item.price)
        }

        holder.itemView.setOnClickListener {
            // readNum is increased on the item itself before the callback runs, so onItemClick
            // receives the updated count.
            item.readNum++
            onItemClick.invoke(item, holder.findView<View>(com.obrivex.riskconsult.R.id.ivCover))
            notifyDataSetChanged()
        }

        //Share
        holder.findView<ImageView>(R.id.ivShare).setOnClickListener { onShareClick.invoke() }
    }
}
