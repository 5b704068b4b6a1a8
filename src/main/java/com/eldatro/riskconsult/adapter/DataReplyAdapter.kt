/*
 * Renders a reply thread as a list in which row 0 shows one head comment and every later row shows
 * one reply from the list passed in. The view type is the layout resource id, chosen by position,
 * and bindData branches on it. Reply rows read dataList at position - 1 because the head takes row
 * 0, and getItemCount adds one for the same reason. Thumb, reply and delete actions are not
 * carried out here: each click passes an id, position or item to the callbacks given to the
 * constructor. The head arrives later through setHeadComment, which redraws only row 0.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.extends_.isValidClick
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.commont.CommentBeen
import java.text.SimpleDateFormat

class DataReplyAdapter(context: Context,
                       dataList: List<AnswerReplayBeen2>,
                       val onThumb: (id:String, position:Int)->Unit,
                       val onCancleThumb: (id:String, position:Int)->Unit,
                       val onReply: (type:Int, beean:AnswerReplayBeen2?)->Unit,
                       val onDeleteComment: (id:String, position:Int)->Unit,
                       val onDeleteHead: (id:String)->Unit
                       ) :CommonAdapter<AnswerReplayBeen2>(context,dataList){

    /**
     * Stays null until setHeadComment is called; while it is null, binding row 0 skips every view,
     * so the head row keeps whatever it showed before.
     */
    private var headComment: CommentBeen? = null

    /**
     * The layout id doubles as the view type, so bindData can switch on it. For example, position
     * 0 gives the head layout, and position 3 gives the reply layout, which then reads
     * dataList[2].
     */
    override fun getItemViewType(position: Int): Int {
        return when(position){
            0 -> R.layout.item_answer_replay_head
            else -> R.layout.item_answer_replay
        }
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_answer_replay_head -> {
                headComment?.run {
                    holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(headImage)
                    holder.setText(com.obrivex.riskconsult.R.id.tvName,userName)
                    holder.setText(
                        com.obrivex.riskconsult.R.id.tvPosition,
                        "$department  $technicalTitle"
                    )
                    holder.setText(com.obrivex.riskconsult.R.id.tvHospital,hospitalName)
                    val tvThumbNum = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvThumbNum)
                    /*
                     * “noThumb"ture 未点赞 否则已点赞
                     */
                    tvThumbNum.isSelected = !noThumb
                    tvThumbNum.text = thumbNum.toString()
                    // The selected state set above decides whether a tap cancels or gives a thumb.
                    // The adapter never flips isSelected itself; it changes only when the row is
                    // bound again with new data.
                    tvThumbNum.setOnClickListener {
                        if(it.isValidClick()){
                            if(it.isSelected){
                                // Head thumb callbacks send selectedPosition, not the row
                                // position, which is always 0 here.
                                onCancleThumb.invoke(commentId,selectedPosition)
                            }else{
                                onThumb.invoke(commentId,selectedPosition)
                            }
                        }
                    }
                    holder.setText(com.obrivex.riskconsult.R.id.tvContent,content)

                    // Tapping the head row sends type 9997 with no item, while reply rows send
                    // 9998 with their item, so the receiver can tell the two cases apart.
                    holder.itemView.setOnClickListener {
                        onReply.invoke(9997,null)
                    }


                    val tvDelete = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvDelete)
                    // Delete is hidden when deleteType is 0 and shown for any other value. The
                    // head's delete passes its id field, while its thumb callbacks pass commentId.
                    tvDelete.visibility = if(deleteType == 0) View.GONE else View.VISIBLE
                    tvDelete.setOnClickListener {
                        onDeleteHead.invoke(this.id)
                    }
                }

            }

            R.layout.item_answer_replay -> {
                // item 0 is the head comment
                val item = dataList[position - 1]
                holder.itemView.setOnClickListener {
                    onReply.invoke(9998,item)
                }
                holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(item.headImage)
                holder.setText(com.obrivex.riskconsult.R.id.tvName,item.userName)
                holder.setText(com.obrivex.riskconsult.R.id.tvPosition,"${item.department}  ${item.technicalTitle}")
                holder.setText(com.obrivex.riskconsult.R.id.tvHospital,item.hospitalName)
                val tvContent = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvContent)
                // The shown text comes from item.getContent, given a span that draws in the
                // paint's link colour without underline; its click does nothing.
                tvContent.text = item.getContent(object: ClickableSpan(){
                    override fun onClick(widget: View) {
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                })
                // createTime is converted to a Long and formatted as milliseconds since the epoch
                // in the device's default time zone.
                holder.setText(
                    com.obrivex.riskconsult.R.id.tvTime,
                    SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.createTime.toLong())
                )

                val tvThumbNum = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvThumbNum)

                tvThumbNum.text = item.thumbNum.toString()
                /*
                 * “noThumb"ture 未点赞 否则已点赞
                 */
                tvThumbNum.isSelected = !item.noThumb

                holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).setOnClickListener {
                }

                val tvDelete = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvDelete)
                tvDelete.visibility = if(item.deleteType == 0) View.GONE else View.VISIBLE
                tvDelete.setOnClickListener {
                    // Passes position - 1, the index into dataList rather than the adapter
                    // position; the row at position 4, for example, reports index 3.
                    onDeleteComment.invoke(item.id,position - 1)
                }
            }
        }

    }

    /**
     * Only read when the head row's thumb view is tapped; the adapter never writes it, so it stays
     * 0 unless set from outside.
     */
    var selectedPosition = 0
    /**
     * Notifies only row 0, so reply rows are not rebound when the head changes.
     */
    fun setHeadComment(info: CommentBeen?) {
        headComment = info
        notifyItemChanged(0)
    }

    /**
     * One more than the base count, for the head row: 5 replies give 6 rows, and an empty reply
     * list still shows the head row.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }
}
