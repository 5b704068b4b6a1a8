/*
 * Shows one list of mixed search results inside SearchActivity and sends taps on each kind of item
 * to the right screen. The host calls search, which passes a non-empty keyword to the presenter.
 * The presenter answers through showSearchResults, which replaces the list the adapter reads. Item
 * callbacks either open detail screens or hand control back to the activity to show another
 * results page or animate an item.
 */
package com.eldatro.riskconsult.ui.consultation.search.all

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.ArticleHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.consultation.search.ContentAdapter
import com.eldatro.riskconsult.ui.consultation.search.SearchActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import kotlinx.android.synthetic.main.consultation_learn_data_search_all.*

class SearchAllFragment : BaseMVPFragment<SearchAllPresenterImpl>(), SearchAllContract.View {

    private val dataList by lazy { ArrayList<Any>() }
    private val adapter by lazy {
        ContentAdapter(
            mContext,
            dataList,
            {//查看更多
                this.mActivity.showMoreFragment(it.resType)
            }, { data ->//资讯
                when(data.resType){
                    // A resType of 8 opens the rich text screen with type 8, and a resType of 7
                    // opens it with type 5; any other resType does nothing.
                    8->{
                        RichTextActivity.start(mContext, data.id, 8, data.paragraphType)
                    }
                    7->{
                        RichTextActivity.start(mContext, data.id, 5, data.paragraphType)
                    }
                }
            }, {//文章
                ArticleHelper.openArticle(mContext, it.id, it.paragraphType, it.title, it.resType)
            }, { data ->//视频
                val intent = Intent(mContext, TVDetailsActivity::class.java)
                // The video screen is given only the item id, under the key "id".
                intent.putExtra("id", data.id)
                startActivity(intent)
            }, { data, targetView ->
                this.mActivity.addItemWithAnimation(data, targetView)
            }
        )
    }
    // This is set only when the host is a SearchActivity; the adapter callbacks that use it rely
    // on that host.
    private lateinit var mActivity: SearchActivity
    override fun getPresenter() = mPresenter
    private val mPresenter: SearchAllPresenterImpl by lazy { SearchAllPresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.consultation_learn_data_search_all

    override fun initView(view: View) {
        super.initView(view)

        // Pull-to-refresh and load-more are both turned off, so the list changes only through
        // showSearchResults.
        getRefreshLayout()?.setEnableRefresh(false)
        getRefreshLayout()?.setEnableLoadMore(false)

        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    override fun initData() {

    }

    override fun hideLoading() {

    }

    // The old results are replaced, not added to, so each search shows only its own results before
    // the whole list is redrawn.
    override fun showSearchResults(result: List<Any>) {
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun search(keyword: String?) {
        // A null or empty keyword returns early, so the results already on screen stay as they
        // are.
        if (keyword == null || TextUtils.isEmpty(keyword))
            return
        mPresenter.search(keyword)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is SearchActivity) {
            mActivity = activity
        }
    }

    companion object {
        fun newInstance(): Fragment = SearchAllFragment()
    }
}
