/*
 * Pages through a list of TV videos for one sort code given at creation and an optional type id
 * set by a label event, showing them in a RecyclerView. lazyLoad asks the presenter for a page,
 * and the presenter calls back showSearchResults. The page counter current is the shared state:
 * refresh and a label event reset it to 1, and each delivered page advances it so load-more asks
 * for the next one. Item taps open a detail screen with a shared cover transition, and the share
 * icon opens one reused share sheet.
 */
package com.eldatro.riskconsult.ui.video.tvmultiple

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.TVContentAdapter
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.TVContentBeen
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity

import kotlinx.android.synthetic.main.fragment_tv_two.*

class TVTwoFragment: BaseMVPFragment<TVTwoPresenterImpl>(), TVTwoContract.View {

    companion object {
        fun newInstance(descCode: Int): TVTwoFragment {
            val fragment = TVTwoFragment()
            val bundle = Bundle()
            bundle.putInt("descCode", descCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_tv_two
    override fun getPresenter() = presenter
    // The getter gets its own JVM name because a property named presenter would otherwise compile
    // to getPresenter(), which would clash with the override above.
    @get:JvmName("lazyPresenter") private val presenter: TVTwoPresenterImpl by lazy { TVTwoPresenterImpl(this) }
    private var typeId: String? = null
    // This is the next page to request, counting from 1. It rises only after a page arrives, so a
    // failed load asks for the same page again.
    private var current: Int = 1
    private val contentDataList: MutableList<TVContentBeen> by lazy { mutableListOf<TVContentBeen>() }
    private val shareDialog: TVShareDialog by lazy {
        TVShareDialog()
    }
    // Built on first access in initView. The adapter holds contentDataList itself, so clearing or
    // appending to that list and then calling notifyDataSetChanged is how the rows change.
    private val adapter: TVContentAdapter by lazy {
        val context = mContext
        val dataList = contentDataList
        val onItemClick: (item: TVContentBeen, view: View) -> Unit = { dataBeen: TVContentBeen, shareView: View ->
            startDetailActivity(dataBeen, shareView)
        }
        val onIvShareClick: () -> Unit = {
            showShareDialog()
        }
        TVContentAdapter(context, dataList, onItemClick, onIvShareClick)
    }

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        lazyLoad()
    }

    override fun lazyLoad() {
        // Does nothing if the fragment was created without arguments. A missing descCode becomes
        // 0, and the search key is always null here.
        arguments?.let {
            if (current == 1) showLoading()
            presenter.loadList(
                typeId,
                it.getInt("descCode", 0),
                null,
                current
            )
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        lazyLoad()
    }

    override fun showSearchResults(datas: List<TVContentBeen>) {
        // On page 1 the old rows are dropped first. An empty first page shows the error view and
        // returns early, leaving current at 1.
        if (current == 1){
            contentDataList.clear()
            if (datas.isEmpty()){
                showErrorView()
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        current++
        contentDataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // A full page of 20, the size the model requests, is taken to mean more may follow. For
        // example, 20 items on page 2 lets load-more ask for page 3, while 7 items do not.
        getRefreshLayout()?.finishLoad(true, datas.size == 20)

        hideLoading()
        showContent()
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        if (msgEvent.event == MsgEvent.TV_CHOOSE_LABLE){
            val id = msgEvent["id"] as String?
            typeId = if (TextUtils.isEmpty(id)) null else id
            current = 1
            lazyLoad()
        }
    }

    private fun showShareDialog(){
        val tag = shareDialog.javaClass.simpleName
        shareDialog.showDialog(childFragmentManager, tag)
    }

    fun onLazyLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun startDetailActivity(item: TVContentBeen, view: View) {
        val feedIntent = Intent(mContext, TVDetailsActivity::class.java)
        feedIntent.putExtra("url", item.coverUrl)
        feedIntent.putExtra("id", item.id)
        val options =
            ActivityOptions.makeSceneTransitionAnimation(activity, view, "ivCover")
        startActivity(feedIntent, options.toBundle())
    }

}
