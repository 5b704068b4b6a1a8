/*
 * Shows a consultation's attached articles in a paged list, lets the user delete one after a
 * confirmation dialog, and submits a written suggestion from the toolbar's right button. The id
 * extra set by start drives both the article loads and the suggestion request. Each action goes
 * through the presenter, which calls the model and answers through showArticleList, onDeleteResult
 * or showSubmitResult. The field current holds the next page to ask for, and a search event resets
 * it to 1 and reloads.
 */
package com.eldatro.riskconsult.ui.consultation.suggest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.consultation.details.LearnDataAdapter
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen
import com.eldatro.riskconsult.ui.consultation.search.SearchActivity
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import kotlinx.android.synthetic.main.activity_consultation_suggest.*

class ConsultationSuggestActivity : BaseMVPActivity<ConsultationSuggestPresenterImpl>(),
    ConsultationSuggestContract.View {

    private val mPresenter by lazy { ConsultationSuggestPresenterImpl(this) }
    // Read lazily from the launching intent, where start puts it. It is used for paging, for the
    // search screen and as the first field of the submit request.
    private val id: String by lazy { intent.getStringExtra("id") }
    // One request object is reused for every submit. Only msg is overwritten from the text field,
    // and the other two fields stay at "" and 0.
    private val rqParams by lazy { RQSuggestBeen(id, "", 0) }
    private val dataList by lazy { ArrayList<TCArticleBeen>() }
    private val adapter by lazy {
        // The callback gets the tapped item and its row. The row is stored before the dialog opens
        // so that onDeleteResult can remove that same row later.
        LearnDataAdapter(this, dataList, true) { data, position ->
            this.currentPosition = position
            HintDialog.Builder(this)
                .setTitle("确定删除？")
                .setLeftButton("取消")
                .setRightButton("确定",object :HintDialog.OnClickListener{
                    override fun onClick(view: View) {
                        // Only the right-hand button deletes, by the item's dgId. The list itself
                        // is left alone until the server answers.
                        getPresenter().deleteArticle(data.dgId)
                    }
                })
                .show(supportFragmentManager)
        }
    }
    // Row waiting for delete confirmation. Each tap overwrites it, so it always holds the row
    // tapped last.
    private var currentPosition = 0

    companion object {
        fun start(context: Context, id: String) {
            val intent =
                Intent(context.applicationContext, ConsultationSuggestActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun getRightText(): CharSequence? {
        return "提 交"
    }

    override fun getRightClickListener(): View.OnClickListener? {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The text is copied into the shared request before the check. An empty field
                // therefore stops with a toast and sends nothing.
                rqParams.msg = edtSuggest.text.toString()
                if (TextUtils.isEmpty(rqParams.msg)) {
                    ToastUtils.getInstance().show("请填写建议！")
                    return
                }
                getPresenter().submitSuggest(rqParams)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_consultation_suggest
    }

    override fun getTitleText(): CharSequence? {
        return "会诊意见"
    }

    override fun getPresenter() = mPresenter

    override fun showLoading(isLoading: Boolean) = if (isLoading) showLoading() else hideLoading()

    override fun onDeleteResult(success: Boolean) {
        if (success) {
            // Removes the stored row only on success. A false result leaves the list as it was.
            dataList.removeAt(currentPosition)
            adapter.notifyDataSetChanged()
        }
    }

    override fun showSubmitResult(success: Boolean) {
        // Returns result code 9999 to the caller and closes the screen.
        setResult(9999)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Pull-to-refresh is off, so page 1 is only fetched again through the search event.
        getRefreshLayout()?.setEnableRefresh(false)
        tvChooseData.setOnClickListener {
            SearchActivity.start(this, id)
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = adapter
        getPresenter().loadArticles(id, current)
    }

    override fun initListener() {

    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            // reload the list from the first page
            MsgEvent.TC_SEARCH_SEARCH -> {
                // With current reset, the reply comes back as page 1, and showArticleList clears
                // the old rows before adding the new ones.
                current = 1
                getPresenter().loadArticles(id, current)
            }
        }
    }

    // Next page number to request. It starts at 1 and is set to one past each returned page, so
    // after page 2 arrives it becomes 3.
    var current = 1

    override fun showArticleList(result: BaseListBeen<TCArticleBeen>) {
        // Page 1 replaces the list, and any later page is appended.
        if(result.current == 1)
            dataList.clear()
        current = result.current + 1
        dataList.addAll(result.records)
        adapter.notifyDataSetChanged()
        // Ends the layout's loading state and passes hasMore, so loading more can stop after the
        // last page.
        getRefreshLayout()?.finishLoad(true, result.hasMore())
    }
}
