/*
 * Lists the replies under a comment, capped at max rows. When commentNum exceeds max - 1, the
 * first max - 1 rows show replies and the last row becomes a "more" row counting the rest.
 * Otherwise every item in dataList gets a row. getItemViewType picks the layout per position, and
 * bindData fills it, handing image taps to onImageClick.
 */
package com.eldatro.riskconsult.ui.college.collegedetails.list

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

class CaseCommentAdapter(
    context: Context,
    dataList: List<CommentDetailsBeen>,
    private val max: Int,
    private val commentNum: Int,
    private val onImageClick: (List<ImageBeen>) -> Unit
) : CommonAdapter<CommentDetailsBeen>(context, dataList) {
    /**
     * Rows left for replies when the last slot goes to the more row; e.g. max 3 leaves 2.
     */
    private val contentNum by lazy { max - 1 }
    override fun bindData(holder: ViewHolder, position: Int) {
        // Branches on the same layout ids that getItemViewType returns.
        when (getItemViewType(position)) {
            R.layout.college_qa_details_replay_item -> {
                val bean = dataList[position]
                val textView = holder.getView<TextView>(com.obrivex.riskconsult.R.id.mTextView)
                // Without LinkMovementMethod, taps on the ClickableSpan would not reach its
                // onClick.
                textView.movementMethod = LinkMovementMethod.getInstance()
                val spannableString = bean.getTextContentForAnswer(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onImageClick(bean.imageList)
                    }

                    // Keeps the link color but removes the underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                })
                textView.text = spannableString
            }
            R.layout.college_qa_details_replay_voice_item -> {
                val bean = dataList[position]
                (holder.getView<TextView>(com.obrivex.riskconsult.R.id.mTextView)).apply {
                    movementMethod = LinkMovementMethod.getInstance()
                    text = bean.getTextContentHeadSpan()
                }
                val mPlayVoiceView = holder.getView<PlayVoiceView>(com.obrivex.riskconsult.R.id.mPlayVoiceView)
                mPlayVoiceView.setText("${bean.voiceTime}s")
                mPlayVoiceView.setVoicePath(bean.content)
                //图片
                val tvImageHint = holder.getView<TextView>(R.id.tvImageHint)
                // With no images the hint is hidden and binding stops here, so no click listener
                // is set.
                if (bean.imageList.isEmpty()) {
                    tvImageHint.visibility = View.GONE
                    return
                }
                tvImageHint.visibility = View.VISIBLE
                tvImageHint.text = "查看图片(${bean.imageList.size})"
                tvImageHint.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        onImageClick(bean.imageList)
                    }
                })
            }
            R.layout.college_qa_details_replay_item_more -> {
                // Shows commentNum - 1; e.g. commentNum 5 shows 4.
                holder.setText(com.obrivex.riskconsult.R.id.mTextView, "查看${commentNum - 1}条回复 >")
            }
        }
    }

    override fun getItemCount(): Int {
        // Capped case: e.g. max 3 and commentNum 5 give contentNum 2, and 5 > 2 fixes the count at
        // 3.
        return if (commentNum > contentNum) {
            max
        } else {
            super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (commentNum > contentNum) {
            // Positions from contentNum onward get the more layout; with contentNum 2, position 2
            // is the more row.
            if (position >= contentNum) {
                R.layout.college_qa_details_replay_item_more
            } else {
                // contentType 1 selects the voice layout, and any other value the text layout.
                when (dataList[position].contentType) {
                    1 -> R.layout.college_qa_details_replay_voice_item
                    else -> R.layout.college_qa_details_replay_item
                }
            }
        } else {
            when (dataList[position].contentType) {
                1 -> R.layout.college_qa_details_replay_voice_item
                else -> R.layout.college_qa_details_replay_item
            }
        }
    }
}
