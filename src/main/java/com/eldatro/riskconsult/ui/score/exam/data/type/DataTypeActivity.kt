/*
 * Shows a paged list of exam study items of one article type and opens the tapped item. The start
 * helper puts the exam id, article type and title into the intent, and initData reads them before
 * the first request, so refresh and load-more must not run before initData. Each request goes
 * through the presenter, which calls back showDataList; that method either replaces or extends the
 * list and advances the page counter. A tapped item of type 9 opens the video details screen, and
 * any other type opens the rich text screen with a translated page type.
 */
package com.eldatro.riskconsult.ui.score.exam.data.type

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.score.exam.data.list.LearnDataListAdapter
import com.eldatro.riskconsult.ui.score.exam.entity.ExamDataBeen
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import kotlinx.android.synthetic.main.activity_data_type.*

class DataTypeActivity : BaseMVPActivity<DataTypePresenterImpl>(), DataTypeContract.View {

    override fun getTitleText(): CharSequence? = intent.getStringExtra("title")

    @get:JvmName("lazyPresenter") private val presenter by lazy { DataTypePresenterImpl(this) }
    override fun getPresenter(): DataTypePresenterImpl = presenter

    override fun getLayoutId(): Int = R.layout.activity_data_type

    override fun initListener() {}

    lateinit var examId:String
    var articleType:Int = 0
    // The next page to request: it starts at 1 and goes up by one after each successful load, so
    // load-more can send it unchanged.
    private var current: Int = 1

    private val dataList by lazy { mutableListOf<ExamDataBeen>() }
    private val adapter by lazy {
        LearnDataListAdapter(
            this,dataList,
            { _, _ -> },
            { been, _ ->
                if (been.articleType == 9){
                    // The video screen gets the item id, the learnData flag and the exam id.
                    val i = Intent(this, TVDetailsActivity::class.java)
                    i.putExtra("id",been.id)
                    i.putExtra("learnData",true)
                    i.putExtra("examId",examId)
                    startActivity(i)
                }else {
                    // Map the article type to the rich text page type
                    val type = when (been.articleType) {
                        // Most types keep their number. Types 5 and 7 swap, and 14 to 17 become
                        // 10, 13, 11 and 12, so a type 15 item opens page type 13; any type not
                        // listed gives 0.
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        4 -> 4
                        5 -> 7
                        6 -> 6
                        7 -> 5
                        8 -> 8
                        9 -> 9
                        14 -> 10
                        15 -> 13
                        16 -> 11
                        17 -> 12
                        18 -> 18
                        else -> 0
                    }
                    RichTextActivity.start(
                        this,
                        been.id,
                        type,
                        been.paragraphType,
                        learnData = true,
                        examId = examId
                    )
                }
            })
    }


    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The !! throws if the extra is absent; start always sets it.
        examId = intent.getStringExtra("examId")!!
        articleType = intent.getIntExtra("articleType",0)

        mRecyclerView.adapter = adapter

        presenter.loadDataList(examId,articleType,current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Going back to page 1 makes showDataList clear the old items and not append to them.
        current = 1
        presenter.loadDataList(examId,articleType,current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // current already points past the last page loaded, so no increment is needed here.
        presenter.loadDataList(examId,articleType,current)
    }

    override fun showDataList(beens: List<ExamDataBeen>) {
        // Only a first-page result replaces the list; later pages are added to the end.
        if (current == 1){
            dataList.clear()
        }
        current++
        dataList.addAll(beens)
        adapter.notifyDataSetChanged()

        // An empty list after loading shows the empty state and not a blank list.
        if (dataList.isEmpty()){
            getStatusView()?.showEmpty()
        }else{
            getStatusView()?.showContent()
        }
        // A full page of 20, the size the model asks for, tells the refresh layout that more may
        // follow; for example, 13 items mean the last page was reached.
        getRefreshLayout()?.finishLoad(true,beens.size == 20)
    }

    companion object{
        fun start(context: Context,examId:String,articleType: Int, title:String){
            context.startActivity(Intent(context.applicationContext,DataTypeActivity::class.java).apply {
                putExtra("examId",examId)
                putExtra("articleType",articleType)
                putExtra("title",title)
            })
        }
    }
}
