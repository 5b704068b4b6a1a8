/*
 * Shows a paged list of RespondBeen items, either the current user's own or those of another user
 * given by userId. The next page to request is held in current. loadData passes it to the
 * presenter, which reports back through showRespondList. That method replaces the list on page 1,
 * appends later pages and advances the counter. Refreshing and a successful skip reset the counter
 * to 1, while load-more keeps the value already advanced. The adapter is lazy and captures
 * asMyself when first touched, so initView must read the arguments before it attaches the adapter.
 */
package com.eldatro.riskconsult.ui.qa.special.notrespond

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondBeen
import kotlinx.android.synthetic.main.fragment_not_respond.*

class NotRespondFragment : BaseMVPFragment<NotRespondPresenterImpl>(), NotRespondContract.View {
    companion object {
        /**
         * The keys written here are the ones initView reads back; a null userId leaves only the
         * own-list mode able to load.
         */
        fun newInstance(asMyself: Boolean, userId: String?) : NotRespondFragment {
            return NotRespondFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("asMyself", asMyself)
                    putString("userId", userId)
                }
            }
        }
    }

    private val mPresenter by lazy { NotRespondPresenterImpl(this) }
    // Next page number to request, starting at 1 and raised by one after each page arrives.
    private var current = 1
    private var asMyself = false
    var userId: String? = null

    private val bigDialog by lazy { CheckBigPictureDialog() }
    private val dataList by lazy { mutableListOf<RespondBeen>() }
    // The adapter takes the value of asMyself at the moment it is first accessed, so any later
    // change to the field does not reach it.
    private val adapter by lazy {
        NotRespondAdapter(mContext, asMyself, dataList, onItemClick = {questionId ->
            CommentActivity.start(mContext, questionId, 9999, "问题详情")
        }, onSkip = { relationId, position ->
            getPresenter().skipQuestion(relationId, position)
        }, onInfoClick = { otherId ->
            val intent = Intent(mContext.applicationContext, ExpertHomeActivity::class.java)
            intent.putExtras(Bundle().apply {
                putString("userId", otherId)
            })
            mContext.startActivity(intent)
        }, onCheckBigPicture = { index, urls ->
            bigDialog.show(childFragmentManager,urls, index)
        })
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_not_respond

    override fun getPresenter(): NotRespondPresenterImpl = mPresenter

    override fun initView(view: View) {
        super.initView(view)
        asMyself = arguments?.getBoolean("asMyself") ?: false
        userId = arguments?.getString("userId")
        current = 1
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    override fun initListener() {

    }

    override fun showRespondList(list: List<RespondBeen>) {
        // Page 1 replaces the contents and later pages append. For example, a refresh sets current
        // to 1, clears and fills the list, and leaves current at 2 for the next load-more.
        if(current == 1) dataList.clear()
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty()) getStatusView()?.showEmpty() else getStatusView()?.showContent()
        // A full page of 20 signals that more may exist. For example, 20 items keep load-more
        // enabled, while 13 items mark the end.
        getRefreshLayout()?.finishLoad(true, list.size == 20)
    }

    // First load when the page is first shown.
    override fun lazyLoad() {
        loadData()
    }

    override fun onRetry() {
        loadData()
    }

    // After a successful skip the list is reloaded from page 1; a failure leaves the list
    // unchanged.
    override fun showSkipResult(success: Boolean, position: Int) {
        if(success) {
            current = 1
            loadData()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // No counter change is needed because showRespondList already advanced current past the
        // last page delivered.
        super.onLoadMore(refreshLayout)
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        loadData()
    }

    private fun loadData() {
        // In another user's list nothing is requested when userId is null, so the refresh state is
        // left as it was.
        if(asMyself) getPresenter().loadRespondList(current)
        else userId?.run { getPresenter().loadUserResponds(this, current) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
