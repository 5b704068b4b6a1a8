/*
 * Shows a paged list of system messages. lazyLoad, pull-to-refresh and load-more each ask the
 * presenter for page current, and the presenter answers through showSystemMsgs. That method
 * replaces the list on page 1 or appends on later pages, then advances current. Tapping a message
 * parses its extParameters JSON into PushMsgBeen and opens a screen chosen by messType.
 */
package com.eldatro.riskconsult.ui.mine.message.systemmessage

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.google.gson.Gson
import com.dratetix.lib_common.utils.LogUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.PushMsgBeen
import com.eldatro.riskconsult.entity.commont.SystemMsgBeen
import com.eldatro.riskconsult.ui.activity.DynamicDetailsActivity
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import com.eldatro.riskconsult.ui.qa.special.home.MeetProfessorHomeActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import kotlinx.android.synthetic.main.fragment_system_msg.*

class SystemMsgFragment:
    BaseMVPFragment<SystemMsgPresenterImpl>(),
    SystemMsgContract.View {
    override fun getPresenter() = presenter
    // JvmName renames the generated getter of this delegated property so that, on the JVM, it does
    // not clash with the getPresenter() override above.
    @get:JvmName("lazyPresenter") private val presenter: SystemMsgPresenterImpl by lazy { SystemMsgPresenterImpl(this) }

    override fun getLayoutId(): Int
        = R.layout.fragment_system_msg

    companion object{
        fun newInstance(): SystemMsgFragment {
            return SystemMsgFragment()
        }
    }

    // The 1-based number of the next page to request. onRefresh resets it to 1, and showSystemMsgs
    // increments it after each page it keeps.
    private var current = 1
    private val dataList by lazy { mutableListOf<SystemMsgBeen>() }
    // The adapter is given the same dataList instance. Changing dataList and then calling
    // notifyDataSetChanged is therefore enough to update the rows.
    private val adapter by lazy {
        SystemMsgAdapter(mContext, dataList){ item ->
            val extParameters = Gson().fromJson(item.extParameters, PushMsgBeen::class.java)
            LogUtils.e("extParameters->${item.extParameters}", "SystemMsgFragment")
            LogUtils.e("msgBeen->$extParameters", "SystemMsgFragment")
            // Only messType values 1, 5, 7 and 9 open a screen. Any other value makes a tap do
            // nothing.
            when(item.messType){
                1->{//科普
                    // Article type 9 goes straight to the video detail page. Every other type goes
                    // through the mapping below to the rich text page.
                    if (extParameters.atcType == 9)
                        mContext.startActivity(Intent(mContext, TVDetailsActivity::class.java).apply {
                            putExtra("id", extParameters.indexId)
                        })
                    else{
                        // maps the pushed article type to the rich text page type
                        val knowledgeType = when (extParameters.atcType) {
                            // For example, atcType 5 becomes knowledge type 7, 7 becomes 5, and 14
                            // becomes 10. Any unlisted type becomes 0.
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
                        RichTextActivity.start(mContext, extParameters.indexId, knowledgeType, extParameters.paragraphType)
                    }
                }
                5->{//动态
                    DynamicDetailsActivity.start(mContext, extParameters.talkId, 0, false)
                }
                7->{//问答
                    CommentActivity.start(mContext, extParameters.questionId, 9999, "问题详情")
                }
                9->{//咨询
                    MeetProfessorHomeActivity.start(mContext, extParameters.userId)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initView() {

    }

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // No reset is needed here: current already points to the page after the last one shown.
        presenter.loadMessages(current)
    }

    override fun lazyLoad() {
        showLoading()
        presenter.loadMessages(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Going back to page 1 makes showSystemMsgs clear the old list before showing the new
        // results.
        current = 1
        presenter.loadMessages(current)
    }

    override fun showSystemMsgs(datas: List<SystemMsgBeen>) {
        LogUtils.e("$datas", "SystemMsgFragment")
        // On the first page the list is cleared. If that page is empty, the empty state is shown
        // and loading ends with no more pages. The early return leaves current at 1, so the next
        // load asks for page 1 again.
        if (current == 1){
            dataList.clear()
            if (datas.isEmpty()) {//空值
                showEmpty()
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        // For example, after page 1 arrives with 20 items, current becomes 2, and the next
        // load-more requests page 2.
        current++
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // The second argument is true only when exactly 20 items arrived, which is the page size
        // the model requests. A page of 13 items therefore ends paging.
        getRefreshLayout()?.finishLoad(true, datas.size == 20)
    }
}
