/*
 * Shows a paged list of replied items, loaded with loadReplied when asMyself is set, otherwise
 * with loadRepliedByUser for the given userId. initView reads the arguments and attaches the
 * adapter; lazyLoad, refresh and load-more all go through loadData, which requests page current
 * from the presenter. The presenter answers through showRepliedList, which replaces the list on
 * page 1 or appends to it, moves current forward and tells the refresh layout whether more pages
 * may follow. The adapter's callbacks open the detail screen, an expert home screen or a picture
 * dialog.
 */
package com.eldatro.riskconsult.ui.qa.special.replied

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondBeen
import kotlinx.android.synthetic.main.fragment_replied.*

class RepliedFragment: BaseMVPFragment<RepliedPresenterImpl>(), RepliedContract.View {
    companion object {
        /**
         * Arguments go into a Bundle so they are restored when the system recreates the fragment;
         * userId may be null.
         */
        fun newInstance(asMyself:Boolean, userId: String?) =
            RepliedFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("asMyself", asMyself)
                    putString("userId", userId)
                }
            }
    }

    private var asMyself = false

    private var userId: String? = null

    override fun getPresenter() = mPresenter
    private val mPresenter: RepliedPresenterImpl by lazy {
        RepliedPresenterImpl(this)
    }

    // The next 1-based page to request; it is advanced only when a result arrives.
    private var current = 1

    override fun showEmpty() {
    }

    private val bigDialog: CheckBigPictureDialog by lazy {
        CheckBigPictureDialog()
    }

    override fun initView(view: View) {
        super.initView(view)
        current = 1

        // getBoolean yields false when the key is absent.
        asMyself = arguments?.getBoolean("asMyself") ?: false
        userId = arguments?.getString("userId")

        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    override fun lazyLoad() {
        loadData()
    }

    // If asMyself is false and userId is null, no request is sent and the list stays empty.
    private fun loadData() {
        if(asMyself){
            mPresenter.loadReplied(current)
        }else{
            userId?.let {
                mPresenter.loadRepliedByUser(it, current)
            }
        }
    }

    private val dataList: MutableList<RespondBeen> by lazy {
        mutableListOf<RespondBeen>()
    }

    override fun showRepliedList(result: List<RespondBeen>) {
        // Trace: a refresh sets current to 1, page 1 arrives, the list is cleared and current
        // becomes 2; a load-more then asks for page 2, which is appended, and current becomes 3.
        if(current == 1) dataList.clear()
        current++

        dataList.addAll(result)
        adapter.notifyDataSetChanged()

        // The status view reflects the whole list, not just this page.
        if(dataList.isEmpty()){
            mStatusView?.showEmpty()
        }else{
            mStatusView?.showContent()
        }

        // a full page of 20 means more items may follow
        getRefreshLayout()?.finishLoad(true, result.size == 20)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Reset before loading so the request asks for the first page and showRepliedList clears
        // the old rows.
        current = 1
        loadData()
    }

    private val adapter: RepliedAdapter by lazy {
        // The same dataList instance is shared with the adapter, so showRepliedList's changes
        // appear once it calls notifyDataSetChanged.
        RepliedAdapter(
            mContext,
            asMyself,
            dataList,
            onItemClick = { id ->
                CommentActivity.start(mContext, id, 9999, "问题详情")
            },
            onInfoClick = { userId ->
                val context = mContext
                val intent = Intent(mContext.applicationContext, ExpertHomeActivity::class.java)
                val bundle = Bundle()
                bundle.putString("userId", userId)
                intent.putExtras(bundle)
                context.startActivity(intent)
            },
            onCheckBigPicture = { position, dataList ->
                bigDialog.show(childFragmentManager, dataList, position)
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_replied
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
