/*
 * Shows home list entries in one of two row layouts, chosen by the constructor tag, with a cover
 * image, a time, a title and a badge icon. Every row reports the same view type, so
 * getItemViewType both picks the layout and selects the binding branch in bindData. Plain rows
 * also bump their read count locally on each tap and redraw the list.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MultipleBeen

class MultipleAdaptesr(
    mContext: Context,
    dataList:MutableList<MultipleBeen>,
    val tag: Int,
    val onItemClick: (data: MultipleBeen, position: Int) -> Unit
):CommonAdapter<MultipleBeen>(mContext, dataList){
    override fun getItemViewType(position: Int): Int {
        // Tag 12 switches every row to the test layout; any other tag gives the regular one.
        return if (tag == 12){
            R.layout.item_home_test
        }else{
            R.layout.item_home
        }
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        //标记：1.新消息 2.置顶
        holder.findView<ImageView>(R.id.mShapedImageView).loadImage(data.coverUrl)
        // customTime wins when it is non-empty and not "0"; otherwise createTime is shown. Both
        // must hold numeric text, because toLong is applied before formatting.
        if (!TextUtils.isEmpty(data.customTime) && data.customTime != "0"){
            holder.setText(R.id.tvTime, TimeUtils.formatTime(data.customTime.toLong()))
        }else{
            holder.setText(R.id.tvTime, TimeUtils.formatTime(data.createTime.toLong()))
        }
        holder.setText(R.id.tvTitle, data.title)
        //置顶
        val ivNew = holder.findView<ImageView>(R.id.ivNew)
        val mDrawable = ivNew.drawable
        // The badge is one drawable switched by level: asNew takes precedence over asTop, so an
        // item with both flags set shows level 1; with neither it shows level 0.
        if (data.asNew == 1){//新消息
            mDrawable.level = 1
        }else if (data.asTop == 1){//置顶
            mDrawable.level = 2
        }else{
            mDrawable.level = 0
        }
        when(getItemViewType(position)){
            R.layout.item_home_test -> {//测试
                // The done marker shows only when asDone is true, and it is hidden again on
                // recycled rows.
                holder.findView<TextView>(R.id.tvStatus).visibility =
                    if (data.asDone) View.VISIBLE else View.GONE
                holder.setText(R.id.tvRead, "${data.readNum}人参与")
                holder.itemView.setOnClickListener {
                    onItemClick(data, position)
                }
            }
            R.layout.item_home ->{
                holder.setText(R.id.tvRead, "${data.readNum}人阅读")
                holder.itemView.setOnClickListener {
                    // The count is raised on the item itself before the callback runs, and the
                    // notifyDataSetChanged call makes the new count appear, for example 7人阅读
                    // becoming 8人阅读.
                    data.readNum++
                    onItemClick(data, position)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
