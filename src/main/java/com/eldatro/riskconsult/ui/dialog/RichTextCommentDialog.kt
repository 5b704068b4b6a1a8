/*
 * Shows a list of comments in a bottom-sheet dialog and passes user actions to a presenter.
 * Adapter callbacks open a detail screen, add or cancel a thumb, or open a delete confirmation.
 * Presenter callbacks then change dataList in place and redraw the whole adapter. Comment pages
 * come from the caller through showWithComments or loadComments, and reaching the bottom calls
 * onLoadMore so the caller can fetch the next page. MsgEvent deliveries remove a comment or a
 * reply by position.
 */
package com.eldatro.riskconsult.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ArticleAdapter
import com.eldatro.riskconsult.base.dialog.BaseMVPBottomSheetDialogFragment
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.mvp.contract.RichTextCommentPageContract
import com.eldatro.riskconsult.mvp.presenter.RichTextCommentPagePresenterImpl
import com.eldatro.riskconsult.ui.activity.RichTextCommentActivity
import com.eldatro.riskconsult.widget.BottomListener
import com.eldatro.riskconsult.widget.LRecyclerView

class RichTextCommentDialog(
    private val aContext: Context,
    private val indexId:String,
    private val onReplySuc: () -> Unit,
    private val onLoadMore: () -> Unit
) :
    BaseMVPBottomSheetDialogFragment<RichTextCommentPagePresenterImpl>(),
    RichTextCommentPageContract.View {
    /**
     * The confirmation callback sends a delete request only when the id is non-null; the isHead
     * flag is ignored here.
     */
    private val deleteDialog by lazy {
        DeleteHintDialog(){ id, isHead ->
            id?.let { getPresenter().deleteComment(id) }
        }
    }

    override fun onMsgEvent(event: MsgEvent) {
        when(event.event){
            // a comment was removed
            MsgEvent.ARTICLE_REPLAY_DELETE_HEAD -> {
                // A missing position falls back to 0, so such an event removes the first comment.
                dataList.removeAt(event.get("commentPosition") as Int? ?: 0)
                adapter.notifyDataSetChanged()
            }
            // a reply under a comment was removed
            MsgEvent.ARTICLE_REPLAY_DELETE -> {
                // Both indexes fall back to 0, so an event with neither key removes the first
                // reply of the first comment.
                dataList[event.get("commentPosition") as Int? ?: 0]
                    .nodes
                    .removeAt(event.get("replayPosition") as Int? ?: 0)
                adapter.notifyDataSetChanged()
            }
        }
    }

    val rqData by lazy { RqComment(indexId = indexId) }

    /**
     * Holds the row of the most recent delete request, which onDeleteResult later removes; opening
     * a second confirmation overwrites it.
     */
    private var removePosition = 0
    private val dataList by lazy { ArrayList<CommentBeen>() }
    private val adapter by lazy {
        ArticleAdapter(aContext, dataList, { item, position ->
            openDetail(item, position)
        }, { item, position ->
            getPresenter().addThumb(RqThumb(item.commentId,rqData.indexId,1),item,position)
        }, { item, position ->
            getPresenter().cancelThumb(RqThumb(item.commentId,rqData.indexId,1),item,position)
        },{ id, position ->
            deleteDialog.show(childFragmentManager, DeleteHintDialog::class.java.simpleName, id)
            // Recorded only after show is called; the row is removed only once the presenter
            // reports success.
            removePosition = position
        })
    }

    private val inputDialog: InputDialog by lazy {
        InputDialog({
            sendComment(it)
        }, {

        })
    }

    /**
     * Rejects short input, so "good" (4 characters) shows the toast and sends nothing. The one
     * rqData object is reused, with content overwritten on each send.
     */
    fun sendComment(content: String){
        if (content.length < 5) {
            ToastUtils.getInstance().show("评论不能少于5个字噢~")
            return
        }
        rqData.content=content
        getPresenter().submitComment(rqData)
    }

    override fun showCommentSuccess() {
        onReplySuc()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, so the frameless bottom-sheet theme applies to the dialog
        // built there.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Bus registration is tied to dialog creation, so onMsgEvent only receives events once the
        // dialog exists.
        registerRxBus()
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.apply {
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0.5f
            attributes = params
            // Keeps the keyboard from resizing or panning this window; text entry happens in the
            // separate InputDialog.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            setWindowAnimations(R.style.popwin_anim_style_bottom)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_comment_replay, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mLRecyclerView = view.findViewById<LRecyclerView>(R.id.mLRecyclerView)
        with(mLRecyclerView){
            layoutManager=LinearLayoutManager(aContext)
            bottomListener = moreListener
            adapter = this@RichTextCommentDialog.adapter
        }
        view.findViewById<TextView>(R.id.tvComment).setOnClickListener {
            inputDialog.show(childFragmentManager, InputDialog::class.java.simpleName,"回复评论...")
        }
    }


    /**
     * Left empty; comments arrive through showWithComments and loadComments instead.
     */
    override fun showComments(list: List<CommentBeen>) {
    }

    override fun onDeleteResult(isDeleted: Boolean) {
        if (isDeleted){
            // Uses the index saved when the confirmation opened. If the list changed in between, a
            // different row may be removed.
            dataList.removeAt(removePosition)
            adapter.notifyDataSetChanged()
        }
    }

    private fun openDetail(item: CommentBeen, position: Int) {
        RichTextCommentActivity.start(aContext,indexId,item,position)
    }

    /**
     * Changes the item object directly and redraws every row; position is not used.
     */
    override fun onThumbAdded(item: CommentBeen, position:Int) {
        with(item){
            noThumb = false
            thumbNum += 1
        }
        adapter.notifyDataSetChanged()
    }

    override fun onThumbCancelled(item: CommentBeen, position: Int) {
        with(item){
            noThumb = true
            // Assumes a thumb was counted before; the code does not guard against going below
            // zero.
            thumbNum -= 1
        }
        adapter.notifyDataSetChanged()
    }

    private val moreListener by lazy {
        object : BottomListener(){
            override fun onReachBottom() {
                onLoadMore()
            }
        }
    }

    private val mPresenter by lazy { RichTextCommentPagePresenterImpl(this) }

    override fun getPresenter(): RichTextCommentPagePresenterImpl {
        return mPresenter
    }

    fun showWithComments(manager: FragmentManager, tag: String,list: List<CommentBeen>,page: Int) {
        // The dialog is shown first, then filled. Page 1 replaces the list, and any other page
        // number appends.
        super.showDialog(manager, tag)
        if (page == 1) {
            dataList.clear()
        }
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    fun loadComments(datas: List<CommentBeen>,page:Int) {
        if (page == 1) {
            dataList.clear()
        }
        // a full page of 20 means more may follow
        moreListener.setEnabled(datas.size == 20)
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
    }
}
