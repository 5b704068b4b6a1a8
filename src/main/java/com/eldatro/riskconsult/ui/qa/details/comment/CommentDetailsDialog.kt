/*
 * Shows one answer to a question as a dialog, with its paged replies, a reply box backed by a
 * saved draft, and delete and thumb actions. show() must run first, because it sets the answer,
 * the question id, the draft key targetId and draftData, all of which bindData and the presenter
 * calls read. bindData inflates a body layout chosen by the answer's data type, fills the header,
 * wires the listeners, then asks for reply page 1 and the draft. The presenter answers through the
 * View callbacks, which update dataList, the page counter current and the input hint. Deletes,
 * thumbs and refreshes go back to the host through the four constructor lambdas.
 */
package com.eldatro.riskconsult.ui.qa.details.comment

import android.annotation.SuppressLint
import android.graphics.Color
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ReplayAdapter
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.qa.AnswerBeen
import com.eldatro.riskconsult.entity.commont.qa.ReplayBeen
import com.eldatro.riskconsult.entity.request.CommentParamsBeen
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.qa.base.BaseCommentDetailsDialog
import com.eldatro.riskconsult.widget.BottomListener
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.widget.PlayVoiceView

import kotlinx.android.synthetic.main.dialog_comment_details.view.*

import java.text.SimpleDateFormat

/**
 * onDeleteComment gets the answer id, onThumbComment gets the answer and the thumb state wanted,
 * onRefreshReplayList gets the list position of a removed reply, and onRefreshData runs after a
 * reply is sent.
 */
class CommentDetailsDialog(private val onDeleteComment:(replyId:String)->Unit,private val onThumbComment:(answerBeen: AnswerBeen, thumb:Boolean)->Unit,private val onRefreshReplayList:(cid:Int)->Unit,private val onRefreshData:()->Unit) : BaseCommentDetailsDialog<CommentDetailsPresenterImpl>() ,CommentDetailsContract.View,ImgGridView.OnItemClickListener{

    override fun getLayoutId(): Int = R.layout.dialog_comment_details

    val mPresenter by lazy { CommentDetailsPresenterImpl(this) }

    /**
     * These three are lateinit and are assigned only in show(), so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var questionId:String
    private lateinit var targetId:String
    private lateinit var answerBeen:AnswerBeen

    /**
     * Holds the text of the last draft loaded, and is set to null once the draft is deleted.
     */
    private var content:String? = null

    /**
     * Holds the next page to request. showReplies moves it forward after each page, and every full
     * reload sets it back to 1.
     */
    private var current = 1
    //滑动监听
    private val loadMoreListener by lazy {
        object :BottomListener(){
            /**
             * Fetches the page in current, and only while showReplies has left the listener
             * enabled.
             */
            override fun onReachBottom() = mPresenter.getReplays(questionId,answerBeen.id,current)
        }
    }

    private val mInflater by lazy { LayoutInflater.from(mContext) }

    private val dataList by lazy { arrayListOf<ReplayBeen>() }
    private val adapter by lazy {
        ReplayAdapter(mContext,dataList,{bean, position ->
            replyParams = CommentParamsBeen(judgeTag = 9998)
            replyParams.questionId = questionId
            replyParams.commentId = answerBeen.commentId
            replyParams.replayForId = bean.userId
            replyParams.replayForName = bean.userName
            inputDialog.show(childFragmentManager,CommentInputDialog::class.java.simpleName,replyParams.replayForName)
        },{bean, position ->
            showDeleteReplayDialog(bean,position)
        },{ position, list ->
            showBigPicture(position, list)
        })
    }

