/*
 * Activity that searches a group's candidate members by keyword and invites them one at a time. A
 * search action resets paging and asks the presenter for page 1, `showInviteeList` fills the list
 * and advances `current`, and load-more requests the next page with the same keywords. Tapping a
 * row's invite sends `params` through `inviteMember`, and `showInviteResult` marks that row as
 * joined. `groupCode` must be read from the intent in `initView` before `params` is first used.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.GroupSearchMemberAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.GroupSearchMemberBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RQInvitationMemeberBeen
import com.eldatro.riskconsult.mvp.contract.GroupSearContract
import com.eldatro.riskconsult.mvp.presenter.GroupSearPresenterImpl

import kotlinx.android.synthetic.main.activity_group_sear.*

class GroupSearActivity : BaseMVPActivity<GroupSearPresenterImpl>(),
    GroupSearContract.View {

    companion object{
        /**
         * The group code travels in the "groupCode" extra, which `initView` reads back, defaulting
         * to "0".
         */
        fun start(context: Context, groupCode:String){
            val intent = Intent(context.applicationContext , GroupSearActivity::class.java)
            intent.putExtra("groupCode" , groupCode)
            context.startActivity(intent)
        }
    }

    override fun getPresenter(): GroupSearPresenterImpl = presenterLazy.value

    override fun getLayoutId(): Int = R.layout.activity_group_sear

    private   val presenterLazy : Lazy<GroupSearPresenterImpl> = lazy{ GroupSearPresenterImpl(this) }

    override fun onRetry() {

    }
    // Next page number to request: reset to 1 by each new search and incremented after every page
    // received.
    private var  current = 1
    private var  keywords = ""
    private var  groupCode = "0"

    // Built only on first access, so it takes whatever `groupCode` holds at that moment; later
    // changes to `groupCode` do not reach it.
    private val paramsLazy = lazy{ RQInvitationMemeberBeen(groupCode) }
    private val params by paramsLazy
    private val dataListLazy = lazy{ mutableListOf<GroupSearchMemberBeen>() }
    val dataList by dataListLazy
    // Every invite reuses the single `params` object, overwriting `identity` and `idList` with the
    // tapped member, and passes the row position so the result can update that row.
    private val adapterLazy = lazy{
        GroupSearchMemberAdapter(this , dataList){ member , position->
            params.identity = 1
            params.idList = listOf(member.userId)
            getPresenter().inviteMember(params , position)
        }
    }
    val adapter by adapterLazy

    // On success the row is marked joined and a REFRESH_GROUP_MEMBER event is broadcast so
    // listeners can reload the member list.
    override fun showInviteResult(success: Boolean, position: Int) {
        if (success){
            dataList[position].asJoin = 1
            adapter.notifyDataSetChanged()
            RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_GROUP_MEMBER))
        }else ToastUtils.getInstance().show("邀请失败！")
    }

    override fun showInviteeList(result: List<GroupSearchMemberBeen>) {
        // Page 1 replaces the list and later pages append, e.g. a search sets current=1, a 20-item
        // reply clears the list and leaves current=2, and finishLoad allows more loading only when
        // exactly 20 items came back.
        if (current == 1)dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        getRefreshLayout()?.finishLoad(true ,result.size == 20)
        if (dataList.isEmpty()){
            getStatusView()?.showEmpty()
        }else{
            getStatusView()?.showContent()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        groupCode = intent?.getStringExtra("groupCode")?:"0"
        // Pull-to-refresh is off, so new data arrives only through search or load-more.
        getRefreshLayout()?.setEnableRefresh(false)

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any scroll state change hides the keyboard.
                closeKeyBord(edtSearch)
            }
        })
        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){        // 搜索
                    closeKeyBord(edtSearch)        //关闭键盘事件

                    keywords = v?.text.toString()
                    // An empty query is ignored, leaving the current results and page untouched.
                    if (TextUtils.isEmpty(keywords)){
                        return false
                    }
                    current = 1
                    getPresenter().searchMembers(groupCode , keywords , current)

                    return true
                }
                return false
            }
        })
        // Clearing the text does not clear the shown results.
        ivDelete.setOnClickListener {
            edtSearch.setText(null)
        }
        edtSearch.isFocusable = true
        edtSearch.isFocusableInTouchMode = true
        edtSearch.requestFocus()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Uses the last submitted keywords, not the current text in the box.
        getPresenter().searchMembers(groupCode , keywords , current)
    }
}
