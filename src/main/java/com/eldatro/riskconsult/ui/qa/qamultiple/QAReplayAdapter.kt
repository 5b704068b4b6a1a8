/*
 * Turns the replies under a first-level comment into rows, each either a text reply or a voice
 * reply, plus a footer row while fewer replies are loaded than totalCount. getItemCount and
 * getItemViewType set the row count and type first, using layout IDs as view types. bindData then
 * switches on the same type to fill the row. Taps on rows, names and most spans go to onItemClick.
 * The picture span of a text reply instead passes that reply's image list to onCheckBigPicture.
 */
package com.eldatro.riskconsult.ui.qa.qamultiple

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.span.QARoundBackgroundColorSpan
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondReplayBeen
import com.eldatro.riskconsult.utils.TextViewUtil
import com.eldatro.riskconsult.widget.PlayVoiceView

/**
 * 说明：处理一级评论回复
 */
class QAReplayAdapter(
    context: Context,
    dataList: MutableList<RespondReplayBeen>,
    private val totalCount: Int,//总的评论数量
    private val onItemClick: () -> Unit,
    private val onCheckBigPicture: (index: Int, mList: ArrayList<out MultipleFileIm>) -> Unit,
) : CommonAdapter<RespondReplayBeen>(context, dataList) {

    /**
     * Caps the list at two rows while not every reply is loaded. For example, 3 loaded of a
     * totalCount of 10 gives 2 rows: the first reply and the footer. Once the list size reaches
     * totalCount, the count comes from the base adapter instead.
     */
    override fun getItemCount(): Int {
        return if (dataList.size < totalCount) 2 else super.getItemCount()
    }

    /**
     * Position 1 is the footer only while fewer replies are loaded than totalCount, so list[1] is
     * never read for it then. This
     * holds only while getItemCount caps the row count at 2 in that case.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 1 && dataList.size < totalCount) R.layout.item_respond_footer
        else dataList[position].run {
            // dataType 3, 4 and 7 pick the voice layout; every other value falls through to the
            // text layout.
            when (dataType) {
                3, 4, 7 -> {
                    R.layout.item_respond_qa_voice_have
                }
                else -> R.layout.item_respond_qa_voice_no
            }
        }
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        // Asks getItemViewType again so this branch always matches the layout chosen for the same
        // position.
        when (getItemViewType(position)) {
            R.layout.item_respond_footer -> {
                // With a totalCount of 10 this shows 共10条回复>, and tapping the footer goes to
                // onItemClick.
                holder.setText(R.id.tvAllCount, "共${totalCount}条回复>")
                holder.itemView.setOnClickListener { onItemClick() }
            }
            R.layout.item_respond_qa_voice_no -> {
                dataList[position].run {
                    val mTextView = holder.getView<TextView>(com.obrivex.riskconsult.R.id.mTextView).apply {
                        // Without LinkMovementMethod the ClickableSpans below would be drawn but
                        // would not receive taps.
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                    // The three spans are handed to getContentSb in this order. The first keeps
                    // the default text colour, the second forces #333333 and the third uses the
                    // paint's link colour. None of them is underlined.
                    val mContentSb = getContentSb(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onItemClick()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }
                        },
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onItemClick()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = Color.parseColor("#333333")
                                ds.isUnderlineText = false
                            }
                        },
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // Reads the images string from the adapter's list when tapped, not
                                // when bound, and splits it on commas. For example, "a.jpg,b.jpg"
                                // gives two ImaBeen, opened starting at index 0.
                                onCheckBigPicture(
                                    0,
                                    this@QAReplayAdapter.dataList[position].images.split(",")
                                        .mapTo(ArrayList()) { ImaBeen(it) }
                                )
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = ds.linkColor
                                ds.isUnderlineText = false
                            }
                        }
                    )
                    // Applies the built text to mTextView through TextViewUtil, passing 2 as the
                    // limit.
                    TextViewUtil.setMaxEcplise(mTextView, mContentSb, 2)
                }
                // The whole row also forwards to onItemClick, so taps outside the spans still
                // reach the same callback.
                holder.itemView.setOnClickListener { onItemClick() }
            }
            R.layout.item_respond_qa_voice_have -> {
                dataList[position].run {
                    holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvHead).apply {
                        // Builds the header as userName in #75A1F3, then the 特邀 badge with
                        // QARoundBackgroundColorSpan only when asInvitation is true, then a colon.
                        text = SpannableStringBuilder()
                            .append(
                                userName,
                                ForegroundColorSpan(Color.parseColor("#75A1F3")),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            .apply {
                                if (asInvitation) append(
                                    "特邀",
                                    QARoundBackgroundColorSpan(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            .append(":")
                    }.setOnClickListener { onItemClick() }
                    holder.getView<TextView>(R.id.tvCheckPicture).apply {
                        movementMethod = LinkMovementMethod.getInstance()
                        // The picture line shows only when havePicture() is true. The else branch
                        // sets it to GONE so that a reused holder does not keep the picture line
                        // of an earlier item.
                        if (havePicture()) {
                            visibility = View.VISIBLE
                            // Unlike in the text row, all three spans here call onItemClick, so no
                            // tap on this line calls onCheckBigPicture.
                            text = getContentSb(
                                object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        onItemClick()
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.isUnderlineText = false
                                    }
                                },
                                object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        onItemClick()
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.color = Color.parseColor("#333333")
                                        ds.isUnderlineText = false
                                    }
                                },
                                object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        onItemClick()
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.color = ds.linkColor
                                        ds.isUnderlineText = false
                                    }
                                }
                            )
                        } else {
                            visibility = View.GONE
                        }
                    }
                    holder.getView<PlayVoiceView>(com.obrivex.riskconsult.R.id.mPlayVoiceView).apply {
                        // For voice rows, content is passed as the voice path, and voiceTime is
                        // shown with an s suffix, so 12 reads 12s.
                        setVoicePath(content)
                        setText("${voiceTime}s")
                    }
                }
                holder.itemView.setOnClickListener { onItemClick() }
            }
        }
    }
}
