/*
 * Shows one question's header (author, counts, pictures, collect state) above a paged list of
 * answers, and lets the user collect the question or open a comment input filled from a saved
 * draft. The presenter answers through the View callbacks: showQADetails fills the header and
 * stores the question for the collect button, updateFollowState sets the collect icon,
 * notifyDataChanged redraws the list, and showDraft, showMessage and showDraftCount set the input
 * hint. Draft loads carry a tag, and only tag 9999 goes on to open the input dialog. Adapter
 * callbacks pass likes, voice playback, deletion, reply details and picture viewing to updateLike,
 * playVoice, deleteComment, showCommentDetails and the picture dialog.
 */
package com.eldatro.riskconsult.ui.qa.details

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gavinliu.android.lib.shapedimageview.ShapedImageView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.TimeUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.QADetailsAdapter2
import com.eldatro.riskconsult.callback.OnToHomeClick
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.entity.request.CommentParamsBeen
import com.eldatro.riskconsult.ui.qa.base.BaseCommentFragment
import com.eldatro.riskconsult.ui.qa.details.comment.CommentInputDialog
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.extends_.isValidClick

@SuppressLint("ValidFragment")
class QADetailsFragment constructor() : BaseCommentFragment<QADetailsFPresenter>(),
    QADetailsFContract.View {

    companion object {
        /**
         * The id travels in the arguments Bundle so it survives fragment recreation; create
         * instances here so the id is always set.
         */
        fun newInstance(id: String) = QADetailsFragment()
            .apply {
                arguments = Bundle().apply {
                    putString("id", id)
                }
            }
    }

    override val mPresenter by lazy { QADetailsFPresenter(this) }
    /**
     * Passed to loadAnswers and to the input box's loadDraft call; showDraft opens the input
     * dialog only when it gets back this 9999.
     */
    override val tag: Int = 9999

    /**
     * Built lazily, on its first read in onViewCreated, so getDataList() is read at that point;
     * the delete callback stores the tapped row index in clickPosition before calling
     * deleteComment.
     */
    private val adapter by lazy {
        QADetailsAdapter2(mContext, getDataList(),
            { been, b, _ ->
                updateLike(been, b)
            }, { appUrl, id, iconView ->
                playVoice(appUrl, id, iconView)
            }, { id, i ->
                clickPosition = i
                deleteComment(id, true)
            }, { bean, toReplyId ->
                showCommentDetails(bean, toReplyId)
            }, { list, position ->
                checkBigPictureDialog.show(childFragmentManager, list, position)
            })
    }
    private val layoutManager by lazy { LinearLayoutManager(mContext) }
    private var mImgGridView: ImgGridView? = null

    lateinit var data: QAContentBeen

    var commentDraft: String? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        mImgGridView = view.findViewById(R.id.mImgGridView)
        // The layout manager is attached before the adapter, both on the same RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter

        requireView().findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            //收藏/取消收藏
            if (!::data.isInitialized) return@setOnClickListener
            // Asks for the opposite of the icon's current selection; the icon itself changes only
            // when updateFollowState reports success.
            mPresenter.toggleCollect(
                data.id,
                !requireView().findViewById<ImageView>(R.id.ivCollect).isSelected
            )
        }

        requireView().findViewById<ImageView>(R.id.ivThumbsUp).visibility = View.GONE

        // The safe call skips wiring when the layout has no linearInput; isValidClick gates the
        // tap before the draft is loaded.
        requireView().findViewById<LinearLayout>(R.id.linearInput)?.setOnClickListener {
            //输入框
            if (it.isValidClick()) {
                // Tag 9999 makes showDraft open the input dialog once the draft arrives.
                mPresenter.loadDraft(
                    questionId,
                    tag
                )
            }
        }
        // With tag 9998, showDraft only updates the hint and opens no dialog.
        mPresenter.loadDraft(questionId, 9998)
    }

    /**
     * 显示草稿
     */
    override fun showMessage(result: String?) {
        commentDraft = result
        // A null or empty draft shows the "写评论..." placeholder; any text shows the "[草稿]" marker.
        if (TextUtils.isEmpty(result)) {
            requireView().findViewById<TextView>(R.id.tvComment).hint = "写评论..."
        } else {
            requireView().findViewById<TextView>(R.id.tvComment).hint = "[草稿]"
        }
    }

    override fun onInitialized() {
    }

    override fun loadData() {
        // The header is loaded by questionId, while answers are loaded by targetId and the current
        // page.
        mPresenter.loadContent(questionId)
        mPresenter.loadAnswers(targetId, current, tag)
    }

    override fun notifyDataChanged(integer: Int?) {
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh(layout: RefreshLayout) {
        // Reloads the header, then lets the base class refresh the rest.
        mPresenter.loadContent(questionId)
        super.onRefresh(layout)
    }

    override fun showDraftCount(count: Int) {
        // The count is ignored; the draft is cleared and the hint goes back to the placeholder.
        commentDraft = null
        requireView().findViewById<TextView>(R.id.tvComment).hint = "写评论..."
    }

    override fun updateFollowState(result: Boolean, isCollect: Boolean) {
        LogUtils.e("result->$result    isCollect->$isCollect", "QADetailsFragment")
        // On failure the icon keeps its old selection and only the "失败！" toast shows.
        if (result)
            requireView().findViewById<ImageView>(R.id.ivCollect).isSelected = isCollect
        else ToastUtils.getInstance().show("失败！")
    }

    override fun showQADetails(data: QAContentBeen) {
        // Stored for the collect click handler, which reads data.id; taps before this call are
        // ignored.
        this.data = data
        // The answer badge is hidden at zero or below; it shows when answerNum is 1 or more.
        requireView().findViewById<TextView>(R.id.commentNumTv).visibility =
            if (data.answerNum > 0) View.VISIBLE else View.GONE
        // Capped for display, so an answerNum of 1500 shows "999+" and one of 42 shows "42".
        requireView().findViewById<TextView>(R.id.commentNumTv).text = if (data.answerNum > 999) "999+" else data.answerNum.toString()
        // asNoCollect is a negative flag, so the icon is selected when it is false.
        requireView().findViewById<ImageView>(R.id.ivCollect).isSelected = !data.asNoCollect
        mImgGridView?.setImageLoader(object : ImgGridView.ImageLoader() {
            override fun loadImage(iv: ImageView, path: String) {
                iv.loadImage(path)
            }
        })
        mImgGridView?.setData(data.picUrls)
        mImgGridView?.setCallback(object : ImgGridView.OnItemClickListener {
            override fun onItemClick(position: Int, dataList: ArrayList<out MultipleFileIm>) {
                showBigPictures(dataList, position)
            }
        })
        requireView().findViewById<ShapedImageView>(R.id.ivHead).loadImage(data.headUrl)
        requireView().findViewById<TextView>(R.id.tvName).text = data.userName
        requireView().findViewById<TextView>(R.id.tvPosition).text = "${data.department}  ${data.technicalTitle}"
        requireView().findViewById<TextView>(R.id.tvHospital).text = data.hospitalName
        requireView().findViewById<TextView>(R.id.tvType).text = data.typeName
        requireView().findViewById<TextView>(R.id.tvExpertLabel).visibility =
            if (data.asInvitation) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvHeadContent).text = data.description
        // createTime is converted to Long before TimeUtils.formatTime formats it.
        requireView().findViewById<TextView>(R.id.tvTime).text = TimeUtils.formatTime(data.createTime.toLong())
        requireView().findViewById<TextView>(R.id.tvBrowseNum).text = "${data.readNum}人浏览"
        // Negative counts show as zero, so an answerNum of -1 gives "0人回答".
        requireView().findViewById<TextView>(R.id.tvAnswerNum).text = "${if (data.answerNum >= 0) data.answerNum else 0}人回答"
        requireView().findViewById<TextView>(R.id.tvTitle).text = data.title

        // Rebound on every showQADetails, so a tap on the header opens the current author's
        // userId.
        requireView().findViewById<View>(R.id.layoutItemCommon).setOnClickListener(
            OnToHomeClick(
                mContext,
                data.userId
            )
        )
    }

    override fun showDraft(bean: DraftBeen, tag: Int) {
        // Shows the same hint as showMessage, so the "[草稿]" marker appears whenever the draft has
        // text.
        commentDraft = bean.content
        if (!TextUtils.isEmpty(bean.content)) {
            requireView().findViewById<TextView>(R.id.tvComment).hint = "[草稿]"
        } else {
            requireView().findViewById<TextView>(R.id.tvComment).hint = "写评论..."
        }
        if (tag == 9999) {
            // Each tap starts fresh parameters tagged 9999, holding the question id and the draft
            // text, and then opens the dialog filled with that draft.
            paramsComment = CommentParamsBeen(judgeTag = 9999)
            paramsComment.questionId = questionId
            paramsComment.content = commentDraft
            inputDialog.show(childFragmentManager, CommentInputDialog::class.java.simpleName, content = commentDraft)
        }
    }

}
