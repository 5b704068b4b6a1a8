/*
 * Shows a paged list of the user's questions, filtered by an asExamine flag passed through
 * newInstance arguments. The presenter loads page current. showQuestions replaces the list on page
 * 1 and appends otherwise, then advances current, so refresh resets it to 1 and load-more reuses
 * it. Tapping a question remembers its position and opens the detail screen. A later
 * QA_DETAILS_BACK event copies the updated read and answer counts into that row.
 */
package com.eldatro.riskconsult.ui.mine.qa.question

import android.os.Bundle
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.QAContentAdapter
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import kotlinx.android.synthetic.main.fragment_question.*

class QuestionFragment :
    BaseMVPFragment<QuestionPresenterImpl>(),
    QuestionContract.View {

    companion object {
        fun newInstance(asExamine: Int) = QuestionFragment().apply {
            arguments = Bundle().apply {
                putInt("asExamine", asExamine)
            }
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { QuestionPresenterImpl(this) }
    override fun getLayoutId(): Int = R.layout.fragment_question

    // Defaults to 0 when the fragment was created without arguments.
    private val asExamine by lazy { arguments?.getInt("asExamine") ?: 0 }
    private val checkBigPicture by lazy { CheckBigPictureDialog() }
    private var clickPosition = 0
    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.adapter = adapter
    }

    override fun lazyLoad() {
        // The first load requests page 1, since current starts at 1.
        mPresenter.loadQuestions(asExamine, current)
    }

    var current = 1

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.loadQuestions(asExamine, current)
    }

    private val dataList: MutableList<QAContentBeen> by lazy { ArrayList<QAContentBeen>() }
    private val adapter: QAContentAdapter by lazy {
        QAContentAdapter(mContext, dataList, 9999, { data, position ->
            clickPosition = position
            //跳转问题详情
            CommentActivity.start(mContext, data.id, 9999, "问题详情")
        }, { list, position ->
            checkBigPicture.show(childFragmentManager, list, position)
        })
    }

    override fun showQuestions(pages: List<QAContentBeen>) {
        // On an empty first page the error view is shown and load-more is turned off. current
        // stays 1, so the next refresh asks for page 1 again.
        if (current == 1) {
            dataList.clear()
            if (pages.isEmpty()) {
                showErrorView()
                getRefreshLayout()?.apply {
                    finishRefresh(true)
                    setEnableLoadMore(false)
                }
                return
            }
        }
        // Example: after page 1 is shown, current becomes 2, which onLoadMore then requests.
        current++
        dataList.addAll(pages)
        adapter.notifyDataSetChanged()
        getRefreshLayout()?.apply {
            finishRefresh(true)
            finishLoadMore(true)
            // A full page of 20, the size QuestionModelImpl requests, means more may follow. A
            // shorter page disables load-more.
            isEnableLoadMore = pages.size == 20
        }
    }

    override fun onRetry() {
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        //阅读量/回答量发生改变
        if (msgEvent.event == MsgEvent.QA_DETAILS_BACK){
            val been = msgEvent.get("data") as QAContentBeen
            // Relies on clickPosition still pointing at the row that was opened. Only the item
            // click callback sets it.
            dataList[clickPosition].readNum = been.readNum
            dataList[clickPosition].answerNum = been.answerNum
            adapter.notifyDataSetChanged()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadQuestions(asExamine, current)
    }
}
