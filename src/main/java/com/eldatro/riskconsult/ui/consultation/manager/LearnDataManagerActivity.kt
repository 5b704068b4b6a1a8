/*
 * A screen that lists the articles belonging to one id, page by page, and in manage mode lets rows
 * be deleted and new ones added through the search screen. initView requests page 1 from the
 * presenter, and the presenter passes the result to showArticleList. That method fills dataList,
 * which the adapter shares. A delete tap opens a confirm dialog, the presenter sends the delete,
 * and showDeleteStatus then drops the row. A TC_SEARCH_SEARCH message event starts the load again
 * from page 1.
 */
package com.eldatro.riskconsult.ui.consultation.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.consultation.details.LearnDataAdapter
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen
import com.eldatro.riskconsult.ui.consultation.search.SearchActivity
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import kotlinx.android.synthetic.main.activity_consultation_learn_data_manager.*

/**
 * 资料管理页
 */
class LearnDataManagerActivity:
    BaseMVPActivity<LearnDataManagerPresenterImpl>(),
    LearnDataManagerContract.View {
    companion object {
        /**
         * Puts the "id" and "showDelete" extras in the Intent; the lazy id and showDelete fields
         * read them back under the same keys.
         */
        fun start(context: Context, id: String, showDelete: Boolean) {
            val intent = Intent(context.applicationContext, LearnDataManagerActivity::class.java)
            intent.putExtra("id",id)
            intent.putExtra("showDelete",showDelete)
            context.startActivity(intent)
        }
    }

    // Read lazily from the launching intent, so first use in initView is when the extra is
    // fetched.
    private val id by lazy { intent.getStringExtra("id") }
    private val showDelete:Boolean by lazy { intent.getBooleanExtra("showDelete",false) }

    // Next page number to request; it starts at 1 and is advanced by showArticleList, so after
    // page 1 arrives it becomes 2.
    private var current=1
    private val dataList by lazy { ArrayList<TCArticleBeen>() }
    private val adapter by lazy {
        // The delete callback only remembers the row position; the row leaves dataList after the
        // server confirms, in showDeleteStatus.
        LearnDataAdapter(this,dataList,showDelete) { data, position ->
            currentPosition=position
            HintDialog.Builder(this)
                .setTitle("确定删除？")
                .setLeftButton("取消")
                .setRightButton("确定", object : HintDialog.OnClickListener {
                    override fun onClick(view: View) {
                        // Sends the article's dgId to the server; the row position stays in
                        // currentPosition for showDeleteStatus.
                        presenter.deleteArticle(data.dgId)
                    }
                })
                .show(supportFragmentManager)
        }
    }
    // Written on each delete tap and read in showDeleteStatus, so it holds the row of the most
    // recent tap.
    @get:JvmName("lazyCurrentPosition") private var currentPosition=0//当前需要被删除的位置

    override fun getPresenter() = presenter
    // Created on first use with this activity as its view, and getPresenter returns this same
    // instance.
    @get:JvmName("lazyPresenter") private val presenter by lazy { LearnDataManagerPresenterImpl(this) }
    override fun getLayoutId(): Int {
        return R.layout.activity_consultation_learn_data_manager
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The right-hand "添 加" button, which opens SearchActivity for this id, is shown only in
        // manage mode.
        getRightTextView()?.visibility=
            if(showDelete) android.view.View.VISIBLE else android.view.View.GONE
        mRecyclerView.layoutManager= LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter=adapter
        presenter.loadList(id,current)
    }

    override fun initListener() {
    }

    override fun getTitleText(): CharSequence = if(showDelete) "资料管理" else "学习资料"
    override fun getRightText(): CharSequence = "添 加"
    override fun getRightClickListener(): android.view.View.OnClickListener? {
        return android.view.View.OnClickListener {
            SearchActivity.start(this@LearnDataManagerActivity, id)
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // On this event the list reloads from page 1, and showArticleList clears the old rows before
        // adding the new ones.
        if(msgEvent.event==MsgEvent.TC_SEARCH_SEARCH){
            current=1
            presenter.loadList(id,current)
        }
    }

    override fun showDeleteStatus(data: Boolean) {
        // The returned Boolean is not read here: the row saved by the most recent delete tap is
        // removed, and then the empty or content state is chosen from what remains.
        dataList.removeAt(currentPosition)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
    }

    override fun showArticleList(result: BaseListBeen<TCArticleBeen>) {
        // Page 1 replaces the list and any later page is appended to it.
        if(result.current==1){
            dataList.clear()
        }
        // The next request asks for the page after the one received, so a response with current 3
        // sets current to 4.
        current=result.current+1
        dataList.addAll(result.records)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
        // hasMore() tells the refresh layout whether more pages can be loaded.
        getRefreshLayout()?.finishLoad(true,result.hasMore())
    }
}
