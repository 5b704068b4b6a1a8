/*
 * Shows a paged list of aspect entries for one type id and opens an article when an entry is
 * tapped. The type id arrives as an intent extra set by start(). Each load, refresh and load-more
 * sends the type id and the page counter to the presenter, and results come back through
 * showAspectAxisList. That callback owns the paging state: it clears the list on page 1, advances
 * the counter, refreshes the adapter, chooses the empty or content view and closes the refresh
 * layout.
 */
package com.eldatro.riskconsult.ui.college.aspect.directory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.LogUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.ArticleHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen
import kotlinx.android.synthetic.main.college_activity_aspect_directory.*

class DirectoryActivity : BaseMVPActivity<DirectoryPresenterImpl>(), DirectoryContract.View {

    override fun getLayoutId(): Int = R.layout.college_activity_aspect_directory

    companion object {
        fun start(context: Context, typeId: String) {
            context.startActivity(
                Intent(context.applicationContext, DirectoryActivity::class.java).apply {
                    putExtra("typeId", typeId)
                }
            )
        }
    }

    override fun getTitleText(): CharSequence
        = "超声切面"

    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter by lazy {
        DirectoryPresenterImpl(this)
    }

    // Read on first access from the extra that start() writes under the same key.
    private val typeId : String by lazy {
        intent.getStringExtra("typeId")
    }


    private val dataList by lazy {
        arrayListOf<CollegeDetailsBeen.AspectAxisBeen>()
    }

    // Next page to request, starting at 1; it only advances when a page arrives in
    // showAspectAxisList.
    private var current = 1

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        LogUtils.e("typeId->$typeId","DirectoryActivity")
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        presenter.loadDirectory(typeId,current)
    }

    override fun onRetry() {

    }

    private val adapter by lazy {
        DirectoryAdapter(this,dataList){
            // Passes the tapped entry's fields and this screen's typeId through to the article
            // screen.
            ArticleHelper.openArticle(
                this,
                it.articleId,
                it.paragraphType,
                it.aspectDescription,
                it.articleType.toInt(),
                pageFlag = 1111,pageTag = typeId
            )
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting to 1 makes the next arriving page replace the list instead of appending to it.
        current = 1
        presenter.loadDirectory(typeId,current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // No reset here: current was already advanced past the last shown page, so this asks for
        // the next one.
        presenter.loadDirectory(typeId,current)
    }

    // Example: page 1 with 20 items clears the list, sets current to 2 and allows more loading. A
    // load-more returning 5 items appends them, sets current to 3 and ends further loading.
    override fun showAspectAxisList(list: MutableList<CollegeDetailsBeen.AspectAxisBeen>) {
        if(current == 1) {
            dataList.clear()
        }
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty()){
            showEmptyView()
        }else{
            showContent()
        }
        // A full page of 20 means more may follow
        getRefreshLayout()?.finishLoad(true,list.size == 20)
    }
}
