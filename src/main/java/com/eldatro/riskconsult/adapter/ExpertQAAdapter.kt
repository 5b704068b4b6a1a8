/*
 * Binds expert Q&A entries into a single-layout list whose rows show a picture grid, title, answer
 * and view counts, and creation time. Tapping a picture passes the grid's list and the tapped
 * index to onCheckBigPicture. Tapping the row itself opens CommentActivity for that question.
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
import com.eldatro.riskconsult.entity.commont.ExpertQABeen
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import com.eldatro.riskconsult.widget.ImgGridView

/**
 * 专家问答列表适配器
 */
class ExpertQAAdapter(
    context: Context,
    dataList: MutableList<ExpertQABeen>,
    private val onCheckBigPicture: (data: MutableList<out MultipleFileIm>, position: Int) -> Unit
) : CommonAdapter<ExpertQABeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int = R.layout.item_expert_qa2

    /**
     * A single loader instance is shared by every row's grid and sends each image path to the
     * loadImage extension.
     */
    private val imgLoader by lazy {
        object : ImgGridView.ImageLoader() {
            override fun loadImage(iv: ImageView, path: String) {
                iv.loadImage(path)
            }
        }
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        // Loader, data and click callback are all set again on every bind, so the grid reflects
        // only the current item.
        holder.getView<ImgGridView>(R.id.mImgGridView).setImageLoader(imgLoader)
        holder.getView<ImgGridView>(R.id.mImgGridView).setData(been.getPicUrls())
        holder.getView<ImgGridView>(R.id.mImgGridView).setCallback(object : ImgGridView.OnItemClickListener {
            // This position is the index of the tapped picture inside the grid, not the row
            // position, which it shadows.
            override fun onItemClick(position: Int, dataList: ArrayList<out MultipleFileIm>) {
                onCheckBigPicture(dataList, position)
            }
        })
        holder.setText(com.obrivex.riskconsult.R.id.tvTitle, been.title)
        holder.setText(com.obrivex.riskconsult.R.id.tvAnswerNum, "${been.answerNum}人回答")
        holder.setText(com.obrivex.riskconsult.R.id.tvBrowseNum, "${been.readNum}人浏览")
        // createTime must hold a numeric string, because toLong throws NumberFormatException on
        // anything else.
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(been.createTime.toLong(), "yyyy-MM-dd HH:mm"))
        holder.itemView.setOnClickListener {
            // Sends the question id, the fixed value 9999 and a title string to the comment
            // screen.
            CommentActivity.start(context, been.id, 9999, "问题详情")
        }
    }

    fun setFlag(flag: Boolean) {
        // 空实现
    }
}