    private val imgLoader by lazy {
        object :ImgGridView.ImageLoader(){
            override fun loadImage(imageView: ImageView, url: String) {
                imageView.loadImage(url)
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun bindData() = with(rootView){
        // Clears the earlier body and restarts paging, because the same dialog can be bound again
        // for another answer.
        resetView()
        current = 1
        LogUtils.e("type->${answerBeen.dataType}","CommentDetailsDialog")
        // dataType 2 to 8 each pick a body layout, and any other value, such as 1, falls back to
        // the text-only layout.
        val layout = when(answerBeen.dataType){
            2 -> mInflater.inflate(R.layout.layout_comment_img,null)
            3 -> mInflater.inflate(R.layout.layout_comment_voice,null)
            4 -> mInflater.inflate(R.layout.layout_comment_img_voice,null)
            5 -> mInflater.inflate(R.layout.layout_comment_text_img,null)
            6 -> mInflater.inflate(R.layout.layout_comment_many_img,null)
            7 -> mInflater.inflate(R.layout.layout_comment_voice_many_img,null)
            8 -> mInflater.inflate(R.layout.layout_comment_text_many_img,null)
            else -> mInflater.inflate(R.layout.layout_comment_text,null)
        }
        // Index 0 puts the body above the other children of linearContent.
        linearContent.addView(layout,0)
        ivHead.loadImage(answerBeen.headUrl)
        tvName.text = answerBeen.userName
        // A null part becomes empty, so a null department with the title "Chief" gives "  Chief".
        tvPosition.text = (answerBeen.department?:"")+"  "+(answerBeen.technicalTitle?:"")
        tvHospital.text = answerBeen.hospitalName
        tvExpertLabel.visibility = if(answerBeen.asInvitation) View.VISIBLE else View.GONE
        bindThumb()
        // Unlike the lookups below, tvTime and tvDelete are used without a null check, so rootView
        // must contain both.
        val tvTime = findViewById<TextView>(com.obrivex.riskconsult.R.id.tvTime)
        // createTime must be a numeric string of epoch milliseconds, which is formatted in the
        // device's default time zone.
        tvTime.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(answerBeen.createTime.toLong())
        val tvDelete = findViewById<TextView>(com.obrivex.riskconsult.R.id.tvDelete)
        tvDelete.run {
            // A deleteType of 0 hides the delete action, and any other value shows it.
            visibility = if(answerBeen.deleteType == 0) View.GONE else View.VISIBLE
            setOnClickListener {
                val title = SpannableString("确定删除该评论？")
                // Both spans cover the eight title characters.
                title.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                title.setSpan(AbsoluteSizeSpan(16, true), 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                HintDialog.Builder(this@CommentDetailsDialog.mContext)
                    .setTitle(title)
                    .setLeftButton("取消")
                    .setRightButton("确定", object : HintDialog.OnClickListener {
                        override fun onClick(view: View) {
                            // The dialog closes before the host is told to delete the answer by
                            // its id.
                            dismissThis(isResumed)
                            onDeleteComment.invoke(answerBeen.id)
                        }
                    })
                    .show(childFragmentManager)
            }
        }
        // Safe calls are needed because each body layout holds only some of these views, and a
        // lookup for a missing view returns null.
        findViewById<TextView>(com.obrivex.riskconsult.R.id.tvContent)?.run {
            text = answerBeen.content
        }
        val mImageView = findViewById<ImageView>(com.obrivex.riskconsult.R.id.mImageView)
        mImageView?.run {
            loadImage(answerBeen.images)
        }
        mImageView?.setOnClickListener {
            // The viewer opens on a one-item list at index 0.
            checkBigPicture.show(childFragmentManager,arrayListOf<MultipleFileIm>(ImaBeen(answerBeen.images)),0)
        }
        LogUtils.e("content->${answerBeen.content}","CommentDetailsDialog")
        LogUtils.e("images->${answerBeen.images}","CommentDetailsDialog")
        findViewById<PlayVoiceView>(com.obrivex.riskconsult.R.id.mPlayVoiceView)?.run {
            // In the voice layouts, content holds the voice path and voiceTime holds the label
            // text.
            setVoicePath(answerBeen.content)
            setText(answerBeen.voiceTime)
        }
        //图片
        mImgGridView?.setImageLoader(imgLoader)
        // images is a comma-separated list, so "a.jpg,b.jpg" gives two ImaBeen grid items.
        findViewById<ImgGridView>(R.id.mImgGridView)?.setData(answerBeen.images.split(",").mapTo(ArrayList()) { ImaBeen(it) })
        mImgGridView?.setCallback(this@CommentDetailsDialog)

        ivClose.setOnClickListener {
            this@CommentDetailsDialog.dismiss()
        }
        this@CommentDetailsDialog.rootView.isNestedScrollingEnabled = false

        mRecyclerView.run {
            layoutManager =  LinearLayoutManager(this@CommentDetailsDialog.mContext)
            adapter = this@CommentDetailsDialog.adapter
            addOnScrollListener(loadMoreListener)
        }
        linearInput.setOnClickListener {
            // Code 9999 tells showDraft to open the input once the draft has loaded.
            mPresenter.getDraft(targetId,9999)
        }

        msgRl.visibility = View.GONE
        ivCollect.visibility = View.GONE
        thumbRl.visibility = View.GONE

        mPresenter.getReplays(questionId,answerBeen.id,current)
        // Code 9998 only updates the hint and does not open the input.
        mPresenter.getDraft(targetId,9998)
    }

    override fun showDraftDeleted(count: Int) {
        // Clearing content here keeps a deleted draft from being offered again.
        content = null
        rootView.tvComment.hint = "写评论..."
    }

    override fun showMessage(result: String?) {
        this.content = result
        if (TextUtils.isEmpty(result)) {
            rootView.tvComment.hint = "写评论..."
        } else {
            rootView.tvComment.hint = "[草稿]"
        }
    }

    override fun onContentChange(content: String) {
        // Each edit goes into the pending reply and is saved as the draft under targetId.
        replyParams.content = content
        draftData.content = content
        mPresenter.saveDraft(draftData)
    }

    override fun showReplySent(success: Boolean) {
        // The draft is deleted whatever the outcome. The list reloads only when success is
        // true.
        mPresenter.deleteDraft(targetId)
        if(success){
            ToastUtils.getInstance().show("回复成功！")
            //通知问题刷新
            onRefreshData.invoke()
            current = 1
            mPresenter.getReplays(questionId,answerBeen.id,current)
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. After a first page of 20, current is
     * 2 and loading stays on, and a next page of 7 makes it 3 and turns loading off.
     */
    override fun showReplies(replyList: List<ReplayBeen>) {
        if(current==1) dataList.clear()
        current++
        dataList.addAll(replyList)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty())
            rootView.mMultipleStatusView.showEmpty()
        else
            rootView.mMultipleStatusView.showContent()
        // A page shorter than 20 is taken as the last one.
        loadMoreListener.setEnabled(replyList.size == 20)
    }

    private val checkBigPicture by lazy { CheckBigPictureDialog() }
    override fun showBigPicture(position: Int, mImgList: ArrayList<out MultipleFileIm>) {
        checkBigPicture.show(childFragmentManager,mImgList,position)
    }

    override fun showReplyDeleted(deleted: Boolean, position: Int) {
        //通知列表
        dataList.removeAt(position)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty())
            rootView.mMultipleStatusView.showEmpty()
        else
            rootView.mMultipleStatusView.showContent()
        onRefreshReplayList.invoke(position)
    }

    /**
     * The selected state mirrors !noThumb, and a tap asks for the opposite state. The count and
     * state change only when the host updates answerBeen and calls refreshThumb.
     */
    fun bindThumb()=with(rootView){
        val tvThumbNum = findViewById<TextView>(com.obrivex.riskconsult.R.id.tvThumbNum)
        tvThumbNum.text = "${answerBeen.thumbNum}"
        //设置状态
        tvThumbNum.isSelected = !answerBeen.noThumb
        tvThumbNum.setOnClickListener {
            onThumbComment.invoke(answerBeen,!tvThumbNum.isSelected)
        }
    }

    fun refreshThumb() {
        bindThumb()
    }

    /**
     * This is rebuilt in show() so that drafts are always saved under the current targetId.
     */
    private lateinit var draftData: DraftBeen

    /**
     * The fragment is added only once, guarded by isAdded and isDialogShowing. The fields below
     * are replaced on every call, even when the dialog is already showing.
     */
    fun show(manager: FragmentManager, tag: String,answerBeen:AnswerBeen,questionId:String) {
        if (!isAdded && !isDialogShowing) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
            isDialogShowing = true
        }

        this.answerBeen = answerBeen
        this.questionId = questionId
        // The draft key joins the two ids, so questionId "12" and commentId 5 give "125".
        this.targetId = "$questionId${answerBeen.commentId}"
        this.draftData = DraftBeen(targetId)

    }

    private fun showDeleteReplayDialog(reply: ReplayBeen, position: Int) {
        val title = SpannableString("确定删除该回复？")
        title.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        title.setSpan(AbsoluteSizeSpan(16, true), 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        HintDialog.Builder(mContext)
            .setTitle(title)
            .setLeftButton("取消")
            .setRightButton("确定", object : HintDialog.OnClickListener {
                override fun onClick(view: View) {
                    // The position is passed along so showReplyDeleted can remove that row.
                    mPresenter.deleteReply(reply.id,position)
                }
            })
            .show(childFragmentManager)
    }

    /**
     * The hint shows "[草稿]" only for non-empty draft text.
     */
    override fun showDraft(draft: DraftBeen, code: Int) {
        content = draft.content
        if (draft.content?.isNotEmpty() == true) {
            rootView.tvComment.hint = "[草稿]"
        } else {
            rootView.tvComment.hint = "写评论..."
        }
        // For 9999 the reply is aimed at the answer itself, with no target user, and the input
        // opens with the draft text filled in.
        if (code == 9999) {
            replyParams = CommentParamsBeen(judgeTag = 9998)
            replyParams.questionId = questionId
            replyParams.commentId = answerBeen.commentId
            replyParams.replayForId = null
            replyParams.replayForName = null
            replyParams.content = content
            inputDialog.show(childFragmentManager, CommentInputDialog::class.java.simpleName,replyParams.replayForName,content)
        }
    }

    override fun onMsgEvent(event:MsgEvent) {
        // Other events are ignored, and this one reloads the replies from page 1.
        if (event.event == MsgEvent.REFRESH_COMMENT_REPLAY) {
            current = 1
            mPresenter.getReplays(questionId,answerBeen.id,current)
        }
    }

    override fun onRelease() {
        // Sends the pending reply with type set to 0, and the result comes back through
        // showReplySent.
        replyParams.type = 0
        mPresenter.submitAnswer(replyParams.getAnswerParams())
    }
}
