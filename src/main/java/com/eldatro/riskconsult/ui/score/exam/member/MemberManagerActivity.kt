/*
 * Shows a paged, searchable list of the members of one exam and group, where the viewer can delete
 * members or open the add-member screen. initView reads examId, groupCode, identity and status
 * from the intent before the adapter is first touched. That order matters because the lazy adapter
 * captures identity and status when it is built. Every load goes through the presenter with the
 * shared current page and keyword. showMembers appends each page and advances current, while
 * search, clearing the text and an add-member event reset current to 1 so the next reply replaces
 * the list.
 */
package com.eldatro.riskconsult.ui.score.exam.member

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.score.exam.entity.ExamMemberBeen
import com.eldatro.riskconsult.ui.score.exam.member.addmember.AddMemberActivity
import com.eldatro.riskconsult.widget.SuperDividerItemDecoration

import kotlinx.android.synthetic.main.activity_member_manager.*

class MemberManagerActivity : BaseMVPActivity<MemberManagerPresenterImpl>(),MemberManagerContract.View {

    companion object {
        /**
         * @param examId 大赛id
         * @param groupCode 群码
         * */
        fun start(
            context: Context,
            examId: String,
            groupCode: String,
            identity: Int,
            status: Int
        ) {
            // The extra keys must match those read in initView, and examId and groupCode are read
            // there with !!, so both must be present.
            context.startActivity(
                Intent(context.applicationContext, MemberManagerActivity::class.java)
                    .putExtra("examId", examId)
                    .putExtra("groupCode", groupCode)
                    .putExtra("identity", identity)
                    .putExtra("status", status)
            )
        }
    }
    private lateinit var examId: String
    private lateinit var groupCode: String
    private var identity:Int = 0
    private var status:Int = 0
    private val mPresenter by lazy {MemberManagerPresenterImpl(this)}
    // The next page to request. showMembers bumps it after each page arrives.
    private var current = 1
    private var keyword:String? = null
    // Page 1 clears the list and later pages append. Loading page 1 moves current from 1 to 2, so
    // the next load-more asks for page 2. A reply of 20 items, the model's page size, reports more
    // to load, while 15 items ends paging.
    override fun showMembers(list: MutableList<ExamMemberBeen>) {
        if (current == 1){
            dataList.clear()
        }
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()){
            getStatusView()?.showEmpty()
        }else{
            getStatusView()?.showContent()
        }
        getRefreshLayout()?.finishLoad(
            success = true,
            hasMore = list.size == 20
        )
    }

    private val dataList by lazy { ArrayList<ExamMemberBeen>() }
    // Built on first access, which happens in initView after identity and status are set, so the
    // adapter gets the intent values rather than 0. Its callback forwards the member id and row
    // position to the presenter.
    private val adapter by lazy { MemberManagerAdapter(this,dataList,identity,status){
        member,pos ->
        getPresenter().deleteMember(member.id,pos)
    } }

    override fun initListener() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        examId = intent.getStringExtra("examId")!!
        groupCode = intent.getStringExtra("groupCode")!!
        identity = intent.getIntExtra("identity",0)
        status = intent.getIntExtra("status",0)
        ivRight.setVisibility(if (status == 3) View.GONE else View.VISIBLE)
        // Pull-to-refresh is off. The list is reloaded only by search, clearing the text or an
        // add-member event, and is extended by load-more.
        getRefreshLayout()?.setEnableRefresh(false)
        mRecyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = adapter
        mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(this)
                .setDividerWidth(1)
                .setDividerColor(Color.parseColor("#E4E7F4"))
                .build())
        // Only the IME search action runs a query. Returning false for other actions leaves them
        // to the editor's default handling.
        searchEdt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = searchEdt.text.toString()
                closeKeyBord(searchEdt)
                current = 1
                getPresenter().loadMembers(examId,groupCode,current,keyword)
                return@setOnEditorActionListener true
            }
            false
        }
        searchEdt.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Clearing the box drops the keyword and reloads page 1 unfiltered. Non-empty
                // edits do nothing until search is pressed.
                if (s == null || TextUtils.isEmpty(s)){
                    current = 1
                    keyword = null
                    getPresenter().loadMembers(examId,groupCode,current,keyword)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        ivRight.setOnClickListener {
            AddMemberActivity.start(this,examId,groupCode)
        }
        getPresenter().loadMembers(examId,groupCode,current,keyword)
    }

    override fun getLayoutId(): Int = R.layout.activity_member_manager

    override fun getTitleText(): CharSequence? = "成员管理"

    override fun getPresenter(): MemberManagerPresenterImpl = mPresenter

    // position is the row index the adapter sent with the delete request, and a failed delete
    // leaves the list unchanged.
    override fun onDeleteResult(success: Boolean, position: Int) {
        if (success){
            dataList.removeAt(position)
            adapter.notifyDataSetChanged()
            if (dataList.isEmpty()){
                getStatusView()?.showEmpty()
            }else{
                getStatusView()?.showContent()
            }
        }
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        if (event.event == MsgEvent.EXAM_ADD_MEMBER){
            // Reloads from page 1 with the current keyword.
            current = 1
            getPresenter().loadMembers(examId,groupCode,current,keyword)
        }
    }

    // Requests the page held in current, which showMembers has already moved past the last loaded
    // page.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        getPresenter().loadMembers(examId,groupCode,current,keyword)
    }

}
