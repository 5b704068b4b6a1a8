/*
 * Binds a reply thread in a list: row 0 is a header for a single answer, and every later row shows
 * one reply from the data list. Each row fills in the avatar, name, position, hospital, time,
 * thumb count and a delete button. Thumb, reply, voice and delete actions go out through the
 * constructor callbacks instead of changing data here. Callers must supply the header through
 * setHeadAnswer and pick text or voice header layout with setVoiceMode before rows bind.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.entity.commont.AnswerBeen
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity

import java.text.SimpleDateFormat
import com.eldatro.riskconsult.extends_.isValidClick

/**
 * Every user action is passed to a lambda; the adapter itself only reads the list and the header
 * answer and never modifies them.
 */
class AnserReplayAdapter(context: Context,
                         dataList:List<AnswerReplayBeen2>,
                         private val onThumbNum: (answerBeen: AnswerBeen) -> Unit,
                         private val cancelThumUp: (answerBeen: AnswerBeen) -> Unit,
                         private val onReplayComment: () -> Unit,
                         private val onReplayUser: (replayBeen: AnswerReplayBeen2) -> Unit,
                         private val onPlayVoice: (url: String,id: String,anim: AnimationDrawable) -> Unit,
                         private val onDeleteComment: (String,Int) -> Unit,
                         private val onDeleteHead: (String) -> Unit
                         ) : CommonAdapter<AnswerReplayBeen2>(context, dataList) {

    /**
     * Null until setHeadAnswer is called; while null, the header row is bound with nothing and
     * keeps whatever its layout shows.
     */
    private var headAnswer:AnswerBeen?=null
    /**
     * Chooses which header layout row 0 uses; reply rows are unaffected.
     */
    private var voiceMode=false

    /**
     * Triggers a refresh of all rows so the header can be re-inflated with the other layout.
     */
    fun setVoiceMode(voiceMode:Boolean){
        notifyDataSetChanged()
        this.voiceMode=voiceMode
    }

    /**
     * Returns layout resource ids as view types, which bindData switches on to decide how to fill
     * each row.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position){
            0-> if(voiceMode) R.layout.item_answer_replay_head_voice else R.layout.item_answer_replay_head
            else->R.layout.item_answer_replay
        }
    }
    /**
     * One extra row on top of the dataList dataList for the header. So an empty dataList still shows one row,
     * and data index = position - 1.
     */
    override fun getItemCount(): Int {
        return super.getItemCount()+1
    }

    /**
     * Row 0 takes one of the two header branches and every other row takes the reply branch, so
     * the header never reads dataList.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_answer_replay_head->{
                // The labeled receiver lets nested listeners refer to the answer's fields while
                // their own receiver is a view.
                headAnswer?.apply answer@{
                    holder.getView<ImageView>(R.id.ivHead).loadImage(this.headUrl, true)
                    holder.setText(
                        R.id.tvName,this.userName)
                    holder.setText(R.id.tvPosition,"${this.department}  ${this.technicalTitle}")
                    holder.setText(R.id.tvHospital,this.hospitalName)
                    holder.setText(R.id.tvContent,this.content)
                    // createTime is a string parsed as epoch milliseconds, so a non-numeric value
                    // throws here during binding.
                    val dateFormat= SimpleDateFormat("yyyy-MM-dd HH:mm")
                    holder.setText(R.id.tvTime,"${dateFormat.format(this.createTime.toLong())}")
                    // Selected means the answer is already thumbed up (noThumb false); a click on
                    // a selected view cancels, otherwise it adds. The selection itself is not
                    // toggled here, so it stays as bound until the list is rebound with new data.
                    holder.getView<TextView>(R.id.tvThumbNum).apply {
                        text="${this@answer.thumbNum}"
                        isSelected=!this@answer.noThumb
                        setOnClickListener {
                            if(it.isValidClick()){
                                if(it.isSelected){
                                    cancelThumUp(headAnswer!!)
                                }else{
                                    onThumbNum(headAnswer!!)
                                }
                            }
                        }
                    }
                    // A tap anywhere else on the header row asks the caller to start a reply to
                    // the answer.
                    holder.itemView.setOnClickListener {
                        onReplayComment()
                    }
                    // Builds the intent with the application context but starts it from the
                    // adapter's context, passing the author's id under "userId".
                    holder.getView<ImageView>(R.id.ivHead).apply {
                        setOnClickListener {
                            val context = this@AnserReplayAdapter.context
                            val intent = Intent(this@AnserReplayAdapter.context.applicationContext, ExpertHomeActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("userId",this@answer.userId)
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    }
                    // deleteType 0 hides the button; any other value shows it and reports the
                    // answer id to onDeleteHead.
                    holder.getView<TextView>(R.id.tvDelete).apply {
                        visibility= if(this@answer.deleteType==0) View.GONE else View.VISIBLE
                        setOnClickListener {
                            onDeleteHead(this@answer.id)
                        }
                    }
                }
            }
            // Same binding as the text header except that tvContent shows the voice duration in
            // seconds instead of the answer text.
            R.layout.item_answer_replay_head_voice->{
                headAnswer?.apply answer@{
                    holder.getView<ImageView>(R.id.ivHead).loadImage(this.headUrl, true)
                    holder.setText(
                        R.id.tvName,this.userName)
                    holder.setText(R.id.tvPosition,"${this.department}  ${this.technicalTitle}")
                    holder.setText(R.id.tvHospital,this.hospitalName)
                    holder.setText(R.id.tvContent,"点击收听 ${this.voiceTime}s")
                    val dateFormat= SimpleDateFormat("yyyy-MM-dd HH:mm")
                    holder.setText(R.id.tvTime,"${dateFormat.format(this.createTime.toLong())}")
                    holder.getView<TextView>(R.id.tvThumbNum).apply {
                        text="${this@answer.thumbNum}"
                        isSelected=!this@answer.noThumb
                        setOnClickListener {
                            if(it.isValidClick()){
                                if(it.isSelected){
                                    cancelThumUp(headAnswer!!)
                                }else{
                                    onThumbNum(headAnswer!!)
                                }
                            }
                        }
                    }
                    holder.itemView.setOnClickListener {
                        onReplayComment()
                    }
                    holder.getView<ImageView>(R.id.ivHead).apply {
                        setOnClickListener {
                            val context = this@AnserReplayAdapter.context
                            val intent = Intent(this@AnserReplayAdapter.context.applicationContext, ExpertHomeActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("userId",this@answer.userId)
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    }
                    holder.getView<TextView>(R.id.tvDelete).apply {
                        visibility= if(this@answer.deleteType==0) View.GONE else View.VISIBLE
                        setOnClickListener {
                            onDeleteHead(this@answer.id)
                        }
                    }
                }
            }
            R.layout.item_answer_replay->{
                // Shifted by one for the header: position 1 reads dataList[0], position 3 reads
                // dataList[2].
                val replayBeen=dataList[position-1]
                holder.getView<ImageView>(R.id.ivHead).loadImage(replayBeen.headUrl, true)
                holder.setText(
                        R.id.tvName,replayBeen.userName)
                holder.setText(R.id.tvPosition,"${replayBeen.department}  ${replayBeen.technicalTitle}")
                holder.setText(R.id.tvHospital,replayBeen.hospitalName)
                // Row taps pass the whole reply so the caller can address a reply to that user.
                holder.itemView.setOnClickListener {
                    LogUtils.e("onClick","AnserReplayAdapter")
                    onReplayUser(replayBeen)
                }

                val tvContent=holder.getView<TextView>(R.id.tvContent)
                val tvVoice=holder.getView<TextView>(R.id.tvVoice)
                val linearVoice=holder.getView<LinearLayout>(R.id.linearVoice)
                val tvReplayHint=holder.getView<TextView>(R.id.tvReplayHint)
                val tvToUser=holder.getView<TextView>(R.id.tvToUser)
                val tvColon=holder.getView<TextView>(R.id.tvColonHint)
                // Voice replies show the voice block and hide the text view; text replies do the
                // opposite.
                if(replayBeen.isVoice()){
                    linearVoice.visibility=View.VISIBLE
                    tvContent.visibility=View.GONE
                    // When the reply targets nobody, the hint, target name and colon are hidden
                    // together; otherwise all three are shown with the target's name.
                    if(TextUtils.isEmpty(replayBeen.replayForName)){
                        tvReplayHint.visibility=View.GONE
                        tvToUser.visibility=View.GONE
                        tvColon.visibility=View.GONE
                    }else{
                        tvReplayHint.visibility=View.VISIBLE
                        tvToUser.visibility=View.VISIBLE
                        tvToUser.setText(replayBeen.replayForName)
                        tvColon.visibility=View.VISIBLE
                    }
                    tvVoice.setText("点击收听 ${replayBeen.voiceTime}s")
                }else{
                    linearVoice.visibility=View.GONE
                    tvContent.visibility=View.VISIBLE

                }

                // Attached for every reply row. The left compound drawable of tvVoice must be an
                // AnimationDrawable or the cast throws. The reply's content is passed as the audio
                // url so the caller can play it and drive the animation.
                tvVoice.setOnClickListener {
                    val animationDrawable=tvVoice.compoundDrawables[0] as AnimationDrawable
                    onPlayVoice(replayBeen.content,replayBeen.id,animationDrawable)
                }

                // Passed into getContent so part of the reply text can be styled as a link.
                var tvContentClickableSpan=object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        // Clicks on the highlighted name are ignored
                    }

                    // Draws the span in the paint's link color with no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color=ds.linkColor
                        ds.isUnderlineText=false
                    }

                }

                // Set even for voice replies, where tvContent is hidden.
                tvContent.setText(replayBeen.getContent(tvContentClickableSpan))
                val dateFormat= SimpleDateFormat("yyyy-MM-dd HH:mm")
                holder.setText(R.id.tvTime,"${dateFormat.format(replayBeen.createTime.toLong())}")
                // Reply rows only display the thumb state; unlike the header, no click listener is
                // set here.
                holder.getView<TextView>(R.id.tvThumbNum).apply {
                    this.text="${replayBeen.thumbNum}"
                    this.isSelected=!replayBeen.noThumb
                }

                holder.getView<ImageView>(R.id.ivHead).apply {
                    setOnClickListener {
                        val context = this@AnserReplayAdapter.context
                        val intent = Intent(this@AnserReplayAdapter.context.applicationContext, ExpertHomeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("userId",replayBeen.userId)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                }
                // deleteType 0 hides the button, any other value shows it.
                holder.getView<TextView>(R.id.tvDelete).apply {
                    visibility= if(replayBeen.deleteType==0) View.GONE else View.VISIBLE
                    setOnClickListener {
                        // Reports the dataList-dataList index, not the adapter position, so callers remove
                        // from the list directly. The value is captured at bind time.
                        onDeleteComment(replayBeen.id,position-1)
                    }
                }
            }
        }
    }

    /**
     * Only stores the answer without notifying, so row 0 shows it after the next refresh, such as
     * setVoiceMode or a notify call by the caller.
     */
    fun setHeadAnswer(headAnswer: AnswerBeen) {
        this.headAnswer = headAnswer
    }
}
