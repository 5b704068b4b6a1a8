/*
 * Binds feed posts to a single row layout. Each row shows an image grid, the content text, like
 * and comment counts, and a formatted creation time. All rows share one lazily created
 * ImgGridView.ImageLoader, which passes each path to the loadImage extension. Tapping a grid image
 * sends the grid's image list and the tapped index to onCheckBigPicture. Tapping elsewhere on the
 * row sends the post and its position to onItemClick.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.widget.ImgGridView

class DynamicAdapter(
    context: Context,
    dataList: MutableList<DynamicBeen>,
    private val onItemClick : (DynamicBeen,Int)->Unit,
    private val onCheckBigPicture : (List<MultipleFileIm>, Int)->Unit
) : CommonAdapter<DynamicBeen>(context,dataList){
    /**
     * The loader is created on the first bind and reused by every row, so no bind allocates a new
     * one.
     */
    private val imgLoader by lazy {
        object : ImgGridView.ImageLoader() {
            override fun loadImage(iv: ImageView, path: String) {
                // shared image-loading helper, called with its default options
                iv.loadImage(path)
            }
        }
    }

    /**
     * The grid's loader, images and callback are all set again on each bind, so a recycled grid
     * shows and reports this post's pictures.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]

        (holder.getView<ImgGridView>(R.id.mImgGridView)).setImageLoader(imgLoader)
        (holder.getView<ImgGridView>(R.id.mImgGridView)).setData(item.picUrls)
        (holder.getView<ImgGridView>(R.id.mImgGridView)).setCallback(object : ImgGridView.OnItemClickListener {
            // This dataList is the grid's own image dataList, not the adapter's, so the full picture
            // set and tapped index go to the viewer.
            override fun onItemClick(pos: Int, dataList: ArrayList<out MultipleFileIm>) {
                onCheckBigPicture(dataList,pos)
            }
        })

        holder.setText(com.obrivex.riskconsult.R.id.tvTitle, item.content)
        holder.setText(com.obrivex.riskconsult.R.id.tvBrowseNum, "${item.thumbCount}人点赞")
        holder.setText(com.obrivex.riskconsult.R.id.tvAnswerNum, "${item.commentCount}人评论")
        // createTime is a string converted with toLong, so a non-numeric value throws
        // NumberFormatException during binding. The pattern gives year-month-day plus 24-hour
        // time.
        holder.setText(com.obrivex.riskconsult.R.id.tvTime,
            TimeUtils.formatTime(item.createTime.toLong(), "yyyy-MM-dd HH:mm"))

        holder.itemView.setOnClickListener {
            onItemClick(item,position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_expert_dynamic_item
    }
}
