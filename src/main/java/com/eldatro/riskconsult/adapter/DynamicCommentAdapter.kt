/*
 * Shows one dynamic post as a header row, with its comments listed below it. The item count is the
 * comment list size plus one. Position 0 binds the DynamicBeen stored by setHeadData, and any
 * later position p binds dataList[p - 1]. The view type is also the layout resource id, and
 * bindData switches on it to pick which branch fills the row. Taps on pictures, reply buttons,
 * user names inside a reply list and delete buttons are passed out through the constructor
 * callbacks instead of being handled here.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.AnswerBeen
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.widget.ReplyListView
import java.text.SimpleDateFormat

class DynamicCommentAdapter(
    context: Context,
    dataList: List<AnswerBeen>,
    onThumbNum: (AnswerBeen,position: Int,tvThumbNum:TextView) -> Unit,
    cancelThumUp: (AnswerBeen,position: Int,tvThumbNum:TextView) -> Unit,
    private val onReplyComment: (answerId: String?) -> Unit,
    private val onReplyUser: (answerId: String?, userId: String?, userName: String?) -> Unit,
    private val onDeleteComment: (answerId: String?, position: Int) -> Unit,
    private val onCheckBigPicture: (list: List<MultipleFileIm>?, position: Int) -> Unit
) : CommonAdapter<AnswerBeen>(context, dataList) {

    /**
     * Created on first use and shared by every header bind; it hands each grid cell's path to the
     * loadImage extension.
     */
    private val imgLoader: ImgGridView.ImageLoader by lazy {
        object : ImgGridView.ImageLoader() {
            override fun loadImage(iv: ImageView, path: String) {
                iv.loadImage(path)
            }
        }
    }

    /**
     * Stays null until setHeadData is called, and bindData skips the header while it is null.
     */
    var data: DynamicBeen ? = null

    /**
     * Refreshes only row 0, so the comment rows are not rebound when the header data arrives.
     */
    fun setHeadData(data: DynamicBeen?) {
        this.data = data
        notifyItemChanged(0)
    }

    // Position 0 is the dynamic header, the comments follow it
    override fun getItemCount(): Int =
        super.getItemCount() + 1

    /**
     * Returns a layout id, not a small index: position 0 gives the header layout and positions 1,
     * 2, 3 and on give the comment layout.
     */
    override fun getItemViewType(position: Int): Int =
        if(position == 0) R.layout.item_expert_dynamic_item
        else R.layout.item_comment

    override fun bindData(holder: ViewHolder, mPosition: Int) {
        when(getItemViewType(mPosition)){
            R.layout.item_expert_dynamic_item -> {
                // Until setHeadData supplies data, the header row is left with whatever its views
                // already show.
                val data = this.data ?: return
                holder.findView<LinearLayout>(R.id.hintLl).visibility = View.VISIBLE
                // The loader is attached before setData on the same grid, and the click callback
                // is set again on every bind.
                holder.findView<ImgGridView>(R.id.mImgGridView)
                    .setImageLoader(imgLoader)
                holder.findView<ImgGridView>(R.id.mImgGridView)
                    .setData(data.picUrls)
                holder.findView<ImgGridView>(R.id.mImgGridView)
                    .setCallback(object : ImgGridView.OnItemClickListener {
                        override fun onItemClick(
                            position: Int,
                            dataList: ArrayList<out MultipleFileIm>
                        ) {
                            // Passes the grid's own list and the tapped index, so the viewer opens
                            // at the picture that was touched.
                            onCheckBigPicture(dataList, position)
                        }
                    })
                holder.setText(com.obrivex.riskconsult.R.id.tvTitle,data.content)
                holder.setText(com.obrivex.riskconsult.R.id.tvBrowseNum,"${data.thumbCount}人点赞")
                holder.setText(com.obrivex.riskconsult.R.id.tvAnswerNum,"${data.commentCount}人评论")
                // createTime is read as epoch milliseconds and formatted in the device's default
                // time zone, e.g. 0 in a UTC zone becomes "1970-01-01 00:00".
                val timeMillis = data.createTime.toLong()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val timeText = dateFormat.format(timeMillis)
                holder.setText(com.obrivex.riskconsult.R.id.tvTime,timeText)

            }
            R.layout.item_comment -> {
                // Comment rows are shifted by one for the header: adapter position 1 reads
                // dataList[0].
                dataList[mPosition - 1].let {
                    val nodes = it.nodes
                    // Visibility is set in both branches, so a reused row never keeps the previous
                    // comment's reply list.
                    if(nodes.isNullOrEmpty())
                        holder.findView<ReplyListView>(R.id.mReplyListView).visibility = View.GONE
                    else{
                        holder.findView<ReplyListView>(R.id.mReplyListView).visibility = View.VISIBLE
                        holder.findView<ReplyListView>(R.id.mReplyListView).setData(it.nodes)
                        holder.findView<ReplyListView>(R.id.mReplyListView).setOnItemClickListener(object :
                            ReplyListView.OnItemClickListener {
                            // Only onUserClick acts; the other three callbacks do nothing.
                            override fun onClick() {
                            }

                            override fun onUserClick(
                                userName: String,
                                id: String,
                                view: View
                            ) {
                                // Sends the outer comment's id (it.id) along with the id and name
                                // of the user who was tapped inside the reply list.
                                onReplyUser(it.id,id,userName)
                            }

                            override fun onReplyContentClick(
                                userName: String,
                                id: String,
                                view: View
                            ) {
                            }

                            override fun playVoice(
                                voicePath: String,
                                id: String,
                                img: AnimationDrawable?
                            ) {
                            }
                        })
                    }
                    holder.findView<TextView>(R.id.tvReply).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Replies to the comment itself, so only its id is passed.
                            onReplyComment(it.id)
                        }
                    })
                    holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvThumbNum).visibility = View.GONE
                    holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(it.headUrl)
                    holder.setText(com.obrivex.riskconsult.R.id.tvName,it.userName)
                    holder.setText(com.obrivex.riskconsult.R.id.tvPosition,"${it.department}  ${it.technicalTitle}")
                    holder.setText(com.obrivex.riskconsult.R.id.tvHospital,it.hospitalName)
                    holder.setText(com.obrivex.riskconsult.R.id.tvContent,it.content)
                    val timeMillis = it.createTime.toLong()
                    holder.setText(com.obrivex.riskconsult.R.id.tvTime, SimpleDateFormat("yyyy-MM-dd HH:mm").format(timeMillis))
                    holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvThumbNum).text = "${it.thumbNum}"
                    // The thumb view counts as selected when noThumb is false.
                    holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvThumbNum).isSelected = !it.noThumb
                    // asEssence 0 hides the badge, and any other value shows it.
                    holder.findView<ImageView>(R.id.ivEssence).visibility =if(it.asEssence == 0) View.GONE else View.VISIBLE
                    holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvDelete).apply {
                        // deleteType 0 hides the delete button, and any other value shows it.
                        visibility =(if(it.deleteType == 0) View.GONE else View.VISIBLE)
                        // Passes mPosition - 1, the comment's index in dataList, captured when the
                        // row was bound.
                        setOnClickListener { _ ->
                            onDeleteComment(it.id,mPosition - 1)
                        }
                    }
                }
            }
        }
    }
}
