/*
 * Fills the reply dialog's header with the parent comment: avatar, hospital, time, thumb count and
 * state, a text body or a voice player, and an image strip. Views are reached through the dialog's
 * synthetic accessors, so bindCommentInfo needs the dialog's view to exist. Thumb and delete taps
 * call back into the dialog with the comment id. Image taps open a full-size viewer.
 */
package com.eldatro.riskconsult.ui.college.comment.reply

import android.view.View.GONE
import android.view.View.VISIBLE

import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm
import com.eldatro.riskconsult.ui.college.qadetails.PicAdapter
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog

import kotlinx.android.synthetic.main.dialog_reply.*
import com.eldatro.riskconsult.base.mvp.loadImage

class CommentInfoController(
    private val mDialog: ReplyDialog
) {
    /**
     * Built on the first image tap and reused for later taps.
     */
    private val checkBigPicture = lazy { CheckBigPictureDialog() }

    fun bindCommentInfo(commentData: CommentItemIm) {
        mDialog.ivHead.loadImage(commentData.commentUserHeadUrl())
        mDialog.tvHospital.text = commentData.commentUserHospital()
        mDialog.tvTime.text = commentData.commentTime()
        // The delete button is shown only when commentAsDelete is true.
        mDialog.tvDelete.visibility = if (commentData.commentAsDelete()){
            VISIBLE
        }else{
            GONE
        }
        bindThumbState(commentData)

        // Voice and text are exclusive. Each branch shows one view and hides the other, so
        // rebinding with a different type flips both.
        when (commentData.commentContentType()) {
            CommentItemIm.ContentType.VOICE -> {
                mDialog.tvContent.visibility = GONE
                mDialog.mPlayVoiceView.visibility = VISIBLE
                mDialog.mPlayVoiceView.text = commentData.commentVoiceTime()
                mDialog.mPlayVoiceView.setVoicePath(commentData.commentContent())
            }
            else -> {
                mDialog.tvContent.visibility = VISIBLE
                mDialog.mPlayVoiceView.visibility = GONE
                mDialog.tvContent.text = commentData.commentContent()
            }
        }

        // With no images the strip is hidden. Otherwise a new PicAdapter is set on each bind, and
        // the tapped index is passed so the viewer opens at that picture.
        if (commentData.commentImageList().isEmpty()){
            mDialog.rcvPic.visibility = GONE
        }else{
            mDialog.rcvPic.visibility = VISIBLE
            mDialog.rcvPic.adapter = PicAdapter(mDialog.mContext,commentData.commentImageList()){
                _, i ->
                checkBigPicture.value
                    .show(
                        mDialog.childFragmentManager,commentData.commentImageList(),i
                    )
            }
        }


        // Both listeners capture this commentData and report its values from bind time.
        // commentAsThumb tells the dialog whether to add or cancel the thumb.
        mDialog.tvThumb.setOnClickListener {
            mDialog.onCommentThumbOrCancel(commentData.commentId(), commentData.commentAsThumb())
        }

        mDialog.tvDelete.setOnClickListener {
            mDialog.onDeleteComment(commentData.commentId())
        }
    }

    /**
     * The count is shown as text, and the thumbed state is carried by isSelected.
     */
    private fun bindThumbState(commentData: CommentItemIm) {
        mDialog.tvThumb.text = "${commentData.commentThumbNum()}"
        mDialog.tvThumb.isSelected = commentData.commentAsThumb()
    }
}
