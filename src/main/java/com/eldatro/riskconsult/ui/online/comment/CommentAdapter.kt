/*
 * Binds each comment entry to a list row that shows the sender's avatar, name and text.
 * getItemViewType returns a layout resource id, and bindData matches on those same ids to decide
 * how to fill the row. Both branches finish in bindComment.
 */
package com.eldatro.riskconsult.ui.online.comment

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.CommentBeen

class CommentAdapter(context: Context, dataList: MutableList<CommentBeen>)
    :CommonAdapter<CommentBeen>(context,dataList){

    /**
     * The view type is a layout resource id, so bindData can switch on the same ids.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.online_item_replay_comment
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.online_item_replay_comment ->{
                bindComment(holder,dataList[position],position)
            }
            R.layout.online_item_comment_owner ->{
                val tvContent = holder.getView<TextView>(R.id.tvContent)
                // lineCount is known only after the text has been laid out, so the check is posted
                // to run later. Text on one line sits on the right; text that wraps is
                // left-aligned.
                tvContent.post {
                    if(tvContent.lineCount > 1) tvContent.gravity = Gravity.LEFT
                    else tvContent.gravity = Gravity.RIGHT
                }
                bindComment(holder,dataList[position],position)
            }
        }
    }

    /**
     * Fills the avatar, name and content views from one comment entry.
     */
    private fun bindComment(holder: ViewHolder, been: CommentBeen, position: Int){
        holder.getView<ImageView>(R.id.ivHead).loadImage(been.fromUserAvatar)
        holder.setText(R.id.tvName,been.fromUserName)
        holder.setText(R.id.tvContent,been.content)
    }
}
