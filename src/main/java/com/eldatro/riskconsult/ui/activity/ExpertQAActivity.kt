/*
 * Lists an expert's questions and answers page by page for the user id from the intent. The
 * adapter is backed by qaDataList, and tapping an image opens a full-picture dialog. loadQuestions
 * is called with the page number in current. Results arrive in showExpertQaList, which clears the
 * list on page 1, appends each page and advances current. Refresh resets current to 1, and
 * load-more requests the next page. A QA_DETAILS_BACK event patches the answer and read counts of
 * one row in place.
 */
package com.eldatro.riskconsult.ui.activity

import com.dratetix.lib_common.utils.DensityUtil
import android.content.Context
import com.dratetix.lib_common.extends_.dp2px
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ExpertQAAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.ExpertQABeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.mvp.contract.ExpertQAContract
import com.eldatro.riskconsult.mvp.presenter.ExpertQAPresenterImpl
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog

import kotlinx.android.synthetic.main.activity_expert_qa.*

class ExpertQAActivity: BaseMVPActivity<ExpertQAPresenterImpl>(), ExpertQAContract.View {

    private val mPresenter by lazy { ExpertQAPresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.activity_expert_qa

    private var userId : String? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // May be null; the first load still passes it, but refresh and load-more skip loading when
        // it is null.
        userId = intent.getStringExtra("userId")

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(
            SimpleDividerItemDecoration(
                this,
                DensityUtil.dp2px(15f).toInt()
            ))

        // Reading qaAdapter here creates the lazy adapter, so qaDataList and the dialog callback
        // are wired before the first page arrives.
        mRecyclerView.adapter = qaAdapter
        getPresenter().loadQuestions(userId, current)
    }

    override fun initListener() {
    }

    // Built once on the first image tap and reused for later taps.
    private val checkBigPicture by lazy { CheckBigPictureDialog() }

    private val qaDataList by lazy { arrayListOf<ExpertQABeen>() }

    private val qaAdapter by lazy {
        ExpertQAAdapter(this, qaDataList) { list, position ->
            checkBigPicture.show(supportFragmentManager, list, position)
        }
    }

    override fun getPresenter(): ExpertQAPresenterImpl = mPresenter

    // Holds the page number of the next request, starting at 1, and is advanced only after a page
    // is received.
    private var current = 1

    override fun showExpertQaList(list: List<ExpertQABeen>) {
        // A page-1 result replaces the old rows, so a refresh never appends duplicates.
        if (current == 1) {
            qaDataList.clear()
            if (list.isEmpty()) {
                showEmpty()
                // An empty first page shows the empty view and disables load-more, leaving current
                // at 1.
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        // For example, after 20 rows arrive for page 1, current becomes 2, so the next load-more
        // asks for page 2.
        current++
        qaDataList.addAll(list)
        // A short page, such as 12 rows, turns load-more off in the call that follows.
        qaAdapter.notifyDataSetChanged()

        // 满一页时允许继续加载
        getRefreshLayout()?.finishLoad(true, list.size == 20)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        userId?.let {
            getPresenter().loadQuestions(it, current)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        userId?.let {
            // Resetting to 1 makes showExpertQaList clear the list before adding the fresh page.
            current = 1
            getPresenter().loadQuestions(it, current)
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            // 问答的回答数、阅读数更新
            MsgEvent.QA_DETAILS_BACK -> {
                // The position indexes qaDataList directly, so it must match the row's index in
                // this list.
                val aPosition = msgEvent["position"] as Int
                val aData = msgEvent["data"] as QAContentBeen

                // The row is changed in place, and the whole list is then redrawn.
                qaDataList[aPosition].apply {
                    answerNum = aData.answerNum
                    readNum = aData.readNum
                }

                qaAdapter.notifyDataSetChanged()
            }
        }
    }

    companion object{
        /**
         * Builds the intent from the application context and passes userId as the "userId" extra
         * that initView reads.
         */
        fun start(context: Context, userId : String?){
            context.startActivity(
                Intent(context.applicationContext, ExpertQAActivity::class.java)
                    .putExtra("userId", userId)
            )
        }
    }

}
