/*
 * Shows one case with a paged list of its answers, and lets the user post, like, delete and reply
 * to answers. initView creates the input and case-info controllers, attaches the adapter and asks
 * the presenter for the draft, the case details and the first page of answers. The presenter
 * reports back through the View callbacks. currentComment is shared state: the adapter's reply,
 * delete and like callbacks set it before acting, and the result callbacks update whichever
 * comment it then holds. current is the next page to request; showComments advances it and
 * reloadFirstPage resets it to 1.
 */
package com.eldatro.riskconsult.ui.college.qadetails

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.college.entity.CaseDetailsBeen
import com.eldatro.riskconsult.ui.college.entity.CommentDetailsBeen
import com.eldatro.riskconsult.ui.college.entity.RQAnswerBeen
import com.eldatro.riskconsult.ui.college.qadetails.reply.ReplyDialog
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import com.eldatro.riskconsult.widget.input.entity.InputEntity

import kotlinx.android.synthetic.main.college_qa_details.*

class QADetailsActivity : BaseMVPActivity<QADetailsPresenterImpl>(),
    QADetailsContract.View {

    private val presenterLazy = lazy { QADetailsPresenterImpl(this) }

    // caseId comes from the extra that start puts on the intent. draftIdLazy builds a per-case
    // draft key from it, so caseId "42" gives "college_answer_42" and each case keeps its own
    // draft.
    private val caseIdLazy = lazy { intent.getStringExtra("caseId") }
    private val caseId by caseIdLazy

    private val draftIdLazy = lazy { "college_answer_$caseId" }
    private val draftId by draftIdLazy

    // Created in initView; until then the safe calls on it do nothing.
    private var inputController: InputController? = null

    override fun getPresenter(): QADetailsPresenterImpl = presenterLazy.value

    override fun getLayoutId(): Int = R.layout.college_qa_details

    fun onEmptyInit() {
    }

    private val replyDialogLazy = lazy { ReplyDialog() }
    private val replyDialog: ReplyDialog by replyDialogLazy
    private var currentComment: CommentDetailsBeen? = null

    private val checkBigPictureLazy = lazy { CheckBigPictureDialog() }
    private val checkBigPicture by checkBigPictureLazy

    private val dataListLazy = lazy { mutableListOf<CommentDetailsBeen>() }
    private val dataList by dataListLazy
    // The callbacks are, in order: reply, delete, like toggle and picture preview. The first three
    // store the tapped comment in currentComment so later presenter results know which item to
    // change. The adapter is given dataList itself, so editing dataList and calling
    // notifyDataSetChanged refreshes the list.
    private val adapterLazy = lazy {
        ContentAdapter(
            this,
            dataList,
            {
                currentComment = it
                replyDialog.showReply(this.supportFragmentManager, it, caseId)
            },
            {
                currentComment = it
                showDeleteCommentDialog(it)
            },
            {itComment, thumb->
                currentComment = itComment
                // thumb true asks for a like and false cancels it; the outcome arrives in
                // onThumbAdded or onThumbCancelled.
                if (thumb) getPresenter().praiseAnswer(itComment.id)
                else getPresenter().cancelPraiseAnswer(itComment.id)
            },
            {urls,current ->
                checkBigPicture.show(
                    this@QADetailsActivity.supportFragmentManager,
                    urls,
                    current
                )
            }
        )
    }
    private val adapter by adapterLazy

    private var caseInfoController: CaseInfoController? = null
    // Starts at 1 and is set to the loaded page plus one in showComments.
    private var current = 1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.e("requestCode->$requestCode", "QADetailsActivity")
        // Results are passed on to the input controller once initView has created it.
        inputController?.onActivityResult(requestCode, resultCode, data)
    }

    // With current at 1, the response is page 1, so showComments clears the list before adding.
    fun reloadFirstPage() {
        current=1
        getPresenter().getCommentList(caseId, current)
    }

    // Acts only when the delete succeeded and a comment is held in currentComment. It removes that
    // comment and dismisses the reply dialog if it is attached, passing whether it is resumed. It
    // then switches between the empty and content views.
    override fun setDeleteState(result: Boolean) {
        currentComment?.let {
            if (result) {
                dataList.remove(it)
                adapter.notifyDataSetChanged()
                if (replyDialog.isAdded)
                    replyDialog.dismissThis(replyDialog.isResumed)
                if (dataList.isEmpty()) showEmptyView()
                else showContent()
            }
        }
    }

    override fun updateCaseStatus(success: Boolean, liked: Boolean) {
        caseInfoController?.updateThumb(success, liked)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        reloadFirstPage()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Requests page current, which showComments has already moved past the last loaded page.
        getPresenter().getCommentList(caseId, current)
    }

    override fun onBackPressed() {
        // Other subscribers are told that the case may have changed before the screen closes.
        RxBus.getInstance().post(MsgEvent(MsgEvent.COLLEGE_CASE_CHANGE))
        // Callers that open this screen for a result (request 9999) reload their list on 9990.
        setResult(9990)
        super.onBackPressed()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        inputController = InputController(this)
        caseInfoController = CaseInfoController(this)

        ivBack.setOnClickListener {
            onBackPressed()
        }
        mRecyclerView.adapter = adapter
        linearInput.setOnClickListener {
            inputController?.showInputDialog(draftId)
        }
        // These three requests are sent together, and each result comes back through its own View
        // callback.
        getPresenter().getDraft(draftId)
        getPresenter().getCaseDetails(caseId)
        getPresenter().getCommentList(caseId, current)
    }

    override fun showCaseDetails(beans: CaseDetailsBeen) {
        caseInfoController?.setData(beans)
    }

    override fun showDraftDeleted(deleted: Boolean) {
        // The hint goes back to the no-draft text whatever deleted holds.
        tvComment.hint = "写评论..."
    }

    override fun showDraft(bean: DraftBeen) {
        // TextUtils.isEmpty counts null as empty, so a missing draft also gets the plain hint;
        // otherwise the hint marks that a draft exists.
        if (TextUtils.isEmpty(bean.content))
            tvComment.hint = "写评论..."
        else tvComment.hint = "[草稿]"
    }

    // Page 1 replaces the list and later pages are appended. For example, a response with current
    // 2 is appended and sets current to 3, so the next load-more asks for page 3. hasMore tells
    // finishLoad whether more pages remain.
    override fun showComments(beans: BaseListBeen<CommentDetailsBeen>) {
        if (beans.current == 1)
            dataList.clear()
        current = beans.current + 1
        dataList.addAll(beans.records)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) showEmptyView()
        else showContent()
        getRefreshLayout()?.run {
            finishLoad(
                true,
                beans.hasMore()
            )
        }
    }

    // The held comment is updated locally instead of reloading: its count goes up by one and
    // asThumb is set. The list is refreshed, and the reply dialog too if it is showing. A false
    // result changes nothing.
    override fun onThumbAdded(result: Boolean) {
        LogUtils.e("result->$result", "QADetailsActivity")
        if (result) currentComment?.let {
            it.thumbNum++
            it.asThumb = true
            adapter.notifyDataSetChanged()
            if(replyDialog.dialog?.isShowing == true)
                replyDialog.refreshThumbView()
        }
    }

    // This mirrors onThumbAdded: on success the count goes down by one and asThumb is cleared.
    override fun onThumbCancelled(result: Boolean) {
        if (result) currentComment?.let {
            it.thumbNum--
            it.asThumb = false
            adapter.notifyDataSetChanged()
            if(replyDialog.dialog?.isShowing == true)
                replyDialog.refreshThumbView()
        }
    }

    // Likes or unlikes the case itself, and the result arrives in updateCaseStatus.
    fun thumbCase(thumb: Boolean) {
        getPresenter().setCaseThumb(caseId, thumb)
    }

    fun sendReply(data: InputEntity) {
        // The answer is built for this case with id 0. Text input sets content, with null becoming
        // empty; other input sets only voiceTime. The images and voice path go to submitAnswer
        // alongside it.
        val answer = RQAnswerBeen(0, caseId = caseId)
        // contentType 0 is text, 1 is voice
        if (data.contentType == InputEntity.CT.TEXT) {
            answer.contentType = 0
            answer.content = data.textContent ?: ""
        } else {
            answer.contentType = 1
            answer.voiceTime = data.voiceTime
        }
        getPresenter().submitAnswer(answer,data.images,data.voicePath)
    }

    fun thumbComment(thumb: Boolean) {
        // This only has an effect after an adapter callback has set currentComment.
        currentComment?.let { itBean ->
            if (thumb) getPresenter().praiseAnswer(itBean.id)
            else getPresenter().cancelPraiseAnswer(itBean.id)
        }
    }

    // The answer is deleted only when the right button is pressed. The result comes back in
    // setDeleteState, which relies on currentComment having been set by the adapter's delete
    // callback.
    fun showDeleteCommentDialog(itBean: CommentDetailsBeen){
        val deleteDialog = HintDialog.Builder(this, R.layout.dialog_hint)
        val deleteStr = SpannableString("删除评论后，评论下的所有回复都会被删除")
        // Both spans cover indices 0 to 19, the whole 19-character message, setting its colour and
        // a 16dp size, since the second argument of AbsoluteSizeSpan is true.
        deleteStr.setSpan(ForegroundColorSpan(Color.parseColor("#333333")),
            0,
            19,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        deleteStr.setSpan(AbsoluteSizeSpan(16,true),
            0,
            19,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        deleteDialog.setTitle(deleteStr)
            .setLeftButton("取消")
            .setRightButton("确定",object : HintDialog.OnClickListener{
                override fun onClick(view: View) {
                    getPresenter().deleteAnswer(itBean.id)
                }
            })
        deleteDialog.show(supportFragmentManager)
    }

    override fun setSubmitState(result: Boolean) {
        // On success the saved draft is deleted and the first page is reloaded so the new answer
        // shows; on failure the draft and the list are left unchanged.
        if(result){
            getPresenter().deleteDraft(draftId)
            reloadFirstPage()
        }
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        // A COLLEGE_DRAFT event re-reads the draft, so the input hint matches it.
        if (event.event == MsgEvent.COLLEGE_DRAFT)
            getPresenter().getDraft(draftId)
    }

    companion object {
        fun start(context: Context, caseId:String){
            val intent = Intent(context.applicationContext, QADetailsActivity::class.java)
            // caseId is the only extra this screen reads from its intent.
            intent.putExtra("caseId",caseId)
            context.startActivity(intent)
        }
    }
}
