/*
 * Lists the articles for one week of one college in a paged, refreshable list. The presenter
 * fetches pages of 20 and calls showAspectWeekDetail, which replaces or appends rows and advances
 * the page counter. Tapping a row opens that article.
 */
package com.eldatro.riskconsult.ui.college.aspect.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.ArticleHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.college.entity.AspectWeekListBeen
import kotlinx.android.synthetic.main.college_activity_aspect_week.*

class AspectWeekActivity : BaseMVPActivity<AspectWeekPresenterImpl>(),
    AspectWeekContract.View {

    companion object {
        /**
         * The extra keys here must match the ones read by week and collegeId below.
         */
        fun start(context: Context, week: String, collegeId: String) {
            val intent = Intent(context.applicationContext, AspectWeekActivity::class.java)
            intent.putExtra("week", week)
            intent.putExtra("collegeId", collegeId)
            context.startActivity(intent)
        }
    }

    // The JvmName keeps the generated getter from clashing with the getPresenter override.
    @get:JvmName("lazyPresenter") private val presenter: AspectWeekPresenterImpl
            by lazy { AspectWeekPresenterImpl(this) }
    override fun getPresenter() = presenter
    private val week: String by lazy {
        intent.getStringExtra("week")
    }
    private val collegeId: String by lazy {
        intent.getStringExtra("collegeId")
    }
    override fun onRetry() {}
    override fun getTitleText(): CharSequence? = "超声切面"
    override fun getLayoutId(): Int = R.layout.college_activity_aspect_week
    // The next page to request, starting at 1. It is advanced only after a page arrives.
    private var current: Int = 1
    private val dataList: MutableList<AspectWeekListBeen> by lazy { mutableListOf<AspectWeekListBeen>() }
    private val adapter: AspectWeekAdapter by lazy {
        AspectWeekAdapter(this, dataList) {
            ArticleHelper.openArticle(
                this,it.articleId,
                it.paragraphType,
                it.name,
                it.articleType.toInt(),
                1111,
                it.aspectTypeId
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(this,
            RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = adapter
        presenter.loadAspectWeek(collegeId, week, current)
    }

    override fun onRefresh(refreshable: RefreshLayout) {
        super.onRefresh(refreshable)
        // Resetting to 1 makes the next result replace the list instead of appending to it.
        current = 1
        presenter.loadAspectWeek(collegeId, week, current)
    }

    override fun onLoadMore(refreshable: RefreshLayout) {
        super.onLoadMore(refreshable)
        // Reuses current, which already points past the last page received.
        presenter.loadAspectWeek(collegeId, week, current)
    }

    // Worked example: page 1 with 20 rows clears the list, shows 20 and sets current to 2. A
    // following page of 7 appends to make 27 and sets current to 3.
    override fun showAspectWeekDetail(list: MutableList<AspectWeekListBeen>) {
        if (current == 1) {
            dataList.clear()
        }
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
        // A full page of 20, the size the model requests, means more may follow; a shorter page
        // ends load-more.
        getRefreshLayout()?.finishLoad(true, list.size == 20)
    }

}
