/*
 * Hosts the consultation review list with pull-to-refresh and paging, and leaves network work to
 * MessagePresenterImpl, which calls back into showReviewList and onSuggestResult. current holds
 * the next page to request. It is reset to 1 on refresh and advanced after each page arrives.
 * Tapping a row's button records that row, opens the suggestion dialog, and the text the dialog
 * returns is submitted for that row.
 */
package com.eldatro.riskconsult.ui.consultation.message

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.home.ConsultationSuggestDialog
import kotlinx.android.synthetic.main.activity_consultation_message.*

/**
 *   Action ：会诊回顾
 */
class MessageActivity : BaseMVPActivity<MessagePresenterImpl>(), MessageContract.View {

    companion object { }

    override fun getPresenter() = presenter
    // The JvmName keeps this property's generated getter from clashing with the getPresenter
    // override above.
    @get:JvmName("lazyPresenter") private val presenter: MessagePresenterImpl by lazy {
        MessagePresenterImpl(this)
    }

    var current = 1

    override fun getTitleText(): CharSequence?
        = "会诊回顾"


    override fun getLayoutId(): Int =
        R.layout.activity_consultation_message

    // The callback reads currentData, which the adapter callback sets before the dialog is shown;
    // resultType is fixed at 0.
    val suggestDialog by lazy {
        ConsultationSuggestDialog {
            RQSuggestBeen(
                currentData.id
            ).apply {
                msg = it
                resultType = 0
            }.let {
                presenter.submitSuggest(it)
            }
        }
    }

    // The adapter holds this same list instance, so changes made here appear after a notify call.
    val dataList by lazy {
        mutableListOf<ConsultationReviewBeen>()
    }

    val adapter by lazy {
        ConsultationReviewAdapter(
            this,
            dataList
        ) { data: ConsultationReviewBeen, position: Int ->
            currentData = data
            // Remembered so onSuggestResult(success) can mark and redraw the same row.
            currentPosition = position
            suggestDialog.show(
                supportFragmentManager,
                ConsultationSuggestDialog::class.java.simpleName,
                currentData.isExpert
            )
        }
    }

    // Set only by the row button callback; reading it before any button tap throws
    // UninitializedPropertyAccessException.
    lateinit var currentData: ConsultationReviewBeen
    var currentPosition: Int = 0

    override fun initListener() { }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        mRecyclerView.adapter = adapter
        presenter.loadList(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        presenter.loadList(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // current has already been advanced by the last showReviewList, so this requests the
        // following page.
        presenter.loadList(current)
    }

    // Marks the remembered row done: asSuggest always, and asComment too for non-expert rows, so
    // the redraw hides that row's button.
    override fun onSuggestResult(success: Boolean) {
        dataList[currentPosition].asSuggest = true
        if (!dataList[currentPosition].isExpert) dataList[currentPosition].asComment = true
        adapter.notifyItemChanged(currentPosition)
    }

    // Page 1 replaces the list and later pages append to it. For example, after the first page
    // current becomes 2, and the next load-more asks for page 2.
    override fun showReviewList(result: List<ConsultationReviewBeen>) {
        if (current == 1) {
            dataList.clear()
        }
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty())
            getStatusView()?.showEmpty()
        else
            getStatusView()?.showContent()
        // The second argument is true only when this page held the full 20 records the model
        // requests per page.
        getRefreshLayout()?.finishLoad(true, result.size == 20)
    }
}
