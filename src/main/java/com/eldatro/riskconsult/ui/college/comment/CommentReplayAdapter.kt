/*
 * Shows a comment's replies with a cap. When replyCount exceeds maxVisibleCount minus one, the
 * list has exactly maxVisibleCount rows and the last one becomes a "more" row that shows the total
 * count. Otherwise every reply in data gets its own row. getItemViewType picks a voice or text
 * layout id from each reply's content type. bindItem reuses that id to choose between writing the
 * count text and writing the reply's text into mTextView.
 */
package com.eldatro.riskconsult.ui.college.comment

import android.content.Context

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.NewBaseAdapter
import com.eldatro.riskconsult.base.adapter.NewViewHolder
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm

class CommentReplayAdapter<T : CommentItemIm.ReplyItemIm>(
    context: Context,
    dataList: MutableList<T>,
    val maxVisibleCount: Int,
    private val replyCount: Int
) : NewBaseAdapter<T>(context, dataList) {

    /**
     * With maxVisibleCount 3 this is 2. Then replyCount 3 or more gives 3 rows: positions 0 and 1
     * are replies and position 2 is the more row.
     */
    private val lastVisibleIndex: Int = maxVisibleCount - 1

    override fun getItemViewType(position: Int): Int {
        return when {
            // Too many replies: the last visible slot becomes a "view all" entry
            replyCount > lastVisibleIndex -> {
                if (position < lastVisibleIndex) {
                    val item = data[position]
                    when (item.contentType()) {
                        CommentItemIm.ContentType.VOICE -> {
                            item.voiceItemLayoutResId(true)
                        }
                        else -> {
                            item.textItemLayoutResId(true)
                        }
                    }
                } else R.layout.college_qa_details_replay_item_more
            }
            else -> {
                val item = data[position]
                when (item.contentType()) {
                    CommentItemIm.ContentType.VOICE -> {
                        item.voiceItemLayoutResId(true)
                    }
                    else -> {
                        item.textItemLayoutResId(true)
                    }
                }
            }
        }
    }

    /**
     * In the capped case the count ignores data.size, so data must hold at least lastVisibleIndex
     * replies or getItemViewType reads past its end.
     */
    override fun getItemCount(): Int = when {
        replyCount > lastVisibleIndex -> {
            maxVisibleCount
        }
        else -> {
            data.size
        }
    }

    override fun bindItem(holder: NewViewHolder, position: Int) {
        // The row kind is read back from getItemViewType. The more row shows the full replyCount,
        // not the number of hidden replies.
        if (getItemViewType(position) == R.layout.college_qa_details_replay_item_more) {
            holder.setText(
                com.obrivex.riskconsult.R.id.mTextView, "查看${replyCount}条回复 >"
            )
        } else {
            val iml = data[position]
            holder.setText(
                com.obrivex.riskconsult.R.id.mTextView, iml.replyTextContent(true)
            )
        }
    }
}
