/*
 * Shows one video's detail screen. It reads the video id and a tag from the launching intent,
 * hands playback, the comment list and the input bar to three controllers, and routes their
 * requests through a presenter. initView creates the controllers before the first loads, so
 * presenter callbacks such as showVideoDetails, showComments and showDraft find them in place.
 * Presenter results come back through the View methods and go either to the matching controller or
 * straight into the author header. A send or delete result with position 1 resets the comment list
 * to page 1 and reloads it.
 */
package com.eldatro.riskconsult.ui.college.video.details

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.dratetix.lib_common.entity.BaseListBeen
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.college.comment.entity.AuthorInfoIm
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm
import com.eldatro.riskconsult.ui.college.comment.entity.CommentUIIm
import com.eldatro.riskconsult.ui.college.entity.RQVideoCommentAllBeen
import com.eldatro.riskconsult.ui.college.video.VideoDetailsIm
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import com.eldatro.riskconsult.widget.input.entity.InputEntity

import kotlinx.android.synthetic.main.college_activity_video_details.*

/**
 *《视频详情》
 */
class VideoDetailsActivity : BaseMVPActivity<VideoDetailsPresenterImpl>(), VideoDetailsContract.View, CommentUIIm {

    // All three controllers stay null until initView runs, and every use goes through ?., so a
    // callback that arrives earlier is dropped.
    var playerController: PlayerController? = null
    var listController: ListController? = null
    var inputController: InputController? = null

    override fun getLayoutId(): Int = R.layout.college_activity_video_details

    companion object {
        /**
         * Stores both values as extras under the keys that the lazy videoId and judgeTag
         * properties read back.
         */
        fun start(context: Context, videoId: String, judgeTag: Int) {
            val intent = Intent(context.applicationContext, VideoDetailsActivity::class.java).apply {
                putExtra("videoId", videoId)
                putExtra("judgeTag", judgeTag)
            }
            context.startActivity(intent)
        }
    }

    override fun getTitleText(): CharSequence? = "视频详情"

    override fun getPresenter() = presenter
    // Built on first use with judgeTag, so the intent must already hold its extras. The JvmName
    // keeps this property's generated getter from clashing with the overridden getPresenter.
    @get:JvmName("lazyPresenter") private val presenter: VideoDetailsPresenterImpl by lazy {
        VideoDetailsPresenterImpl(this, judgeTag)
    }

    val videoId: String by lazy {
        intent.getStringExtra("videoId")
    }

    // Key under which the unsent comment draft is stored. Tag 9999 gives
    // "college_small_video_<id>" and 9998 gives "college_normal_video_<id>", so videoId "42" with
    // the default tag gives "college_small_video_42". Any other tag gives an empty key.
    val draftId: String by lazy {
        when (judgeTag) {
            9999 -> "college_small_video_$videoId"
            9998 -> "college_normal_video_$videoId"
            else ->""
        }
    }

    // Falls back to 9999 when the launcher sent no tag, which also makes draftId use the
    // small-video prefix.
    val judgeTag: Int by lazy {
        intent.getIntExtra("judgeTag", 9999)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        playerController = PlayerController(this)
        listController = ListController(this, presenter)
        inputController = InputController(this)
        presenter.loadDraft(draftId)//加载草稿
        presenter.loadVideoDetails(videoId)
        listController?.loadVideoComments(videoId)   // once the controller is in place: a quick answer would find none
    }

