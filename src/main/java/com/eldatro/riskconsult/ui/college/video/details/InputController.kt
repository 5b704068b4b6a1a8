/*
 * Connects the video details screen's comment bar and thumb button to VideoDetailsActivity.
 * Tapping the comment bar opens a text-style InputDialog, created once and reused, with the
 * activity's draftId. When the dialog fires onRelease, the typed text and the activity's current
 * videoId are wrapped in an RQVideoCommentAllBeen and passed to sendComment. Tapping the thumb
 * area only asks the activity to flip the state, and the icon changes only through bindThumbState
 * or setThumbSelected. The activity's layout must be inflated before construction, because init
 * looks up the views by id.
 */
package com.eldatro.riskconsult.ui.college.video.details

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.college.entity.RQVideoCommentAllBeen
import com.eldatro.riskconsult.ui.college.video.VideoDetailsIm
import com.eldatro.riskconsult.widget.input.InputDialog
import com.eldatro.riskconsult.widget.input.entity.InputEntity
import com.eldatro.riskconsult.widget.input.entity.InputParams

class InputController(private val mActivity: VideoDetailsActivity) {

    /**
     * The dialog is built on the first tap, so a screen that never opens the input never creates
     * it, and later taps reuse the same instance.
     */
    private val inputDialog: InputDialog by lazy {
        InputDialog.Builder()
            .setStyle(InputParams.InputStyle.Text)
            .setListener(object : InputParams.InputListener {
                override fun onRecordVoiceFinish(result: InputEntity) {}

                // A null text becomes an empty string, so the request always has a non-null
                // textContent, and videoId is read when the comment is released, not when the
                // dialog is built.
                override fun onRelease(result: InputEntity) {
                    val rqBeen = RQVideoCommentAllBeen().apply {
                        this.id = mActivity.videoId
                        this.textContent = result.textContent ?: ""
                    }
                    mActivity.sendComment(rqBeen)
                }

                override fun onSelectPic(result: InputEntity) {}
            }).create()
    }

    init {
        mActivity.findViewById<LinearLayout>(R.id.linearInput)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    inputDialog.showWithParams(
                        mActivity.supportFragmentManager,
                        "写评论...",
                        mActivity.draftId
                    )
                }
            })
        mActivity.findViewById<RelativeLayout>(R.id.thumbRl).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // The requested state is the opposite of the icon's current selected flag, and
                // this click leaves the icon unchanged.
                val thumbsUp = mActivity.findViewById<ImageView>(R.id.ivThumbsUp)
                mActivity.updateThumb(!thumbsUp.isSelected)
            }
        })
    }

    fun bindThumbState(data: VideoDetailsIm) {
        mActivity.findViewById<ImageView>(R.id.ivThumbsUp).apply {
            isSelected = data.videoThumb()
        }
    }

    /**
     * When showThumb is false the call does nothing, so the icon keeps its previous state.
     */
    fun setThumbSelected(showThumb: Boolean, selected: Boolean) {
        if (showThumb) {
            mActivity.findViewById<ImageView>(R.id.ivThumbsUp).apply {
                isSelected = selected
            }
        }
    }
}
