/*
 * Binds a list of RespondReplayBeen reply items into rows using one of two layouts. Items whose
 * dataType is 3, 4 or 7 get a voice row: a coloured user name, an optional picture line and a
 * PlayVoiceView. All other items get a single text row. getItemViewType returns the layout
 * resource id itself, and bindData calls it again for the same position to pick which branch fills
 * the holder. Row clicks, name clicks and most span clicks go to onItemClick; only the third span
 * in text rows opens onCheckBigPicture with the item's images.
 */
package com.eldatro.riskconsult.ui.qa.special.replied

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
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondReplayBeen
import com.eldatro.riskconsult.widget.PlayVoiceView

class ReplayAdapter(
    context: Context,
    dataList: MutableList<RespondReplayBeen>,
    val onItemClick : () -> Unit,
    private val onCheckBigPicture: (Int, ArrayList<MultipleFileIm>) -> Unit
) : CommonAdapter<RespondReplayBeen>(context, dataList) {

    /**
     * The layout id doubles as the view type, so bindData can switch on it directly. For example,
     * dataType 4 maps to item_respond_voice_have and dataType 1 to item_respond_voice_no.
     */
    override fun getItemViewType(position: Int): Int =
        when (dataList[position].dataType) {
            3, 4, 7 -> R.layout.item_respond_voice_have
            else -> R.layout.item_respond_voice_no
        }

    override fun bindData(holder: ViewHolder, position: Int) {
        // This is recomputed from the same position, so the branch taken always matches the layout
        // chosen for the row.
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            R.layout.item_respond_voice_have -> {
                val mData = dataList[position]
                holder.getView<TextView>(R.id.tvHead).apply {
                    // Only the user name gets the colour span, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
                    // it from spreading to the colon appended after it.
                    text = SpannableStringBuilder()
                        .append(
                            mData.userName,
                            ForegroundColorSpan(Color.parseColor("#75A1F3")),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        .append("：")
                    setOnClickListener { onItemClick() }
                }
                holder.getView<TextView>(R.id.tvCheckPicture).apply {
                    // LinkMovementMethod is what makes touches inside the text reach the
                    // ClickableSpan onClick handlers. Without it the spans would draw but never
                    // react.
                    movementMethod = LinkMovementMethod.getInstance()
                    // Rows are recycled, so the else branch is what hides the picture line again
                    // on a row that previously showed one.
                    if (mData.havePicture()) {
                        visibility = View.VISIBLE
                        // getContentSb receives three spans that all call onItemClick and differ
                        // only in drawing. The first keeps the default colour, the second forces
                        // #333333 and the third uses the paint's link colour; none is underlined.
                        text = mData.getContentSb(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onItemClick()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }
                        }, object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onItemClick()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = Color.parseColor("#333333")
                                ds.isUnderlineText = false
                            }
                        }, object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onItemClick()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = ds.linkColor
                                ds.isUnderlineText = false    // 去除超链接的下划线
                            }
                        })
                    } else {
                        visibility = View.GONE
                    }
                }
                holder.getView<PlayVoiceView>(R.id.mPlayVoiceView).apply {
                    // The item's content is passed as the voice path, and voiceTime gets an "s"
                    // suffix, so a voiceTime of 12 shows "12s".
                    setVoicePath(mData.content)
                    setText("${mData.voiceTime}s")
                }
                // Tapping anywhere on the voice row triggers the same callback as tapping the name
                // or the spans.
                holder.itemView.setOnClickListener { onItemClick() }
            }
            R.layout.item_respond_voice_no -> {
                val mData = dataList[position]
                holder.getView<TextView>(R.id.mTextView).apply {
                    movementMethod = LinkMovementMethod.getInstance()
                    // Same three-span call as the voice row, except the third span opens the
                    // picture viewer instead of calling onItemClick.
                    text = mData.getContentSb(object : ClickableSpan(){
                        override fun onClick(widget: View) {
                            onItemClick()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    },object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onItemClick()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor("#333333")
                            ds.isUnderlineText = false
                        }
                    }, object : ClickableSpan() {
                        // The list is read again at click time through the captured position. For
                        // example, images "a.jpg,b.jpg" gives two ImaBeen entries, and the viewer
                        // opens at index 0.
                        override fun onClick(widget: View) {
                            // images holds comma-separated paths; open them starting at the first one
                            onCheckBigPicture.invoke(
                                0,
                                dataList[position].images
                                    .split(",")
                                    .mapIndexed { index, s ->  ImaBeen(s) } as ArrayList<MultipleFileIm>
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ds.linkColor
                            ds.isUnderlineText = false
                        }
                    } )
                }
                // A tap outside the spans on a text row falls through to onItemClick.
                holder.itemView.setOnClickListener { onItemClick() }
            }
        }
    }

}
