/*
 * Shows a paged list of week entries for the college id taken from the launching intent. The
 * presenter loads the entries 20 at a time. One page counter, `current`, is shared by the first
 * load in initView, by pull-to-refresh (which resets it to 1) and by load-more. Each reply
 * advances the counter and either replaces or extends `dataList`, which the adapter renders.
 * Tapping a row opens AspectWeekActivity with that row's week and the same college id.
 */
package com.eldatro.riskconsult.ui.college.aspect.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.college.aspect.article.AspectWeekActivity
import com.eldatro.riskconsult.ui.college.entity.AspectWeekBeen
import kotlinx.android.synthetic.main.college_activity_aspect_week_list.*

class AspectWeekListActivity : BaseMVPActivity<AspectWeekListPresenterImpl>(), AspectWeekListContract.View{

    companion object{
        /**
         * The extra key "collegeId" must match the key read by the lazy `collegeId` property
         * below.
         */
        fun start(context: Context, collegeId: String){
            val intent = Intent(context.applicationContext, AspectWeekListActivity::class.java)
            intent.putExtra("collegeId", collegeId)
            context.startActivity(intent)
        }
    }

    override fun getTitleText(): CharSequence? = "超声切面"

    override fun getLayoutId(): Int = R.layout.college_activity_aspect_week_list

    private val mPresenter by lazy { AspectWeekListPresenterImpl(this) }
    private val collegeId by lazy { intent.getStringExtra("collegeId") }
    // Holds the number of the next page to request, and 1 also means the next reply replaces the
    // list. For example, after the first reply it is 2, so load-more asks for page 2.
    private var current = 1
    private val dataList by lazy { mutableListOf<AspectWeekBeen>() }
    // The adapter is given this same `dataList`, so changing the list and then calling
    // notifyDataSetChanged is what updates the rows.
    private val adapter by lazy { AspectWeekListAdapter(this, dataList) {
        AspectWeekActivity.start(this, it.week.toString(), collegeId)
    } }
    
    fun hideEmpty() {}

    override fun showAspectWeekList(list: List<AspectWeekBeen>) {
        // This is tested before the increment, so a reply to page 1 (first load or refresh) drops
        // the old rows instead of appending to them.
        if(current == 1)
            dataList.clear()
        // The counter advances on every reply, even an empty one. For example, refresh sets it to
        // 1 and the reply moves it to 2.
        current++
        dataList += list
        adapter.notifyDataSetChanged()
        // The empty state depends on the whole accumulated list, not just this page.
        if(dataList.isEmpty())
            showEmpty()
        else showContent()
        // a full page means more items may follow
        getRefreshLayout()?.finishLoad(true, list.size == 20)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter
        // The first request goes out with `current` still at 1.
        getPresenter().loadList(collegeId, current)
    }

    override fun getPresenter(): AspectWeekListPresenterImpl {
        return mPresenter
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // The counter is reset before the request so that the reply clears the list rather than
        // appending.
        current = 1
        getPresenter().loadList(collegeId, current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // This uses `current` as the last reply left it, which is one past the page already shown.
        getPresenter().loadList(collegeId, current)
    }
}
