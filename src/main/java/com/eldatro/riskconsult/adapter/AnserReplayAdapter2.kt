/*
 * Feeds a RecyclerView-style list that shows one answer at the top and its replies below it, built
 * on the project's CommonAdapter. Row 0 is a header bound from a CommentBeen supplied through
 * setAnswerBeen, using a voice or text layout chosen by voiceMode. Every later row is a reply
 * taken from dataList, shifted by one position. getItemViewType returns a layout resource id that
 * bindData switches on, so the two methods must agree on those ids. User actions are passed out
 * through the constructor callbacks, with positions given either as list indexes (replies) or as
 * adapter positions (header).
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import java.text.SimpleDateFormat

/**
 * The six function parameters are how this adapter reports taps; it never changes dataList or
 * answerBeen itself after a delete or thumb action.
 */
class AnserReplayAdapter2(
    context: Context,
    dataList: MutableList<AnswerReplayBeen2>,
    private val onThumbNum: (answerBeen: CommentBeen, position: Int) -> Unit,
    private val cancelThumUp: (answerBeen: CommentBeen, position: Int) -> Unit,
    private val onReplayComment: () -> Unit,
    private val onReplayUser: (been: AnswerReplayBeen2) -> Unit,
    private val onDeleteComment: (id: String, position: Int) -> Unit,
    private val onDeleteHead: (id: String) -> Unit
) : CommonAdapter<AnswerReplayBeen2>(context, dataList) {
    /**
     * Header data. While it is null the header row is still counted and inflated but left unbound,
     * because both header branches run only inside answerBeen?.let.
     */
    private var answerBeen: CommentBeen? = null
    /**
     * Read on every getItemViewType call, so a change shows only once the header row is rebound;
     * setting it does not refresh the list by itself.
     */
    var voiceMode = false
    /**
     * Layout resource ids double as view types, so rows with different layouts never share
     * recycled holders.
     */
    override fun getItemViewType(position: Int): Int {
        if(position==0)
            return if(voiceMode){
               R.layout.item_answer_replay_head_voice
            }else{
                R.layout.item_answer_replay_head
            }
        return R.layout.item_answer_replay

    }

    // one extra row for the header at position 0
    override fun getItemCount(): Int {
        return super.getItemCount()+1
    }

    /**
     * Dispatches on getItemViewType again, which depends only on position and voiceMode. Listeners
     * are reassigned on every bind so that they capture the current bean and position.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_answer_replay -> {
                // Skips the header row: adapter position 3 reads dataList[2]. With an empty
                // dataList, getItemCount is 1 and this branch never runs.
                val bean=dataList[position-1]
                // load the avatar with the default options
                holder.itemView.findViewById<ImageView>(R.id.ivHead).loadImage(bean.headImage)

                holder.setText(R.id.tvName, bean.userName)
                holder.setText(R.id.tvPosition, bean.department + "  " +bean.technicalTitle)
                holder.setText(R.id.tvHospital, bean.hospitalName)
                val tvContent=holder.itemView.findViewById<TextView>(R.id.tvContent)
                val tvVoice=holder.itemView.findViewById<TextView>(R.id.tvVoice)
                // Voice replies always show the duration label and show the text view only when
                // replayForName is non-empty; text replies hide the label and always show the
                // text.
                if(bean.isVoice()){
                    tvContent.visibility=if(TextUtils.isEmpty(bean.replayForName)) View.GONE else View.VISIBLE
                    tvVoice.visibility=View.VISIBLE
                    tvVoice.text="点击收听 ${bean.voiceTime}s"
                }else{
                    tvVoice.visibility=View.GONE
                    tvContent.visibility=View.VISIBLE
                }
                // The span passed to getContent is painted in the paint's link colour with no
                // underline.
                tvContent.text = bean.getContent(object : ClickableSpan() {
                    override fun onClick(widget: View) {

                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                })

                // createTime becomes a Long, which DateFormat.format treats as milliseconds since
                // the epoch, shown in the device's default time zone.
                val creatTime = bean.createTime.toLong()
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                    creatTime
                )
                holder.setText(R.id.tvTime, time)

                val tvThumbNum = holder.itemView.findViewById<TextView>(R.id.tvThumbNum)

                tvThumbNum.text = bean.thumbNum.toString()
                // Selected means noThumb is false. The header rows read this same flag at tap time
                // to choose between cancelling and adding a thumb.
                tvThumbNum.isSelected = !bean.noThumb

                holder.itemView.setOnClickListener { onReplayUser(bean) }

                // The avatar has its own click listener, so a tap on the picture opens
                // ExpertHomeActivity with the reply author's id under "userId" instead of reaching
                // the row's onReplayUser handler.
                holder.itemView.findViewById<ImageView>(R.id.ivHead).setOnClickListener {
                    val intent=Intent(context.applicationContext,ExpertHomeActivity::class.java)
                    val bundle=Bundle()
                    bundle.putString("userId",bean.userId)
                    intent.putExtras(bundle)
                    context.startActivity(intent)

                }
                val tvDelete=holder.itemView.findViewById<TextView>(R.id.tvDelete)
                // A deleteType of 0 hides the delete action; any other value shows it.
                tvDelete.visibility=if(bean.deleteType==0) View.GONE else View.VISIBLE
                tvDelete.setOnClickListener {
                    // The index passed is a dataList index (position minus one), unlike the header
                    // thumb callbacks, which receive adapter position 0.
                    onDeleteComment(bean.id,position-1)
                }
            }
            R.layout.item_answer_replay_head_voice->{
                // The voice header sets no content text and no section title, unlike the text
                // header below.
                answerBeen?.let{ bean->
                    holder.itemView.findViewById<ImageView>(R.id.ivHead).loadImage(bean.headImage)

                    holder.setText(R.id.tvName, bean.userName)
                    holder.setText(R.id.tvPosition, bean.department + "  " + bean.technicalTitle)
                    holder.setText(R.id.tvHospital, bean.hospitalName)
                    val creatTime = bean.createTime.toLong()
                    val time = SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                        creatTime
                    )
                    holder.setText(R.id.tvTime, time)

                    val tvThumbNum = holder.itemView.findViewById<TextView>(R.id.tvThumbNum)
                    tvThumbNum.text = bean.thumbNum.toString()
                    tvThumbNum.isSelected = !bean.noThumb
                    // The selected state is read when the tap happens, and position is always 0
                    // here because only row 0 uses this layout.
                    tvThumbNum.setOnClickListener {
                        when (it.isSelected) {
                            true -> cancelThumUp(answerBeen!!, position)
                            false -> onThumbNum(answerBeen!!, position)
                        }
                    }
                    holder.itemView.findViewById<ImageView>(R.id.ivHead).setOnClickListener {
                        onReplayComment()
                    }

                    val ivEssence=holder.itemView.findViewById<ImageView>(R.id.ivEssence)
                    // An asEssence value of 1 shows the badge; any other value hides it.
                    ivEssence.visibility=if(bean.asEssence==1) View.VISIBLE else View.GONE

                    holder.itemView.findViewById<ImageView>(R.id.ivHead).setOnClickListener {
                        val intent=Intent(context.applicationContext,ExpertHomeActivity::class.java)
                        val bundle=Bundle()
                        bundle.putString("userId",bean.userId)
                        intent.putExtras(bundle)
                        context.startActivity(intent)

                    }
                    val tvDelete=holder.itemView.findViewById<TextView>(R.id.tvDelete)
                    tvDelete.visibility=if(bean.deleteType==0) View.GONE else View.VISIBLE
                    tvDelete.setOnClickListener {
                        // Only the id is passed, because there is a single header row.
                        onDeleteHead(bean.id)
                    }
                }
            }
            // Text-mode header: it binds the same fields as the voice header, plus the answer body
            // in tvContent and a fixed section title in titleTv.
            R.layout.item_answer_replay_head->{

                answerBeen?.let{ bean->
                    holder.itemView.findViewById<ImageView>(R.id.ivHead).loadImage(bean.headImage)

                    holder.setText(R.id.tvName, bean.userName)
                    holder.setText(R.id.tvPosition, bean.department + "  " + bean.technicalTitle)
                    holder.setText(R.id.tvHospital, bean.hospitalName)
                    holder.setText(R.id.tvContent, bean.content)
                    holder.setText(R.id.titleTv,"全部回复")
                    val creatTime = bean.createTime.toLong()
                    val time = SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                        creatTime
                    )
                    holder.setText(R.id.tvTime, time)

                    val tvThumbNum = holder.itemView.findViewById<TextView>(R.id.tvThumbNum)
                    tvThumbNum.text = bean.thumbNum.toString()
                    tvThumbNum.isSelected = !bean.noThumb
                    tvThumbNum.setOnClickListener {
                        when (it.isSelected) {
                            true -> cancelThumUp(answerBeen!!, position)
                            false -> onThumbNum(answerBeen!!, position)
                        }
                    }
                    holder.itemView.findViewById<ImageView>(R.id.ivHead).setOnClickListener {
                        onReplayComment()
                    }

                    val ivEssence=holder.itemView.findViewById<ImageView>(R.id.ivEssence)
                    ivEssence.visibility=if(bean.asEssence==1) View.VISIBLE else View.GONE

                    holder.itemView.findViewById<ImageView>(R.id.ivHead).setOnClickListener {
                        val intent=Intent(context.applicationContext,ExpertHomeActivity::class.java)
                        val bundle=Bundle()
                        bundle.putString("userId",bean.userId)
                        intent.putExtras(bundle)
                        context.startActivity(intent)

                    }
                    val tvDelete=holder.itemView.findViewById<TextView>(R.id.tvDelete)
                    tvDelete.visibility=if(bean.deleteType==0) View.GONE else View.VISIBLE
                    tvDelete.setOnClickListener {
                        onDeleteHead(bean.id)
                    }
                }
            }
        }

    }

    /**
     * Stores the header bean and refreshes every row, not only row 0, so the replies are rebound
     * too. The header shows nothing until this has been called.
     */
    fun setAnswerBeen(answerBeen: CommentBeen) {
        this.answerBeen = answerBeen
        notifyDataSetChanged()

    }


}
