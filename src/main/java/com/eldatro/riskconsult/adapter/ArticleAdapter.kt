/*
 * Binds one comment per row: avatar, name, department and title, hospital, body, like count,
 * formatted time, an essence badge, a delete button and a nested list of replies. The adapter
 * changes no data itself. Each user action goes out through one of the four constructor callbacks
 * together with the row position. A row only changes after the caller updates the list and
 * refreshes it.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.widget.ReplyListView
import java.text.SimpleDateFormat

/**
 * Description: 文章评论适配器
 */
class ArticleAdapter(
    mContext: Context,
    dataList: MutableList<CommentBeen>,
    val onItemClick: (CommentBeen, Int) -> Unit,
    val onThumbNum: (CommentBeen, Int) -> Unit,
    val cancelThumUp: (CommentBeen, Int) -> Unit,
    val onDeleteComment: (String, Int) -> Unit
) : CommonAdapter<CommentBeen>(mContext, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]

        holder.findView<ImageView>(R.id.ivHead).loadImage(been.headImage)

        holder.findView<TextView>(R.id.tvName).apply {
            // The name colour is fixed here for every row rather than taken from the layout.
            setTextColor(Color.parseColor("#576B94"))
            text = been.userName
        }
        holder.setText(R.id.tvPosition, "${been.department}  ${been.technicalTitle}")
        holder.setText(R.id.tvHospital, been.hospitalName)
        holder.setText(R.id.tvContent, been.content)
        holder.findView<TextView>(R.id.tvThumbNum).apply {
            text = been.thumbNum.toString()
            // The selected state mirrors whether the user has already liked the comment: noThumb
            // false means liked, so the view is selected and the next click cancels the like.
            isSelected = !been.noThumb
            setOnClickListener {
                // The click reads the view's selected flag to choose between the cancel and like
                // callbacks. Neither branch flips the flag or the count, so both stay as bound
                // until the row is rebound with new data.
                if (isSelected) {
                    //取消点赞
                    cancelThumUp.invoke(been, position)
                } else {
                    //点赞
                    onThumbNum.invoke(been, position)
                }
            }
        }


        when {
            // Visibility is set in both branches because a recycled holder may still show replies
            // from a different comment.
            been.nodes.isEmpty() -> {
                holder.findView<ReplyListView>(R.id.mReplyListView).visibility = View.GONE
            }
            else -> {
                holder.findView<ReplyListView>(R.id.mReplyListView).setData(been.nodes)
                holder.findView<ReplyListView>(R.id.mReplyListView).setOnItemClickListener(object :
                    ReplyListView.OnItemClickListener {
                    override fun onUserClick(userName: String, id: String, view: View) {
                    }

                    override fun onReplyContentClick(
                        userName: String,
                        id: String,
                        view: View
                    ) {
                    }

                    override fun onClick() {

                    }

                    override fun playVoice(
                        voicePath: String,
                        id: String,
                        drawable: AnimationDrawable?
                    ) {

                    }
                })
                holder.findView<ReplyListView>(R.id.mReplyListView).visibility = View.VISIBLE
            }
        }

        // createTime is converted with toLong() and read as epoch milliseconds, formatted in the
        // device's default time zone as year-month-day hour:minute.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm").format(been.createTime.toLong())
        holder.setText(R.id.tvTime, time)

        holder.findView<ImageView>(R.id.ivEssence).run{
            // Any non-zero asEssence shows the badge; only 0 hides it.
            if(been.asEssence == 0){
                visibility = View.GONE
            }else{
                visibility = View.VISIBLE
            }
        }
        holder.itemView.setOnClickListener { onItemClick.invoke(been, position) }

        //删除评论
        holder.findView<TextView>(R.id.tvDelete).run {
            // Only a non-zero deleteType shows the button. The callback receives the comment id
            // rather than the bean.
            visibility = if (been.deleteType != 0) View.VISIBLE else View.GONE
            setOnClickListener { onDeleteComment.invoke(been.id, position) }
        }
    }

    /**
     * Every row uses the same layout, and the layout resource id also serves as the view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_comment
}
