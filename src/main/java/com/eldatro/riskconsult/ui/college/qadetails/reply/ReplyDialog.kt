/*
 * Shows one comment and its paginated replies in a full-height bottom sheet, and lets the user
 * like the comment, reply to it or delete replies. showReply must run first, because it fills the
 * lateinit comment, caseId and draftId fields that onViewCreated reads. onViewCreated then does
 * several things: it subscribes to RxBus events, creates the three controllers, fills the comment
 * header, and asks NetController for the draft and the current page. The controllers report back
 * through public methods such as bindReplies, updateCommentHint, showStatusView and
 * setRefreshState. Successful submits and deletes come back as RxBus events, which run
 * reloadReplies(true).
 */
package com.eldatro.riskconsult.ui.college.qadetails.reply

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.FragmentManager

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.college.entity.CommentDetailsBeen
import com.eldatro.riskconsult.ui.college.entity.RQAnswerBeen
import com.eldatro.riskconsult.ui.college.qadetails.PicAdapter
import com.eldatro.riskconsult.ui.college.qadetails.QADetailsActivity
import com.eldatro.riskconsult.ui.college.qadetails.reply.controller.InputController
import com.eldatro.riskconsult.ui.college.qadetails.reply.controller.NetController
import com.eldatro.riskconsult.ui.college.qadetails.reply.controller.ReplyListController
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import com.eldatro.riskconsult.widget.input.entity.InputEntity

import kotlinx.android.synthetic.main.college_dialog_replay.*
import kotlinx.android.synthetic.main.college_dialog_replay.view.*

class ReplyDialog : BottomSheetDialogFragment() {
    // Blocks a second add while the first transaction is still pending. commitAllowingStateLoss
    // runs later, so isAdded is still false right after the commit. The flag is cleared in
    // dismissThis and onDestroy.
    private var isReplyShowing=false

    private lateinit var mContext: Context

    private lateinit var commentData: CommentDetailsBeen
    private lateinit var caseId:String
    // Draft key for this comment. For example, caseId "12" and comment id 5 give
    // "college_replay_12_5". The draft is deleted after a successful submit or delete.
    lateinit var draftId:String
        private set

    private lateinit var mActivity: QADetailsActivity

    private var netController: NetController?=null
    private var inputController: InputController?=null
    private var replyListController: ReplyListController?=null

    // The fields are set after the commit but before the view exists, because the transaction
    // executes later. Calls made while the dialog is already showing are ignored, so the first
    // comment is kept.
    fun showReply(manager: FragmentManager,data: CommentDetailsBeen,caseId: String){
        if (!this.isAdded && !isReplyShowing) {
            val ft = manager.beginTransaction()
            ft.add(this, ReplyDialog::class.java.simpleName)
            ft.commitAllowingStateLoss()
            isReplyShowing = true

            this.commentData=data
            this.caseId=caseId
            draftId="college_replay_${caseId}_${commentData.id}"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme) //设置style
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext=context
    }

