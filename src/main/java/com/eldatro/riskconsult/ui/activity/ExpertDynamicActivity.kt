/*
 * Shows one user's dynamics as a paged list, taking the user id from the launching intent. The
 * field current holds the next page to request. initView, pull-to-refresh and load-more each ask
 * the presenter for a page. The presenter answers through showExpertDynamicList, which replaces
 * the rows for page 1, appends them otherwise, and moves to the next page. DYNAMIC_REFRESH events
 * patch one row's counts in place.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.DynamicAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.mvp.contract.ExpertDynamicContract
import com.eldatro.riskconsult.mvp.presenter.ExpertDynamicPresenterImpl
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import kotlinx.android.synthetic.main.activity_expert_dynamic.*

/**
 * description：专家动态
 */
class ExpertDynamicActivity : BaseMVPActivity<ExpertDynamicPresenterImpl>(),
    ExpertDynamicContract.View {

    override fun getPresenter(): ExpertDynamicPresenterImpl = mPresenter

    override fun initInjector() {
    }

    override fun getLayoutId() = R.layout.activity_expert_dynamic

    private val mPresenter by lazy { ExpertDynamicPresenterImpl(this) }

    private val pictureDialog by lazy { CheckBigPictureDialog() }

    var userId: String? = null
    // Next page to request: it starts at 1, goes back to 1 on refresh, and rises by one after each
    // page is shown, except an empty first page.
    var current = 1
    private val dataList by lazy { arrayListOf<DynamicBeen>() }
    private val adapter by lazy {
        // An item click passes the row's talkId, its list position and the intent's isMySelef flag
        // to the detail screen; the flag is false when absent.
        DynamicAdapter(
            this, dataList,
            { bean, position ->
                DynamicDetailsActivity.start(
                    this, bean.talkId, position,
                    intent?.getBooleanExtra("isMySelef", false) ?: false
                )
            },
            { pictures, position ->
                pictureDialog.show(supportFragmentManager, pictures, position)
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        userId?.let {
            // Going back to page 1 makes showExpertDynamicList clear the old rows before adding
            // new ones.
            current = 1
            mPresenter.loadDynamics(it, current)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        userId?.let {
            // There is no reset here, so this requests the page after the last one shown; when
            // userId is null nothing loads.
            mPresenter.loadDynamics(it, current)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        userId = intent.getStringExtra("id")
        mRecyclerView.addItemDecoration(
            SimpleDividerItemDecoration(
                this,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics
                ).toInt(), 0,0,false
            )
        )
        mRecyclerView.adapter = dynamicAdapter

        mPresenter.loadDynamics(userId, current)
    }

    override fun showExpertDynamicList(list: List<DynamicBeen>) {
        when (current) {
            1 -> {
                dataList.clear()
                // An empty first page shows the empty layout and returns before current rises, so
                // the next load asks for page 1 again.
                if (list.isEmpty()) {
                    showEmptyView(R.layout.layout_empty_fda)
                    getRefreshLayout()?.finishLoad(true, false)
                    return
                }
            }
        }
        current ++
        dataList.addAll(list)
        dynamicAdapter.notifyDataSetChanged()
        // Passes whether the page held exactly 20 rows: 20 rows gives true, 7 rows gives false.
        getRefreshLayout()?.finishLoad(true, list.size == 20)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            // updates thumb and comment state of one item
            MsgEvent.DYNAMIC_REFRESH -> {
                // position must be a valid index into dataList, and the casts assume the event
                // carries these keys with Int and Boolean values.
                val position = msgEvent["position"] as Int
                val thumbCount = msgEvent["thumbCount"] as Int
                val commentCount = msgEvent["commentCount"] as Int
                val asThumb = msgEvent["asThumb"] as Boolean
                dataList[position].apply {
                    this.thumbCount = thumbCount
                    this.commentCount = commentCount
                    this.asThumb = asThumb
                }
                dynamicAdapter.notifyItemChanged(position)
            }
        }
    }

    private val dynamicAdapter get() = adapter

    companion object {
        /**
         * The intent is built from the application context; id becomes userId in initView and
         * isMySelef reaches the detail screen.
         */
        fun start(context: Context, id: String?, isMySelef: Boolean) {
            val intent = Intent(context.applicationContext, ExpertDynamicActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("isMySelef", isMySelef)
            context.startActivity(intent)
        }
    }
}