    // Pull-to-refresh resets paging to page 1 before loading, while onLoadMore loads without
    // resetting the page.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        listController?.setCurrent(1)
        listController?.loadVideoComments(videoId)
    }

    // The player and the input bar get every result. The author header is filled only when the
    // result also implements AuthorInfoIm; otherwise it keeps its layout defaults.
    override fun showVideoDetails(result: VideoDetailsIm) {
        playerController?.setPlayerSource(result)
        inputController?.bindThumbState(result)
        when(result){
            is AuthorInfoIm -> {
                with(result){
                    ivHead.loadImage(authorHeadUrl(), true)
                    tvName.text = authorName()
                    tvPosition.text = authorOther()
                    tvHospital.text = authorHospital()
                    mCollapsibleTextView.text = authorIntroduction()
                    tvFollow.text = if(authorFollow()) "取消关注" else "+关注"
                    tvFollow.isSelected = authorFollow()
                    // Sends the opposite of the button's selected state, so the request asks to
                    // unfollow when the header shows the followed state. The label changes only
                    // later, through setFollowState.
                    tvFollow.setOnClickListener {
                        presenter.followUser(authorId(), !tvFollow.isSelected)
                    }
                }
            }
        }
    }

    // Called for the video like toggle; the outcome comes back through setVideoThumbState.
    fun updateThumb(thumb: Boolean) {
        presenter.thumbVideo(videoId, thumb)
    }

    // Position 1 is a reply: the list controller gets the outcome first, then the list reloads
    // from page 1. Any other position is a top-level comment, which resets the input hint to the
    // plain prompt before the same reload, whatever the result.
    override fun showSendResult(result: Boolean, position: Int) {
        if (position == 1) {
            listController?.resultReply(result)
            listController?.setCurrent(1)
            listController?.loadVideoComments(videoId)
        } else {
            tvComment.hint = "写评论..."
            listController?.setCurrent(1)
            listController?.loadVideoComments(videoId)
        }
    }

    override fun setFollowState(follow: Boolean) {
        if (follow) {
            tvFollow.text = "取消关注"
            tvFollow.isSelected = true
        } else {
            tvFollow.text = "+关注"
            tvFollow.isSelected = false
        }
    }

    // Builds a reply request with commentType 1 against this video. A null text becomes an empty
    // string, and the draft id passed in is used instead of this screen's draftId.
    override fun onAddNewReplay(inputContent: InputEntity, commentId: String, draftId: String, replayForId: String?) {
        val param = RQVideoCommentAllBeen().apply {
            this.commentId = commentId
            this.id = videoId
            textContent = inputContent.textContent ?: ""
            this.replayForId = replayForId
            this.commentType = 1
        }
        presenter.sendComment(param, draftId, 1)
    }

    override fun onCommentReplyList(commentId: String, lastId: Int) {
        presenter.loadReplies(commentId, lastId)
    }

    override fun onCommentThumbOrCancel(commentId: String, thumb: Boolean) {
        presenter.praiseComment(commentId, thumb)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        playerController?.onConfigurationChanged(newConfig)
    }

    // Asks for confirmation; only the right button sends the delete, with position 0 for a
    // top-level comment. Both spans run from 0 to 19, the full length of the 19-character title.
    override fun onDeleteComment(commentId: String) {
        HintDialog.Builder(this, R.layout.dialog_hint).apply {
            val spanString = SpannableString("删除评论后，评论下的所有回复都会被删除")
            spanString.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spanString.setSpan(AbsoluteSizeSpan(16, true), 0, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setTitle(spanString)
                .setLeftButton("取消")
                .setRightButton("确定", object : HintDialog.OnClickListener {
                    override fun onClick(view: View) {
                        presenter.deleteComment(commentId, 0)
                    }
                })
                .show(supportFragmentManager)
        }
    }

    // Same dialog for a reply, which is deleted with position 1. Here the spans end at 8, the
    // length of the 8-character title.
    override fun onDeleteReply(replyId: String) {
        HintDialog.Builder(this, R.layout.dialog_hint).apply {
            val spanString = SpannableString("确定删除改回复？")
            spanString.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spanString.setSpan(AbsoluteSizeSpan(16, true), 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setTitle(spanString)
                .setLeftButton("取消")
                .setRightButton("确定", object : HintDialog.OnClickListener {
                    override fun onClick(view: View) {
                        presenter.deleteComment(replyId, 1)
                    }
                })
                .show(supportFragmentManager)
        }
    }

    // This and the other lifecycle overrides call super first and then forward to the player
    // controller.
    override fun onDestroy() {
        super.onDestroy()
        playerController?.onDestroy()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        listController?.loadVideoComments(videoId)
    }

    override fun onPause() {
        super.onPause()
        playerController?.onPause()
    }

    // Both are empty; comment reloads happen through onRefresh and the send and delete results
    // instead.
    override fun onRefreshComment() {}

    override fun onRetry() {}

    // After a reply deletion (position 1) the list reloads from page 1 before the controller gets
    // the result. For any other position only the controller is told.
    override fun showDeleteResult(result: Boolean, position: Int) {
        if (position == 1) {
            listController?.setCurrent(1)
            listController?.loadVideoComments(videoId)
        }
        listController?.onDeleteReplyResult(result, position)
    }

    override fun onResume() {
        super.onResume()
        playerController?.onResume()
    }

    override fun onStop() {
        super.onStop()
        playerController?.onStop()
    }

    override fun setVideoThumbState(add: Boolean, ready: Boolean) {
        inputController?.setThumbSelected(add, ready)
    }

    override fun setCommentThumbState(add: Boolean, ready: Boolean) {
        listController?.resultCommentThumb(add, ready)
    }

    override fun showComments(result: BaseListBeen<CommentItemIm>) {
        listController?.setCommentList(result)
    }

    override fun showReplies(result: BaseListBeen<CommentItemIm.ReplyItemIm>) {
        listController?.setReplyList(result)
    }

    // An empty or null draft shows the plain prompt. Any saved text marks the input with a draft
    // label rather than showing the text.
    override fun showDraft(result: DraftBeen) {
        if (TextUtils.isEmpty(result.content)){
            tvComment.hint = "写评论..."
        }else{
            tvComment.hint = "[草稿]"
        }
    }

    fun sendComment(params: RQVideoCommentAllBeen) {
        // Top-level comments use position 0. Replies use 1, which routes the result in
        // showSendResult.
        presenter.sendComment(params, draftId, 0)
    }

    // A COLLEGE_DRAFT event re-reads this video's draft so the hint matches the stored draft.
    // Other events are handled only by the base class.
    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            MsgEvent.COLLEGE_DRAFT -> {
                presenter.loadDraft(draftId)
            }
        }
    }
}
