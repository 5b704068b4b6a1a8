/*
 * Shows the study material of one exam as a refreshable list. initView reads the exam id from the
 * arguments and asks the presenter to load the data, and each result or pull-to-refresh replaces
 * the contents of the list that the adapter shares. Tapping a row opens a type list, a video page
 * or a rich-text page. A finish event marks matching rows as studied.
 */
package com.eldatro.riskconsult.ui.score.exam.data.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.base.mvp.finishRefreshLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.score.exam.data.type.DataTypeActivity
import com.eldatro.riskconsult.ui.score.exam.entity.ExamDataBeen
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity

class LearnDataListFragment :
    BaseMVPFragment<LearnDataListPresenterImpl>(),
    LearnDataListContract.View {

    companion object{
        /**
         * The exam id goes into the arguments so it survives fragment recreation, and initView
         * reads it back under the same key.
         */
        fun newInstance(examId: String): LearnDataListFragment {
            return LearnDataListFragment().apply {
                arguments = Bundle().apply {
                    putString("examId", examId)
                }
            }
        }
    }

    private lateinit var examId: String
    /**
     * The adapter is given this one list instance, so later updates must change it in place and
     * then notify the adapter.
     */
    private val dataList by lazy { mutableListOf<ExamDataBeen>() }
    private val adapter by lazy {
        // The first callback opens the type list for the row's article type and title, and the
        // second opens the item itself.
        LearnDataListAdapter(requireContext(), dataList, { data, _ ->
            DataTypeActivity.start(requireContext(),examId, data.articleType, data.title)
        }, { data, _ ->
            if(data.articleType == 9){
                // Article type 9 opens the video page with the exam id and a learnData flag
                // instead of a rich-text page.
                val intent = Intent(requireContext(), TVDetailsActivity::class.java)
                intent.putExtra("id", data.id)
                intent.putExtra("learnData", true)
                intent.putExtra("examId", examId)
                startActivity(intent)
            } else {
                // Maps the exam data article type to the rich text page type
                val articleType = when(data.articleType){
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    // Most types pass through unchanged, but 5 and 7 swap and 14 to 17 are
                    // renumbered, so 15 opens as 13. Any type not listed, such as 10, becomes 0.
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
                RichTextActivity.start(requireContext(), data.id, articleType, data.paragraphType, null, 0, true, examId)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_learn_data

    override fun initView(view: View) {
        super.initView(view)
        // A missing argument leaves examId empty instead of failing, and the request is still sent
        // with it.
        examId = arguments?.getString("examId")?:""
        getRefreshLayout()?.setEnableRefresh(true)
        // Load more stays off because the whole list arrives in one call.
        getRefreshLayout()?.setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            adapter = this@LearnDataListFragment.adapter
            presenter.loadData(examId)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        presenter.loadData(examId)
    }

    override fun getPresenter() = presenter
    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the getPresenter
     * override above.
     */
    @get:JvmName("lazyPresenter") private val presenter: LearnDataListPresenterImpl by lazy { LearnDataListPresenterImpl(this) }

    override fun showExamData(list: List<ExamDataBeen>) {
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // This ends the refresh started by onRefresh, and an empty result switches the status view
        // to its empty state.
        getRefreshLayout()?.finishRefreshLoad(true, false)
        if(dataList.isEmpty()) getStatusView()?.showEmpty()
        else getStatusView()?.showContent()
    }

    override fun initListener() {

    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        if(event.event == MsgEvent.LEARN_DATA_FINISH){
            // Every row whose id equals the finished item's indexId is flagged as studied in
            // place. No rows are added or removed, so a full notify only redraws them.
            val indexId = event["indexId"] as String
            val newList = mutableListOf<ExamDataBeen>().apply {
                dataList.forEach { item ->
                    if (indexId == item.id) add(item)
                }
            }
            newList.forEach {
                it.asStudy = true
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun lazyLoad() {

    }

}
