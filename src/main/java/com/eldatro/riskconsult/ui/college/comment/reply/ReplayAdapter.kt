/*
 * Binds reply items into list rows, using a text layout or a voice layout per item.
 * getItemViewType returns a layout resource id taken from the item itself, and bindItem compares
 * the row's type against those same ids to pick which content views to fill. Every row gets the
 * avatar, name, hospital, time and delete button first. Taps on the row, the image hint and the
 * delete button go to the three constructor callbacks.
 */
package com.eldatro.riskconsult.ui.college.comment.reply

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrivex.riskconsult.R
import com.eldatro.riskconsult.base.adapter.NewBaseAdapter
import com.eldatro.riskconsult.base.adapter.NewViewHolder
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm
import com.eldatro.riskconsult.ui.college.entity.ImageBeen
import com.eldatro.riskconsult.widget.PlayVoiceView
import com.eldatro.riskconsult.base.mvp.loadImage

class ReplayAdapter(
        context: Context,
        list: MutableList<CommentItemIm.ReplyItemIm>,
        /**
         * 点击回调
         */
        private val onItemClick: (CommentItemIm.ReplyItemIm)->Unit,
        /**
         * 图片回调
         */
        private val onImageClick: (MutableList<ImageBeen>)->Unit,
        /**
         * 删除回调
         */
        private val onDeleteReplay: (CommentItemIm.ReplyItemIm) -> Unit
) : NewBaseAdapter<CommentItemIm.ReplyItemIm>(context, list) {

    override fun bindItem(holder: NewViewHolder, position: Int) {
        val replyItemIm = data[position]

        holder.findView<ImageView>(R.id.ivHead)?.loadImage(replyItemIm.replyUserHeadUrl(), true)
        holder.setText(R.id.tvNick, replyItemIm.replyUserName())
        holder.setText(R.id.tvHospital, replyItemIm.replyUserHospital())
        holder.setText(R.id.tvTime, replyItemIm.replyTime())

        val mTvDelete = holder.findView<TextView>(R.id.tvDelete)
        // The delete button shows only when replyAsDelete() is true, but its listener is set on
        // every row.
        mTvDelete?.visibility = if (replyItemIm.replyAsDelete())View.VISIBLE else View.GONE
        mTvDelete?.setOnClickListener {
            onDeleteReplay(replyItemIm)
        }

        holder.itemView.setOnClickListener {
            onItemClick(replyItemIm)
        }

        val itemViewType = getItemViewType(position)
        // The view type is a layout id, so both checks must pass the same false argument that
        // getItemViewType uses, or neither branch matches and the content stays unbound.
        if (itemViewType == replyItemIm.textItemLayoutResId(false)){
            val mTvContent = holder.findView<TextView>(R.id.tvContent)
            // LinkMovementMethod lets link spans in the reply text respond to taps.
            mTvContent?.movementMethod = LinkMovementMethod.getInstance()
            mTvContent?.text = replyItemIm.replyTextContent(false)
        }else if (itemViewType == replyItemIm.voiceItemLayoutResId(false)){
            val mPlayVoiceView = holder.findView<PlayVoiceView>(R.id.mPlayVoiceView)
            mPlayVoiceView?.setText(replyItemIm.replyVoiceTime())
            mPlayVoiceView?.setVoicePath(replyItemIm.replyContent())

            val mTvContent = holder.findView<TextView>(R.id.tvContent)
            // In voice rows tvContent serves as an image hint. It is set back to GONE when there
            // are no images, so a recycled row does not keep a stale hint.
            if (replyItemIm.replyImageList().isNotEmpty()){
                mTvContent?.visibility = View.VISIBLE
                mTvContent?.text = replyItemIm.replyImageHintStr()
                mTvContent?.setOnClickListener {
                    onImageClick(replyItemIm.replyImageList())
                }
            }else mTvContent?.visibility = View.GONE
        }
    }

    override fun getItemViewType(position: Int): Int {
        val replyItemIm = data[position]
        // A VOICE item maps to the voice layout, and any other content type falls back to the text
        // layout.
        return if (replyItemIm.contentType() == CommentItemIm.ContentType.VOICE)replyItemIm.voiceItemLayoutResId(false)
        else replyItemIm.textItemLayoutResId(false)
    }
}
