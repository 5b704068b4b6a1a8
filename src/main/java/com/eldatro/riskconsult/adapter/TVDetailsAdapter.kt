/*
 * Shows a list of comments beneath a single header row that describes an author. Position 0 shows
 * the header from headData, and every later position shows one CommentBeen from dataList, shifted
 * down by one. User actions such as replying, thumbing, following, deleting and tapping a row are
 * not handled here. Each is passed to a constructor callback along with the comment or author id
 * and a position. setHeadData stores the header and refreshes only row 0; until it is called, the
 * header row binds nothing.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.extends_.isValidClick
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.commont.TVDetailsBeen
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.widget.ReplyListView
import java.text.SimpleDateFormat

/**
 * The callbacks receive either a comment's id or its commentId, depending on the action, so a
 * maintainer must keep each call matched to the id its handler expects.
 */
class TVDetailsAdapter(
    mContext: Context,
    dataList: MutableList<CommentBeen>,
    val onUserClick: (String, String, String) -> Unit,
    onReplyClick: (String, String, String) -> Unit,
    val onReplyComment: (String) -> Unit,
    val onThumb: (String, Int) -> Unit,
    val onCancelThumb: (String, Int) -> Unit,
    val onItemClikc: (CommentBeen, Int) -> Unit,
    val onFollowUser: (String, TextView) -> Unit,
    val onCancleFollow: (String, TextView) -> Unit,
    val onDeleteComment: (String, Int) -> Unit
    ) : CommonAdapter<CommentBeen>(mContext, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_comment->{
                // Position 0 is the header, so comment rows read dataList at position minus one;
                // for example, adapter position 3 shows dataList[2].
                val item = dataList[position - 1]
                holder.itemView.setOnClickListener {
                    // The row tap passes the adapter position, not the list index.
                    onItemClikc(item,position)
                }
                holder.findView<ImageView>(R.id.ivHead).loadImage(item.headImage)
                holder.findView<TextView>(R.id.tvName).apply {
                    setTextColor(Color.parseColor("#576B94"))
                    text = item.userName
                }
                holder.setText(R.id.tvPosition,"${item.department}  ${item.technicalTitle}")
                holder.setText(R.id.tvHospital,item.hospitalName)

                //评论内容
                holder.setText(R.id.tvContent,item.content)

                //评论回复内容
                if(item.nodes.isEmpty()) {
                    // Comments without replies hide the reply list entirely instead of showing an
                    // empty one.
                    holder.findView<ReplyListView>(R.id.mReplyListView).visibility = View.GONE
                } else {
                    // Data and listener are set again on every bind because recycled holders may
                    // still carry another comment's replies.
                    holder.findView<ReplyListView>(R.id.mReplyListView).apply {
                        setData(item.nodes)
                        setOnItemClickListener(object : ReplyListView.OnItemClickListener{
                            //用户块点击
                            override fun onUserClick(userName: String, id: String, view: View
                            ) {
                                // Tapping a user inside a reply reports the parent comment's id
                                // together with the tapped reply's name and id.
                                onUserClick.invoke(item.id,userName,id)
                            }
                            //内容块点击
                            override fun onReplyContentClick(userName: String, id: String, view: View
                            ) {
                                // Tapping reply content goes to the same onUserClick callback with
                                // the same arguments as tapping the user.
                                onUserClick.invoke(item.id,userName,id)
                            }

                            //块点击
                            override fun onClick() { }

                            override fun playVoice(voicePath: String, id: String, animationDrawable: AnimationDrawable?) {

                            }
                        })
                        visibility = View.VISIBLE
                    }
                }

                //日期
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.createTime.toLong())
                // createTime is read as epoch milliseconds and formatted in the device's default
                // time zone; a non-numeric value makes toLong throw.
                holder.setText(R.id.tvTime,date)

                //回复
                holder.findView<TextView>(R.id.tvReply).setOnClickListener {
                    onReplyComment(item.id)
                }

                //点赞
                holder.findView<TextView>(R.id.tvThumbNum).apply {
                    // Selected means the comment is already thumbed, because noThumb is inverted
                    // here.
                    isSelected = !item.noThumb
                    text = item.thumbNum.toString()
                    setOnClickListener {
                        // The current selected state decides the call: a selected view cancels the
                        // thumb and an unselected one adds it, and both pass the adapter position
                        // rather than the list index.
                        if(it.isValidClick()){
                            if(it.isSelected)
                                onCancelThumb.invoke(item.commentId,position)
                            else
                                onThumb.invoke(item.commentId,position)
                        }
                    }
                }

                //推荐
                holder.findView<ImageView>(R.id.ivEssence)
                    .visibility = if (item.asEssence == 1) View.VISIBLE else View.GONE

                //删除
                holder.findView<TextView>(R.id.tvDelete).apply {
                    // Any nonzero deleteType shows the delete button.
                    visibility = if (item.deleteType != 0) View.VISIBLE else View.GONE
                    setOnClickListener {
                        // Deletion gets the dataList index (position minus one), unlike the thumb
                        // and row callbacks.
                        onDeleteComment.invoke(item.id,position-1)
                    }
                }
            }
            R.layout.item_tv_details_head->{
                // While headData is null, the header keeps whatever its views already show.
                headData?.let { data->
                    //头像
                    holder.findView<ImageView>(R.id.ivHead).apply {
                        this.loadImage(data.headUrl)
                        setOnClickListener {
                            // Without an author id the avatar tap does nothing, so no profile
                            // screen is opened with an empty userId.
                            if(TextUtils.isEmpty(data.authorId)) return@setOnClickListener
                            val context = this@TVDetailsAdapter.context
                            val intent = Intent(this@TVDetailsAdapter.context.applicationContext, ExpertHomeActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("userId", data.authorId)
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    }

                    //姓名
                    holder.setText(R.id.tvName,data.authorName)
                    //职称、科室
                    holder.setText(R.id.tvPosition,"${data.department}  ${data.technicalTitle}")
                    //关注
                    holder.findView<TextView>(R.id.tvFollow).apply {
                        // The author's own header hides the follow button.
                        if(data.asOwn)
                            visibility = View.GONE
                        else{
                            // isSelected mirrors asFocus and later decides whether a tap unfollows
                            // or follows.
                            isSelected = data.asFocus
                            text = if(data.asFocus) "取消关注" else "+关注"
                            setOnClickListener {
                                if(it.isValidClick()){
                                    if(it.isSelected)
                                        // The TextView itself is handed to the callback together
                                        // with the author id.
                                        onCancleFollow.invoke(data.authorId,this)
                                    else
                                        onFollowUser.invoke(data.authorId,this)
                                }
                            }
                            visibility = View.VISIBLE
                        }
                    }
                    //简介
                    holder.setText(R.id.tvIntroduction,data.introduction)
                    //医院
                    holder.setText(R.id.tvHospital,data.hospitalName)
                }
            }
        }
    }

    private var headData:TVDetailsBeen?=null
    fun setHeadData(dataBeen:TVDetailsBeen){
        headData = dataBeen
        // Only row 0 is refreshed, so the comment rows are not rebound.
        notifyItemChanged(0)
    }

    override fun getItemCount(): Int {
        // One extra row is added for the header at position 0.
        return super.getItemCount()+1
    }

    override fun getItemViewType(position: Int): Int {
        if(position == 0)
            return R.layout.item_tv_details_head
        return R.layout.item_comment
    }
}
