/*
 * Opens one shared text input dialog for the reply dialog. It can open from the input bar with a
 * generic hint, or for a specific reply with that user's name as the hint. Both paths pass the
 * dialog's draftId. Released text goes to mDialog.onAddNewReply, while voice and picture results
 * are ignored. The input dialog is built lazily on first use.
 */
package com.eldatro.riskconsult.ui.college.comment.reply

import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm
import com.eldatro.riskconsult.widget.input.InputDialog
import com.eldatro.riskconsult.widget.input.entity.InputEntity
import com.eldatro.riskconsult.widget.input.entity.InputParams

import kotlinx.android.synthetic.main.dialog_reply.*

class InputController(
    private val mDialog: ReplyDialog
) {
    private val inputDialog = lazy {
        InputDialog.Builder()
            .setStyle(InputParams.InputStyle.Text)
            .setListener(object : InputParams.InputListener {
                override fun onRecordVoiceFinish(result: InputEntity) {}
                
                override fun onRelease(result: InputEntity) {
                    mDialog.onAddNewReply(result)
                }
                
                override fun onSelectPic(result: InputEntity) {}
            })
            .create()
    }

    private fun getInputDialog(): InputDialog = inputDialog.value

    // Runs at construction, so linearInput must already exist. onInputClick is called before the
    // input dialog opens.
    init {
        mDialog.linearInput.setOnClickListener {
            mDialog.onInputClick()
            getInputDialog().showWithParams(mDialog.childFragmentManager,"写评论...",mDialog.draftId)
        }
    }

    /**
     * 点击回复
     */
    fun showReplyInput(data: CommentItemIm.ReplyItemIm) {
        // Uses the same instance as the input bar, so only the hint differs. The reply target is
        // not passed here.
        getInputDialog().showWithParams(
            mDialog.childFragmentManager,"回复${data.replyUserName()}",mDialog.draftId
        )
    }
}
