/*
 * Shows paged search results for one result category, headType, for a keyword taken from the
 * fragment arguments or passed in later through search. Each request goes to the presenter with
 * the page counter current. The presenter answers through showMoreResults, which replaces the list
 * on page 1, appends on later pages, and advances current. Pull-to-refresh is turned off, so
 * further pages come only from onLoadMore. The adapter holds the same dataList instance, so that
 * list is changed in place and the adapter is then notified.
 */
package com.eldatro.riskconsult.ui.consultation.search.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.ArticleHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.consultation.search.ContentAdapter
import com.eldatro.riskconsult.ui.consultation.search.SearchActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import kotlinx.android.synthetic.main.consultation_learn_data_search_more.*

class SearchMoreFragment :
    BaseMVPFragment<SearchMorePresenterImpl>(),
    SearchMoreContract.View{

    companion object{
        /**
         * These arguments are read later: headType by the lazy delegate and keyword in initData.
         */
        fun newInstance(headType: Int,keyword:String?) :Fragment{
            val fragment = SearchMoreFragment()
            val bundle = Bundle()
            bundle.putInt("headType",headType)
            bundle.putString("keyword",keyword)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.consultation_learn_data_search_more
    private val mPresenter by lazy { SearchMorePresenterImpl(this) }
    override fun getPresenter(): SearchMorePresenterImpl = mPresenter

    lateinit var mActivity: SearchActivity
    // Missing arguments give headType 0, which uses the 20-item page size in showMoreResults.
    private val headType by lazy { arguments?.getInt("headType",0)?:0 }
    val dataList by lazy { mutableListOf<Any>() }
    // Lazy, so requireContext runs only at first use in initView, once the fragment is attached.
    private val adapter by lazy {
        ContentAdapter(
            context = requireContext(),
            dataList = dataList,
            onHeadItemClick = {},
            onRiskInformationItemClick = {
                //风险资讯
                when (it.resType) {
                    // Only resType 7 and 8 open a screen; any other value is ignored.
                    7 -> RichTextActivity.start(requireContext(),it.id,5,it.paragraphType)
                    8 -> RichTextActivity.start(requireContext(),it.id,8,it.paragraphType)
                }
            },
            onDataItemClick = { bean->
                ArticleHelper.openArticle(requireContext(),bean.id,bean.paragraphType,bean.title,bean.resType)
            },
            onVideoItemClick = { bean ->
                val intent = Intent(requireContext(), TVDetailsActivity::class.java)
                intent.putExtra("id", bean.id)
                startActivity(intent)
            },
            onSelectItem = { listener, it ->
                mActivity.addItemWithAnimation(listener, it)
            }
        )
    }

    fun search(keyword:String?){
        // Resetting current to 1 makes showMoreResults clear the old results before adding the new
        // ones.
        current = 1
        this.keyword = keyword
        getPresenter().searchMore(keyword,headType,current,null)
    }

    var keyword :String? = null
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A host of any other type leaves mActivity unset.
        when (activity) {
            is SearchActivity -> mActivity = activity
        }
    }

    override fun showEmpty() {
    }

    override fun initView(view: View) {
        super.initView(view)
        getRefreshLayout()?.setEnableRefresh(false)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = adapter
    }

    override fun initData() {
        keyword = arguments?.getString("keyword")
        getPresenter().searchMore(keyword,headType,current,null)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    var current = 1
    override fun showMoreResults(datas: List<Any>) {
        // Example: with headType 3, page 1 returns 20 rows, so the list is cleared, the 20 rows
        // are added, current becomes 2 and another load is allowed.
        if (current==1){
                dataList.clear()
                if (datas.isEmpty()){
                    showEmpty()
                    // An empty first page returns early, so current stays 1 and loading more is
                    // ended.
                    return getRefreshLayout()?.finishLoad(true,false)?:Unit
                }
            }
            current++
            dataList.addAll(datas)
            adapter.notifyDataSetChanged()
        // more pages may follow only when a full page came back
        when(headType) {
            // Here a full page is 150 items: 150 returned allows another load, while 149 ends it.
            7,8 -> getRefreshLayout()?.finishLoad(true,datas.size == 150)
            else -> getRefreshLayout()?.finishLoad(true,datas.size == 20)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // current already points at the next page, because showMoreResults advanced it.
        getPresenter().searchMore(keyword,headType,current,null)
    }
}
