/*
 * Shows a paged list of question entries for one tab, chosen by the position argument, and reloads
 * it on refresh, load-more and app messages. Each load goes through the presenter with position,
 * the type filter, keywords and a page number, and the result comes back through showQAList.
 * current is shared state: the callers that start over set it to 1, and only showQAList moves it
 * forward, so load-more reuses the page number it left behind.
 */
package com.eldatro.riskconsult.ui.qa.qamultiple

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.QAContentAdapter
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import kotlinx.android.synthetic.main.fragment_qa_two.*

class QATwoFragment : BaseMVPFragment<QATwoPresenterImpl>(), QATwoContract.View {
    // The list is cleared only when the answer is for page 1, and then current is bumped for the
    // next load; for example, after a refresh current is 1, the rows are replaced and current
    // becomes 2, so the next load-more asks for page 2.
    override fun showQAList(datas: MutableList<QAContentBeen>) {
        dismissLoading()
        if (current == 1) dataList.clear()
        current++
        dataList.addAll(datas)
        adapterLazy.value.notifyDataSetChanged()
        if (dataList.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
        // a full page (20 items) means more can be loaded
        getRefreshLayout()?.finishLoad(true,datas.size == 20)
    }

    companion object {
        /**
         * The tab position is stored in arguments, and positionLazy reads it back with 0 as the
         * fallback.
         */
        fun newInstance(position: Int) = QATwoFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
            }
        }
    }

    /**
     * 搜索关键词
     */
    private var keyWords :String? = null

    private val presenterLazy = lazy { QATwoPresenterImpl(this) }

    private var typeId : String? = null //问题类型
    private var current :Int = 1//当前页数

    private val checkBigPictureLazy = lazy { CheckBigPictureDialog() }

    // The adapter is handed dataList when it is built, and showQAList changes that list in place
    // before notifying. The first callback opens the detail screen for a tapped entry, and the
    // second shows the image viewer at index i of the list it receives.
    private val adapterLazy = lazy {
        QAContentAdapter(
            mContext,
            dataList,
            9998,
            {qaContentBeen,_ ->
                //查看详情
                toComment(qaContentBeen)
            },
            {dataList,i ->
                //查看大图
                checkBigPictureDialog.show(childFragmentManager,dataList,i)
            }
        )
    }

    private val dataListLazy = lazy {
        mutableListOf<QAContentBeen>()
    }

    private val positionLazy = lazy {
        arguments?.getInt("position", 0) ?: 0
    }

    private val position by positionLazy

    private val dataList by dataListLazy

    private val adapter by adapterLazy

    private val checkBigPictureDialog by checkBigPictureLazy

    override fun getPresenter(): QATwoPresenterImpl = presenterLazy.value

    override fun getLayoutId(): Int = R.layout.fragment_qa_two

    override fun initView(view: View) {
        super.initView(view)
        contentRcy.layoutManager = LinearLayoutManager(mContext)
        contentRcy.adapter = adapter
    }

    // The loading view is shown only for a first page. Keywords are sent as null here, while
    // refresh, load-more and the message handlers send the stored keyWords.
    override fun lazyLoad() {
        //显示Loading
        if (current == 1) showLoading()
        getPresenter().loadQAList(
            position,
            typeId,
            null,
            current
        )
    }

    fun onFirstVisible() { }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        getPresenter().loadQAList(
            position,
            typeId,
            keyWords,
            current
        )
    }

    // current is not reset here, because it already holds the next page number set by the last
    // showQAList.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        getPresenter().loadQAList(
            position,
            typeId,
            keyWords,
            current
        )
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            //筛选
            MsgEvent.QA_CHOOSE_LABLE ->{
                // TextUtils.isEmpty counts both null and "" as empty, so clearing the filter
                // stores null and the request goes out without a type.
                val id = msgEvent["id"] as String?
                typeId = if (TextUtils.isEmpty(id)) null else id
                showLoading()
                current = 1
                getPresenter().loadQAList(position,typeId,keyWords,current)
            }
            //刷新
            MsgEvent.QA_PUT_QUESTION ->{
                showLoading()
                current = 1
                getPresenter().loadQAList(position,typeId,keyWords,current)
            }
            // Reloads page 1 without showing the loading view.
            MsgEvent.QA_DETAILS_BACK ->{
                current = 1
                getPresenter().loadQAList(position,typeId,keyWords,current)
            }
            MsgEvent.QA_COMMENT ->{
                LogUtils.e("QA_COMMENT","lllllllll")
                // Only tabs at position 0 and 1 reload after a comment event; any other position
                // keeps its list as it is.
                if (position == 0 || position == 1){
                    when(position){
                        0 ->{
                            current = 1
                            getPresenter().loadQAList(position,typeId,keyWords,current)
                        }
                        1 ->{
                            current = 1
                            getPresenter().loadQAList(position,typeId,keyWords,current)
                        }
                    }
                }
            }
            //搜索
            MsgEvent.QA_PUT_KEYWORD ->{
                // The keyword is kept and reused by later refreshes, load-more and filter reloads
                // until another keyword event replaces it.
                keyWords = msgEvent["keyWords"] as String?
                current = 1
                getPresenter().loadQAList(position,typeId,keyWords,current)
            }
        }
    }

    /**
     * 查看详情
     */
    private fun toComment(been: QAContentBeen) {
        CommentActivity.start(mContext,been.id,9999,"问题详情")
    }
}
