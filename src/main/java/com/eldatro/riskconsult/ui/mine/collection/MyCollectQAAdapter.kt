/*
 * Binds collected questions into item_my_collect_qa rows, showing the picture grid only when the
 * question has picture URLs. A tap on a grid picture hands the grid's list and the tapped index to
 * the onCheckBigPicture callback given by the owner, so the adapter does no previewing itself. A
 * tap elsewhere on the row opens CommentActivity for the question. One ImageLoader, created on
 * first bind with pictures, serves every grid in this adapter.
 */
package com.eldatro.riskconsult.ui.mine.collection

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.entity.commont.Qa
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import com.eldatro.riskconsult.widget.ImgGridView

class MyCollectQAAdapter(context: Context, list: MutableList<Qa>,private val onCheckBigPicture: (picList:List<MultipleFileIm>, curIndex:Int) -> Unit) : CommonAdapter<Qa>(context, list) {
    override fun bindData(holder: ViewHolder, position: Int) {
        // A null row is skipped without binding.
        val entity = dataList[position] ?: return
        // The grid is hidden for rows without pictures so a recycled holder does not keep a
        // previous row's images.
        if (entity.getPicUrls().isEmpty())
            (holder.getView<ImgGridView>(R.id.mImgGridView)).visibility = View.GONE
        else{
            (holder.getView<ImgGridView>(R.id.mImgGridView)).visibility = View.VISIBLE
            (holder.getView<ImgGridView>(R.id.mImgGridView)).setImageLoader(imgLoader)
            (holder.getView<ImgGridView>(R.id.mImgGridView)).setData(entity.getPicUrls())
            (holder.getView<ImgGridView>(R.id.mImgGridView)).setCallback(object :ImgGridView.OnItemClickListener{
                override fun onItemClick(
                    index: Int,
                    picList: java.util.ArrayList<out MultipleFileIm>
                ) {
                    // The callback receives the grid's list and the tapped position in that order.
                    onCheckBigPicture(picList,index)
                }
            })
        }
        holder.setText(com.obrivex.riskconsult.R.id.contentTv,entity.title)
        // createTime must parse as a Long or binding throws.
        holder.setText(R.id.timeTv,TimeUtils.formatTime(entity.createTime.toLong()))
        holder.setText(com.obrivex.riskconsult.R.id.tvBrowseNum, "${entity.readNum}人浏览")
        holder.setText(com.obrivex.riskconsult.R.id.tvAnswerNum, "${entity.answerNum}人回答")
        holder.itemView.setOnClickListener{
            // Passes the questionId with the fixed values 9999 and 问题详情.
            CommentActivity.start(context,entity.questionId,9999,"问题详情")
        }
    }
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_my_collect_qa
    }
    /**
     * Delegates each grid cell to the shared loadImage extension.
     */
    private val imgLoader by lazy {
        object :ImgGridView.ImageLoader(){
            override fun loadImage(iv: ImageView, path: String) {
                iv.loadImage(path)
            }
        }
    }
}
