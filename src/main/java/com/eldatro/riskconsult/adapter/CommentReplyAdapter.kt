/*
 * Shows the replies under a comment, either as a short collapsed preview that ends in a footer row
 * or as the full list. getItemViewType picks one of three layouts for each row, and bindData fills
 * it. Plain replies get spanned text from ReplayBeen.getContentSbToComment, and voice-type replies
 * get a coloured name header, an optional picture link and a PlayVoiceView. The footer only
 * forwards taps. Most taps go to onItemClick, while a tap on the picture span splits the reply's
 * comma-separated images into a list and passes it to onCheckBigPicture, starting at index 0.
 */
package com.eldatro.riskconsult.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.qa.ReplayBeen
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.span.QARoundBackgroundColorSpan
import com.eldatro.riskconsult.widget.PlayVoiceView

//评论回复展开查看 回复列表的Adapter
class CommentReplyAdapter(
    context: Context, private val collapsedCount: Int, private val limit: Int, dataList: MutableList<ReplayBeen>,
    val onItemClick: () -> Unit, var onCheckBigPicture: (Int, ArrayList<out MultipleFileIm>) -> Unit
) : CommonAdapter<ReplayBeen>(context, dataList) {
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        // Set first for every row type, so rows with no other handler still forward taps; the
        // footer branch sets the same handler again.
        holder.itemView.setOnClickListener {
            onItemClick()
        }
        when (getItemViewType(position)) {
            R.layout.item_comment_replay -> {
                val tvContent = holder.findView<TextView>(R.id.mTextView)
                // LinkMovementMethod is needed for the ClickableSpans in the text to receive taps;
                // without it they would be drawn but do nothing.
                tvContent.movementMethod = LinkMovementMethod.getInstance()
                // Three spans are passed, and all three drop the underline. The first forwards
                // taps to onItemClick and leaves the text colour untouched. The second forwards
                // taps and paints #333333. The third opens the pictures in the link colour.
                tvContent.text = dataList[position].getContentSbToComment(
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
                            // Each comma-separated entry of images becomes one ImaBeen, so a,b
                            // yields two pictures, and the viewer opens at the first.
                            val list = ArrayList<MultipleFileIm>()
                            dataList[position].images.split(",").forEach {
                                list.add(ImaBeen(it))
                            }
                            onCheckBigPicture(0, list)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ds.linkColor
                            ds.isUnderlineText = false
                        }
                    })
            }
            R.layout.item_comment_replay_footer -> {
                holder.itemView.setOnClickListener {
                    onItemClick()
                }
            }
            R.layout.item_comment_replay_voice -> {
                val bean = dataList[position]
                val tvContent = holder.findView<TextView>(R.id.tvHead)
                // The header is the user name in #75A1F3 and an optional 特邀 tag. When
                // replayForName is set, 回复 follows with the target name and its own optional tag,
                // and the header ends in a full-width colon. For example, A replying to B with no
                // tags reads A回复B：.
                val sb = SpannableStringBuilder()
                sb.append(bean.userName, ForegroundColorSpan(Color.parseColor("#75A1F3")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (bean.asInvitation)
                    sb.append("特邀", QARoundBackgroundColorSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (!TextUtils.isEmpty(bean.replayForName)) {
                    sb.append("回复")
                        .append(bean.replayForName, ForegroundColorSpan(Color.parseColor("#75A1F3")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (bean.replayForAsInvitation)
                        sb.append("特邀", QARoundBackgroundColorSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                sb.append("：")
                tvContent.text = sb
                tvContent.setOnClickListener {
                    onItemClick()
                }

                //处理 评论中是否有图片：
                val tvCheckPicture = holder.findView<TextView>(R.id.tvCheckPicture)
                tvCheckPicture.movementMethod = LinkMovementMethod.getInstance()
                // The same three-span text is built here only when havePicture() is true;
                // otherwise the view is hidden so a recycled row does not keep another reply's
                // text.
                if (bean.havePicture()) {
                    tvCheckPicture.visibility = View.VISIBLE
                    tvCheckPicture.text = bean.getContentSbToComment(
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
                                val list = ArrayList<MultipleFileIm>()
                                bean.images.split(",").forEach {
                                    list.add(ImaBeen(it))
                                }
                                onCheckBigPicture(0, list)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = ds.linkColor
                                ds.isUnderlineText = false
                            }
                        })
                } else {
                    tvCheckPicture.visibility = View.GONE
                }
                val mPlayVoiceView = holder.findView<PlayVoiceView>(R.id.mPlayVoiceView)
                // For voice rows, content is passed as the voice path, and voiceTime is shown with
                // an s suffix, so 12 becomes 12s.
                mPlayVoiceView.setVoicePath(bean.content)
                mPlayVoiceView.setText("${bean.voiceTime}s")
            }
        }

    }

    /**
     * The list is collapsed while collapsedCount is below limit, showing only collapsedCount + 1 rows with the
     * footer last. For example, collapsedCount 1 and limit 3 give two rows: one reply and the footer.
     * Otherwise every reply is shown.
     */
    override fun getItemCount(): Int {
        return if (collapsedCount >= limit) {
            dataList.size
        } else {
            collapsedCount + 1
        }
    }

    /**
     * In the expanded list, dataType 3, 4 and 7 map to the voice layout and every other type to
     * the plain reply layout. In the collapsed case the last row, where index + 1 equals
     * itemCount, is always the footer and reads no data. The other rows follow the same type
     * mapping, so dataList must hold at least collapsedCount entries. For example, collapsedCount
     * 2 and limit 5 give three rows, and index 2 is the footer.
     */
    override fun getItemViewType(index: Int): Int {
        if (collapsedCount >= limit) {
            when (dataList[index].dataType) {
                3 -> return R.layout.item_comment_replay_voice
                4 -> return R.layout.item_comment_replay_voice
                7 -> return R.layout.item_comment_replay_voice
            }
        } else {
            when (index + 1) {
                itemCount -> return R.layout.item_comment_replay_footer
                else -> {
                    when (dataList[index].dataType) {
                        3 -> return R.layout.item_comment_replay_voice
                        4 -> return R.layout.item_comment_replay_voice
                        7 -> return R.layout.item_comment_replay_voice
                    }
                }
            }
        }
        return R.layout.item_comment_replay
    }

}
