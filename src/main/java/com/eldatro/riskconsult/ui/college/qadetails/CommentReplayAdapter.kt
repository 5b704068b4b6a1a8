/*
 * Lists the replies under one comment. When replyCount exceeds one it shows a collapsed form: the
 * first reply plus a row offering the rest. Layout ids serve as view types: getItemViewType picks
 * text, voice or more for each position, and bindData switches on that same value to fill the row.
 * Image taps on either kind of reply go out through onImageClick with that reply's image list.
 */
package com.eldatro.riskconsult.ui.college.qadetails

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.college.entity.CommentDetailsBeen
import com.eldatro.riskconsult.ui.college.entity.ImageBeen
import com.eldatro.riskconsult.widget.PlayVoiceView

class CommentReplayAdapter(
    context: Context,
    dataList: List<CommentDetailsBeen.ReplayBeen>,
    private val replyCount: Int,
    private val onImageClick: (List<ImageBeen>) -> Unit
) : CommonAdapter<CommentDetailsBeen.ReplayBeen>(context, dataList) {

    /**
     * Number of replies shown before the more row.
     */
    private val collapsedCount = 1

    companion object

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.college_qa_details_replay_item -> {
                getDataList()[position].apply {
                    holder.getView<TextView>(com.obrivex.riskconsult.R.id.mTextView).apply {
                        // Needed so the ClickableSpan in the text receives taps.
                        movementMethod = LinkMovementMethod.getInstance()
                        // The span built here opens the reply's images; updateDrawState draws it
                        // in the link color with no underline.
                        text = getTextContentForAnswer(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onImageClick(imageList)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.apply {
                                    color = linkColor
                                    isUnderlineText = false
                                }
                            }
                        })
                    }
                }
            }
            R.layout.college_qa_details_replay_item_more -> {
                // Example: replyCount 5 makes this row show 4, the number of replies left out.
                holder.setText(com.obrivex.riskconsult.R.id.mTextView,"查看"+(replyCount-1)+"条回复 >")
            }
            R.layout.college_qa_details_replay_voice_item -> {
                getDataList()[position].apply {
                    holder.getView<TextView>(com.obrivex.riskconsult.R.id.mTextView).apply {
                        movementMethod = LinkMovementMethod.getInstance()
                        text = getTextContentHeadSpan()
                    }
                    holder.getView<PlayVoiceView>(com.obrivex.riskconsult.R.id.mPlayVoiceView).apply {
                        setText("${voiceTime}s")
                        // For voice replies, content is passed as the voice path and voiceTime is
                        // shown as seconds.
                        setVoicePath(content)
                    }
                    holder.getView<TextView>(R.id.tvImageHint).apply {
                        // Both branches set visibility, so a recycled row never shows an earlier
                        // reply's image hint.
                        if (imageList.isEmpty()) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            text ="查看图片(${imageList.size})"
                            setOnClickListener {
                                onImageClick(imageList)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: replyCount 5 gives 2 rows whatever the list size, while replyCount 1 or 0 shows
        // every entry the base adapter counts. Collapsed mode reads getDataList()[0], so the list
        // then needs at least one reply.
        return if(replyCount> collapsedCount) 2 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if(replyCount> collapsedCount) {
            when {
                // Any position from collapsedCount onward is the more row; with two rows, only
                // position 1.
                position >= collapsedCount -> R.layout.college_qa_details_replay_item_more
                getDataList()[position].contentType==1 -> R.layout.college_qa_details_replay_voice_item
                else -> R.layout.college_qa_details_replay_item
            }
        }else{
            when {
                // Uncollapsed, contentType 1 marks a voice reply and any other value a text reply.
                getDataList()[position].contentType==1 -> R.layout.college_qa_details_replay_voice_item
                else -> R.layout.college_qa_details_replay_item
            }
        }
    }
}