    // mActivity is set only when the host is a QADetailsActivity. The delete button, reloadReplies
    // and refreshReplyList all read it.
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if(activity is QADetailsActivity)this.mActivity=activity
    }

    // Full dim, anchored to the bottom. SOFT_INPUT_ADJUST_NOTHING stops the window from resizing
    // when the keyboard opens.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.let {
            val attributes = it.attributes
            attributes.dimAmount = 1.0f
            attributes.gravity = Gravity.BOTTOM
            it.attributes=attributes
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            it.setWindowAnimations(R.style.popwin_anim_style_bottom)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.college_dialog_replay, container, false)
    private val checkBigPicture: CheckBigPictureDialog by lazy { CheckBigPictureDialog() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A submit success or delete success reloads page 1 and clears the draft. NetError ends
        // the pending refresh or load-more as failed.
        RxBus.getInstance().observeEvent(this, Any::class.java)
            .subscribe({
                when (it) {
                    //提交成功
                    is SubmitReplySuccess->{
                        reloadReplies(true)
                    }
                    is DeleteReplySuccess->{
                        reloadReplies(true)
                    }
                    is NetError->{
                        setRefreshState(false)
                    }
                }
            }, { it.printStackTrace() })
        // The controllers are built before the listeners and before the loadDraft and loadReplies
        // calls below, all of which go through them.
        replyListController= ReplyListController(this)
        inputController= InputController(this)
        netController= NetController(this)

        view.ivClose.setOnClickListener {
            // A resumed fragment uses dismiss(). Otherwise the dialog uses
            // dismissAllowingStateLoss so that a saved state does not reject it.
            dismissThis(isResumed)
        }

        view.tvDelete.setOnClickListener {
            mActivity.showDeleteCommentDialog(commentData)
        }

        view.tvThumb.setOnClickListener {
            // Optimistic update: the local flag and count change and are redrawn first, then the
            // new state is sent. For example, asThumb false becomes true, and addThumbNum(true)
            // runs before thumbComment(id, true).
            commentData.asThumb=!commentData.asThumb
            commentData.addThumbNum(commentData.asThumb)
            refreshThumbView()
            netController?.thumbComment(commentData.id,commentData.asThumb)
        }

        // Pull-to-refresh clears the reply target and restarts at page 1. Load-more keeps the
        // controller's current page.
        mSmartRefreshLayout.setOnRefreshListener {
            resetReplyFilters()
            refreshReplyList(false)
        }
        mSmartRefreshLayout.setOnLoadMoreListener {
            refreshReplyList(true)
        }

        commentData.apply {
            view.ivHead.loadImage(userHeadImage, true)
            view.tvNick.text = userName
            view.tvHospital.text = userHospitalName
            view.tvTime.text = releaseTime()
            view.tvThumb.text=thumbNum.toString()
            view.tvThumb.isSelected=asThumb
            // contentType 1 is a voice comment, and content is passed as the voice path. Every
            // other value is shown as text.
            when(contentType){
                1->{
                    view.tvContent.visibility = View.GONE
                    view.mPlayVoiceView.visibility = View.VISIBLE
                    view.mPlayVoiceView.text = voiceTimeStr()
                    view.mPlayVoiceView.setVoicePath(content)
                }
                else->{
                    view.tvContent.visibility = View.VISIBLE
                    view.mPlayVoiceView.visibility = View.GONE
                    view.tvContent.text = content
                }
            }

            // An empty image list hides the grid. Tapping an image opens the large-picture viewer
            // at that position.
            if(imageList.isEmpty())view.rcvPic.visibility = View.GONE
            else{
                view.rcvPic.visibility = View.VISIBLE
                view.rcvPic.adapter= PicAdapter(mContext,imageList) { _, position ->
                    checkBigPicture.show(childFragmentManager,imageList,position)
                }
            }
        }

        netController?.loadDraft(draftId)

        // Falls back to page 1 when no list controller exists.
        netController?.loadReplies(commentData.id,replyListController?.current?:1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every activity result is forwarded to InputController.
        inputController?.onActivityResult(requestCode,resultCode,data)
    }

    fun setInputReply(data: CommentDetailsBeen.ReplayBeen){
        inputController?.replyTo(data)
    }

    /**
     * 重新加载回复
     */
    fun reloadReplies(reload: Boolean){
        // false does nothing. true deletes the draft, refreshes the host's first page and reloads
        // replies from page 1.
        if(reload){
            //删除草稿
            netController?.deleteDraft(draftId)
            //加载回复
            mActivity.reloadFirstPage()
            replyListController?.current=1
            netController?.loadReplies(commentData.id,replyListController?.current?:1)
        }
    }


    // Priority: if the draft has content, the hint is "[草稿]". Otherwise, if a reply target has a
    // name, it is "回复" plus that name. Otherwise it is the default prompt.
    fun updateCommentHint(data: DraftBeen){
        if(TextUtils.isEmpty(data.content)){
            if(replyListController?.getUserName()!=null){
                tvComment.hint = "回复" + replyListController?.getUserName()
            }else{
                tvComment.hint = "写评论…"
            }
        }else{
            tvComment.hint="[草稿]"
        }
    }

    fun resetCommentHint(showLoading: Boolean){
        tvComment.hint = "写评论…"
    }

    fun refreshThumbView(){
        tvThumb.text=commentData.thumbStr()
        tvThumb.isSelected=commentData.asThumb
    }

    // The flag is cleared so that a later showReply can add the fragment again.
    fun dismissThis(resumed: Boolean){
        if(resumed)dismiss()
        else dismissAllowingStateLoss()
        isReplyShowing=false
    }

    override fun onStart() {
        super.onStart()
        //在onStart方法里面执行下面动作
        //获取对话框
        (dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet))?.let {
            // The sheet container is stretched to the full window height.
            val layoutParams = it.layoutParams
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        //获取bsd的根View
        val view: View = this.view!!
        //使用post将设置延迟执行
        view.post {
            // Posting waits for layout, so measuredHeight is known. Setting the peek height to the
            // whole view opens the sheet showing all of it.
            val behavior = BottomSheetBehavior.from(view.parent as View)
            behavior.peekHeight = view.measuredHeight
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // NetController is released, and the flag is reset in case the dialog ends without
        // dismissThis.
        netController?.onDestroy()
        isReplyShowing=false
    }

    // Returns the context stored in onAttach.
    fun getNonNullContext(): Context = mContext

    fun showStatusView(dataList: List<CommentDetailsBeen.ReplayBeen>){
        // An empty list shows the empty state. Any other list shows the content.
        if(dataList.isEmpty())mMultipleStatusView.showEmpty()
        else mMultipleStatusView?.showContent()
    }

    fun bindReplies(data: BaseListBeen<CommentDetailsBeen.ReplayBeen>?){
        replyListController?.onListLoaded(data)
    }

    fun refreshReplyList(isLoadMore: Boolean){
        // The host's first page is reloaded on every refresh, load-more included.
        mActivity.reloadFirstPage()
        if (!isLoadMore) replyListController?.current = 1
        netController?.loadReplies(commentData.id, replyListController?.current ?: 1)
    }
    fun setRefreshState(isSuccess:Boolean){
        mSmartRefreshLayout.finishLoad(true,isSuccess)
    }

    fun resetReplyFilters(){
        // Clearing both values makes the next submit go to the comment itself rather than to a
        // reply's author.
        replyListController?.setUserName(null)
        replyListController?.setUserId(null)
    }

    /**
     * 提交评论
     */
    fun submitInput(inputParams: InputEntity){
        // The reply targets commentData.id. The user id from ReplyListController is null unless a
        // reply was chosen through setInputReply.
        val answerBeen=RQAnswerBeen(1,0,caseId,"",null,
            commentData.id,replyListController?.getUserId(),null)

        // TEXT becomes contentType 0, with empty text when textContent is null. Every other type
        // is sent as voice, contentType 1, with its duration. Images and voicePath are passed
        // separately.
        when(inputParams.contentType){
            InputEntity.CT.TEXT->{
                answerBeen.contentType=0
                answerBeen.content=inputParams.textContent?:""
            }
            else->{
                answerBeen.contentType=1
                answerBeen.voiceTime=inputParams.voiceTime
            }
        }

        netController?.onReplay(answerBeen,inputParams.images,inputParams.voicePath)
    }

    /**
     * 确认删除回复
     */
    fun confirmDeleteReply(data: CommentDetailsBeen.ReplayBeen){
        // Deletion runs only from the confirm button, and cancel does nothing. On success
        // NetController posts DeleteReplySuccess, which reloads the list.
        val title = SpannableString("确定删除该回复？")
        // Spans cover characters 0 to 8, the whole eight-character title.
        title.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        title.setSpan(AbsoluteSizeSpan(16, true), 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        HintDialog.Builder(mContext)
            .setTitle(title)
            .setLeftButton("取消")
            .setRightButton("确定", object : HintDialog.OnClickListener {
                override fun onClick(view: View) {
                    netController?.deleteReply(data.id)
                }
            }).show(childFragmentManager)
    }
}

/** RxBus events of the reply dialog, posted by NetController. */
class SubmitReplySuccess

/**
 * These classes carry no data. onViewCreated matches them only by type.
 */
class DeleteReplySuccess

/**
 * Ends the pending refresh or load-more as failed and does not reload anything.
 */
class NetError
