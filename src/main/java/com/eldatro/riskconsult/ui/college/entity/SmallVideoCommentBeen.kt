/*
 * Data models for a video comment and its replies, adapting server fields to the CommentItemIm and
 * ReplyItemIm interfaces used by the comment list. SmallVideoCommentBeen binds its own fields into
 * a row view holder and builds a nested CommentReplayAdapter over its nodes. Each ReplayBeen
 * supplies the text, layout ids and image list for a reply row. Both classes map fields the same
 * way: contentType 1 means voice, asOwner drives delete visibility, createTime is parsed as a Long
 * before date formatting, and images is a comma-separated list. Thumb state and count have
 * setters, so a click handler can change them before the row is rebound.
 */
package com.eldatro.riskconsult.ui.college.entity

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.NewViewHolder
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.ui.college.comment.CommentReplayAdapter
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.extends_.setOnMarginClickListener

/**
 * 评论
 */
data class SmallVideoCommentBeen(
        var asDelete: Boolean = false,
        var asOwner: Boolean = false,
        var asThumb: Boolean = false,
        var content: String = "",
        var contentType: Int = 0,
        var createTime: String = "0",
        var id: String = "0",
        var images: String = "",
        var links: String = "",
        var nodeSize: Int = 0,
        var nodes: List<ReplayBeen> = ArrayList(),
        var thumbNum: Int = 0,
        var userHeadImage: String = "",
        var userHospitalName: String = "",
        var userId: String = "0",
        var userName: String = "",
        var userTitle: String = "",
        var voiceTime: String = ""//语音时长
) : CommentItemIm {
    /**
     * Every view lookup may return null, so each access is null-safe. One clickListener is
     * attached to the reply list, thumb count, delete text and whole row, so the listener must
     * tell them apart by the clicked view.
     */
    override fun bindCommentData(holder: NewViewHolder, clickListener : View.OnClickListener) {
        val commentIvHead = holder.getView<ImageView>(R.id.commentIvHead)
        commentIvHead?.loadImage(commentUserHeadUrl())
        holder.setText(R.id.commentTvName, commentUserName())
        holder.setText(R.id.commentTvPosition, commentUserAttachedInfo())
        holder.setText(R.id.commentTvHospital, commentUserHospital())
        val commentTvThumbNum = holder.getView<TextView>(R.id.commentTvThumbNum)
        commentTvThumbNum?.text = commentThumbNum().toString()
        // The selected state of the thumb count shows whether the current user has already thumbed
        // this comment.
        commentTvThumbNum?.isSelected = commentAsThumb()
        holder.setText(R.id.commentTvContent, commentContent())
        holder.setText(R.id.commentTvTime, commentTime())
        val commentTvDelete =
            holder.getView<TextView>(R.id.commentTvDelete)
        commentTvDelete?.visibility = if (commentAsDelete()) View.VISIBLE else View.GONE

        val commentReplyListView =
            holder.getView<RecyclerView>(R.id.commentReplyListView)
        // The list is hidden when nodes is empty, but an adapter is still attached below.
        commentReplyListView?.visibility = if (commentReplyList().isEmpty()) View.GONE else View.VISIBLE
        // A new adapter is built on every bind over a mutable copy of nodes, with the cap of 2
        // from commentMaxShowReply and nodeSize as the total. For example, 5 loaded replies with
        // nodeSize 12 pass 5 items, 2 and 12.
        commentReplyListView?.adapter = CommentReplayAdapter(
            holder.itemView.context,
            commentReplyList().toMutableList(),
            commentMaxShowReply(),
            commentAllReplyNum()
        )
        // Both the margin click and the normal click on the reply list go to the same listener as
        // the row.
        commentReplyListView?.setOnMarginClickListener(clickListener)
        commentReplyListView?.setOnClickListener(clickListener)
        commentTvThumbNum?.setOnClickListener(clickListener)
        commentTvDelete?.setOnClickListener(clickListener)
        holder.itemView.setOnClickListener(clickListener)
    }

    override fun commentAllReplyNum(): Int = nodeSize

    /**
     * Whether deletion is offered is decided by asOwner.
     */
    override fun commentAsDelete(): Boolean = asOwner

    override fun commentAsThumb(): Boolean = asThumb

    override fun commentContent(): String = content

    /**
     * Only 1 maps to VOICE; every other value, including the default 0, maps to TEXT.
     */
    override fun commentContentType(): CommentItemIm.ContentType =
            if (contentType == 1) CommentItemIm.ContentType.VOICE
            else CommentItemIm.ContentType.TEXT

    override fun commentId(): String = id

    /**
     * An empty images string yields an empty list. Otherwise it is split on commas with no
     * trimming, so "a.jpg,b.jpg" gives two ImageBeen and "a.jpg," gives a second entry with an
     * empty path.
     */
    override fun commentImageList(): List<ImageBeen> {
        if (TextUtils.isEmpty(images)) return arrayListOf()
        val list = arrayListOf<ImageBeen>()
        images.split(",").forEach {
            list.add(ImageBeen(it))
        }
        return list
    }

    /**
     * Updates only the local flag; the view shows it on the next bind.
     */
    override fun commentIsThumb(asThumb: Boolean) {
        this.asThumb = asThumb
    }

    /**
     * Fixed count handed to the reply adapter as its display limit.
     */
    override fun commentMaxShowReply(): Int = 2

    override fun commentReplyList(): List<CommentItemIm.ReplyItemIm> = nodes

    override fun commentSetThumbNum(int: Int) {
        this.thumbNum = int
    }

    override fun commentThumbNum(): Int = thumbNum

    /**
     * createTime must be a numeric string; toLong throws NumberFormatException otherwise. The
     * default "0" formats as the epoch date in yyyy.MM.dd.
     */
    override fun commentTime(): String = TimeUtils.formatTime(createTime.toLong(), "yyyy.MM.dd")

    override fun commentUserAttachedInfo(): String = userTitle

    override fun commentUserHeadUrl(): String = userHeadImage

    override fun commentUserHospital(): String = userHospitalName

    override fun commentUserName(): String = userName

    override fun commentVoiceTime(): String = voiceTime

    override fun getItemLayoutResId(): Int = R.layout.college_item_video_details

    data class ReplayBeen(
            var asDelete: Boolean = false,
            var asOwner: Boolean = false,
            var asThumb: Boolean = false,
            var content: String = "",
            var contentType: Int = 0,
            var createTime: String = "0",
            var id: String = "0",
            var images: String = "",
            var links: String = "",
            var replayForId: String = "",
            var replayForName: String = "",
            var thumbNum: Int = 0,
            var userHeadImage: String = "",
            var userHospitalName: String = "",
            var userId: String = "0",
            var userName: String = "",
            var userTitle: String = "",
            var voiceTime: String = "" //语音时长
    ) : CommentItemIm.ReplyItemIm {
        override fun contentType(): CommentItemIm.ContentType =
                if (contentType == 1) CommentItemIm.ContentType.VOICE else CommentItemIm.ContentType.TEXT

        override fun replyAsDelete(): Boolean = asOwner

        override fun replyContent(): String = content

        override fun replyId(): String = id

        /**
         * The images string is split again on each call, so three paths give "查看图片(3)".
         */
        override fun replyImageHintStr(): String = "查看图片(${replyImageList().size})"

        override fun replyImageList(): List<ImageBeen> {
            if (TextUtils.isEmpty(images)) return arrayListOf()
            val list = arrayListOf<ImageBeen>()
            images.split(",").forEach {
                list.add(ImageBeen(it))
            }
            return list
        }

        /**
         * In child form the text is the blue userName, then, if there is a reply target, "回复" and
         * the blue replayForName, then a full-width colon and the content. So user A replying to B
         * reads "A回复B：text". In the other form the userName is left out, giving "回复B：text" or just
         * the content.
         */
        override fun replyTextContent(isChild: Boolean): CharSequence {
            val sp = SpannableStringBuilder()
            if (isChild) {
                sp.append(userName, ForegroundColorSpan(Color.parseColor("#5185F6")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Whether a reply target exists is judged by replayForId, while the shown text is
                // replayForName, so an empty name with a set id prints "回复" with nothing after it.
                if (!TextUtils.isEmpty(replayForId))
                    sp.append("回复").append(
                            replayForName,
                            ForegroundColorSpan(Color.parseColor("#5185F6")),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                sp.append("：").append(content)
            } else {
                if (!TextUtils.isEmpty(replayForId))
                    sp.append("回复").append(
                            replayForName,
                            ForegroundColorSpan(Color.parseColor("#5185F6")),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    ).append("：")
                sp.append(content)
            }
            return sp
        }

        override fun replyTime(): String = TimeUtils.formatTime(createTime.toLong(), "yyyy.MM.dd")

        override fun replyUserHeadUrl(): String = userHeadImage

        override fun replyUserHospital(): String = userHospitalName

        override fun replyUserId(): String = userId

        override fun replyUserName(): String = userName

        override fun replyVoiceTime(): String = voiceTime

        /**
         * Child replies and top-level replies use different text row layouts.
         */
        override fun textItemLayoutResId(isChild: Boolean): Int =
                if (isChild) R.layout.college_item_comment_replay
                else R.layout.college_item_qa_details_reply_text

        /**
         * Child replies have no voice layout and get 0, so callers must not inflate a voice row
         * for them.
         */
        override fun voiceItemLayoutResId(isChild: Boolean): Int =
                if (isChild) 0 else R.layout.college_item_qa_details_reply_voice
    }
}
