/*
 * Lets the user search groups by keyword, page through the results and apply to join one. A search
 * action resets paging and asks the presenter for a list, and the presenter replies through
 * showGroups, which fills the shared dataList and advances current. Load-more reuses the stored
 * keyword and current, so it must follow at least one search. Tapping a group opens ApplyDialog,
 * whose confirmation calls applyToGroup, and the outcome comes back through onJoinResult.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.GroupAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.GroupBeen
import com.eldatro.riskconsult.mvp.contract.ApplyGroupContract
import com.eldatro.riskconsult.mvp.presenter.ApplyGroupPresenterImpl
import com.eldatro.riskconsult.ui.dialog.ApplyDialog
import kotlinx.android.synthetic.main.activity_apply_group.*

/**
 * 申请加入圈子
 */
class ApplyGroupActivity : BaseMVPActivity<ApplyGroupPresenterImpl>(),ApplyGroupContract.View{
    companion object{
        fun start(context: Context){
            Intent(context.applicationContext, ApplyGroupActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }
    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { ApplyGroupPresenterImpl(this) }

    override fun getLayoutId(): Int =R.layout.activity_apply_group

    override fun onRetry() {

    }

    //表示一个 dialog
    private val applyDialog by lazy {
        // The dialog's callback hands over the chosen group, and only its groupCode goes to the
        // presenter.
        ApplyDialog{
            mPresenter.applyToGroup(it.groupCode)
        }
    }
    val dataList: MutableList<GroupBeen> by lazy { ArrayList<GroupBeen>() }
    private val adapter by lazy {
        GroupAdapter(this,dataList,true,{ data: GroupBeen, _: Int ->
            if (data.asJoin==1){
                ToastUtils.getInstance().show("您已在该圈子中！")
            }else{
                applyDialog.show(supportFragmentManager,ApplyDialog::class.java.simpleName,data)
            }

        }) { _: GroupBeen, _: Int -> }
    }

    //当前页
    var current = 1
    var keyword = ""
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // Pull-to-refresh is turned off, so new data arrives only from a search or from load-more.
        getRefreshLayout()?.setEnableRefresh(false)
        mRecyclerView.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        mRecyclerView.adapter = adapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {//滑动的时候，收起键盘
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                closeKeyBord(edtSearch)
            }
        })

        //edtSearch获取焦点以及自动打开键盘
        edtSearch.run {
            isFocusableInTouchMode = true
            isFocusable = true
            requestFocus()
            showSoftInput(this)
        }

        edtSearch.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // The keyword is kept in a field so that onLoadMore can request later pages of
                    // the same query.
                    keyword = v?.text.toString()
                    // A blank query starts no request and returns false, leaving the key event
                    // unconsumed.
                    if (TextUtils.isEmpty(keyword))
                        return false
                    // Resetting current to 1 makes showGroups clear the old results before adding
                    // the new ones.
                    current = 1
                    mPresenter.loadGroupList(current,keyword)
                    closeKeyBord(edtSearch)
                    return true
                }
                return false
            }

        })
        ivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                edtSearch.setText(null)
            }

        })
    }
    //加载更多
    override fun onLoadMore(refreshLayout: RefreshLayout) {
         super.onLoadMore(refreshLayout)
         // current was already advanced by the previous showGroups, so this requests the next
         // page: after the first page it is 2.
         mPresenter.loadGroupList(current,keyword)
    }

    override fun showGroups(result: MutableList<GroupBeen>) {
        // Page 1 replaces the list, and later pages are appended.
        if (current == 1){
            dataList.clear()
        }
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        // A page of exactly 20 items means more may follow, while a page of 15 passes false.
        getRefreshLayout()?.finishLoad(true,result.size == 20)
        //判断数据列表
        if (dataList.isEmpty()) getStatusView()?.showEmpty() else getStatusView()?.showContent()
    }
    override fun onJoinResult(success: Boolean, groupCode: String) {
        if (success) ToastUtils.getInstance().show("申请成功！请等待审核") else ToastUtils.getInstance().show("申请失败")
    }
}
