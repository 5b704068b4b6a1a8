/*
 * Shows a searchable list of downloadable items and lets the user request one by email. initView
 * wires up the search box and list, then runs a first search. The presenter answers through
 * showDownloadList, which refills the dataList that the adapter shares. Tapping an item's download
 * action asks the presenter for download info. showDownloadInfo then opens DownloadDialog or shows
 * the returned message. The dialog's confirm passes id and email to sendToEmail, and the outcome
 * comes back in onDownloadResult.
 */
package com.eldatro.riskconsult.ui.download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.DownloadAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.Bo
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen
import com.eldatro.riskconsult.ui.activity.MultipleSearchTwoActivity
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.activity.TestWebActivity
import com.eldatro.riskconsult.ui.download.record.DownloadRecordActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import kotlinx.android.synthetic.main.activity_download.*

class DownloadActivity : BaseMVPActivity<DownloadPresenterImpl>(), DownloadContract.View {

    companion object {
        fun start(context: Context){
            val intent = Intent(context.applicationContext,DownloadActivity::class.java)
            context.startActivity(intent)
        }
    }

    // The toast text follows the success flag, so only a successful result tells the user to
    // check their email.
    override fun onDownloadResult(success: Boolean) {
        if (success) ToastUtils.getInstance().show("下载成功,稍后请注意邮箱查收")
        else ToastUtils.getInstance().show("下载失败,请稍后重试")
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: DownloadPresenterImpl by lazy { DownloadPresenterImpl(this) }
    private val downloadDialog by lazy {
         // Built once and reused for every item; its confirm callback forwards the item id and the
         // typed email to the presenter.
         DownloadDialog { id, email -> mPresenter.sendToEmail(id, email) }
    }
    override fun getRightText(): CharSequence? = "下载记录"

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
            DownloadRecordActivity.start(this)
        }

    override fun getLayoutId(): Int = R.layout.activity_download

    override fun getTitleText(): CharSequence? = "下载记录"

    private val dataList by lazy { mutableListOf<Bo>() }
    override fun showDownloadList(result: List<Bo>) {
        // Clears and refills in place instead of assigning a new list, because the adapter holds
        // this same list instance.
        this@DownloadActivity.dataList.clear()
        this@DownloadActivity.dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty()){
            getStatusView()?.showEmpty()
        }else getStatusView()?.showContent()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Refresh and load-more are both off, so new data arrives only through search.
        getRefreshLayout()?.setEnableRefresh(false)
        getRefreshLayout()?.setEnableLoadMore(false)
        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = edtSearch.text.toString()
                mPresenter.search(keyword)
                closeKeyBord(edtSearch)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        ivDelete.setOnClickListener {
            // Clearing the text does not search again; the list keeps its last results until the
            // next search action.
            edtSearch.setText(null)
        }

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter

        // Runs before the user has typed anything, using keyword's initial value.
        mPresenter.search(keyword)
    }

    /**作为全文搜索的关键字*/
    private var keyword: String = ""

    private val adapter by lazy {
        // The first handler opens MultipleSearchTwoActivity with the current keyword and the
        // item's headType. The second opens a screen chosen by resType, and the third asks the
        // presenter for download info on that item.
        DownloadAdapter(this,dataList,{ data, _ ->
            MultipleSearchTwoActivity.start(this, keyword, data.headType, 9998)
        },{ data, _ ->
            when (data.resType) {
                // resType 0 to 4 are passed straight through to RichTextActivity; a value not
                // listed in this when does nothing.
                0 -> RichTextActivity.start(this, data.id, data.resType, data.paragraphType)
                1 -> RichTextActivity.start(this, data.id, data.resType, data.paragraphType)
                2 -> RichTextActivity.start(this, data.id, data.resType, data.paragraphType)
                3 -> RichTextActivity.start(this, data.id, data.resType, data.paragraphType)
                4 -> RichTextActivity.start(this, data.id, data.resType, data.paragraphType)
                9 -> {
                    val intent = Intent(this, TVDetailsActivity::class.java)
                    intent.putExtra("id", data.id)
                    startActivity(intent)
                }
                // These types open RichTextActivity under a different type code: 14 becomes 10, 15
                // becomes 13 and 16 becomes 11.
                14 -> RichTextActivity.start(this, data.id, 10, data.paragraphType)
                15 -> RichTextActivity.start(this, data.id, 13, data.paragraphType)
                16 -> RichTextActivity.start(this, data.id, 11, data.paragraphType)
                17 -> TestWebActivity.start(this,data.id,data.title)
            }
        }
        ) { data, _ ->
            mPresenter.getDownloadInfo(data)
        }
    }

    override fun initData() {

    }


    // asDown decides whether the dialog opens. If it does, the dialog gets the item's id and coin
    // cost, the earlier-download flag and the email on file; otherwise the server's msg is
    // toasted.
    override fun showDownloadInfo(result: DownloadInfoBeen,data: Bo) {
        if(result.asDown){
            downloadDialog.show(supportFragmentManager,DownloadDialog::class.java.simpleName,data.id,data.coin,result.asDowned,result.email)
        }else ToastUtils.getInstance().show(result.msg)
    }
}
