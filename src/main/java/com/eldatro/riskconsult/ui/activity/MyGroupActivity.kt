/*
 * Shows the user's groups as a paged, refreshable list whose data comes back from the presenter
 * through showGroups and showQuitResult. The activity owns the list and the page counter
 * `current`. The first load in initView, pull-to-refresh and a QUIT_GROUP event all request page
 * 1, while load-more requests whatever page `current` holds. The header menu and the create button
 * both open the same create dialog.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.adapter.GroupAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.GroupBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.MyGroupMenuBeen
import com.eldatro.riskconsult.mvp.contract.MyGroupContract
import com.eldatro.riskconsult.mvp.presenter.MyGroupPresenterImpl
import com.eldatro.riskconsult.ui.dialog.CreateGroupDialog
import com.eldatro.riskconsult.ui.popupwindow.MyGroupMenuPopupWindow
import kotlinx.android.synthetic.main.activity_my_group.*

/*
我的圈子*/
class MyGroupActivity : BaseMVPActivity<MyGroupPresenterImpl>(),
    MyGroupContract.View{

    companion object{
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, MyGroupActivity::class.java).apply {
            }
            context.startActivity(intent)
        }
    }

    // The presenter is created lazily with this activity as its view, and getPresenter hands the
    // same instance to the base class.
    @get:JvmName("lazyPresenter") private val presenter by lazy { MyGroupPresenterImpl(this) }

    private val createDialog by lazy {
        CreateGroupDialog()
    }

    val dataList by lazy {
        mutableListOf<GroupBeen>()
    }

    val adapter by lazy {
        GroupAdapter(this, dataList, true,
            { data, position->
                GroupDetailsActivity.start(this, data.groupCode)
            },
            {data, position->
                presenter.quitGroup(data.groupCode, position)
            })
    }

    // This holds the next page to request. It starts at 1, is reset to 1 by refresh and by quit
    // events, and only showGroups advances it.
    @get:JvmName("lazyCurrent") private var current = 1

    override fun getPresenter(): MyGroupPresenterImpl = presenter

    override fun showGroups(list: List<GroupBeen>) {
        // If page 1 returns 20 items, the list is replaced and current becomes 2. The next
        // load-more then requests page 2, appends its items and moves current to 3.
        if(current == 1){ dataList.clear() }
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()

        // The second argument is true only for a full page of 20, so a page of 13 signals that
        // nothing further will arrive.
        getRefreshLayout()?.finishLoad(true, list.size == 20)
        // The empty state checks the whole list rather than the latest page, so an empty later
        // page still shows content.
        if (dataList.isEmpty()) {
            getStatusView()?.showEmpty()
        } else {
            getStatusView()?.showContent()
        }
    }

    override fun showQuitResult(isSuccess: Boolean, position: Int) {
        if(isSuccess){
            // The index is the one the adapter passed to quitGroup, so the list must not be
            // reordered before the result arrives.
            dataList.removeAt(position)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // reload the group list from the first page
        if (msgEvent.event == MsgEvent.QUIT_GROUP) {
            current = 1
            presenter.loadGroups(current)
        }
    }

    override fun initInjector() = Unit

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter
        tvCreateGroup.setOnClickListener {
            createDialog.show(supportFragmentManager, CreateGroupDialog::class.java.simpleName)
        }
        ivRight.setOnClickListener { menuPopupWindow.show(it) }

        presenter.loadGroups(current)
    }

    private val menuDataList by lazy {
        mutableListOf(
            MyGroupMenuBeen("1", "创建圈子", R.mipmap.group_creat),
            MyGroupMenuBeen("2", "申请加入圈子", R.mipmap.group_apply_join)
        )
    }
    private val menuPopupWindow: MyGroupMenuPopupWindow by lazy {
        MyGroupMenuPopupWindow(this, menuDataList){data, position->
            when(data.id){
                "1"-> createDialog.show(supportFragmentManager, CreateGroupDialog::class.java.simpleName)
                "2"-> ApplyGroupActivity.start(this)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_group

    override fun getTitleText(): CharSequence? = "我的圈子"

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        presenter.loadGroups(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // No reset happens here because showGroups has already advanced current past the last
        // loaded page.
        presenter.loadGroups(current)
    }

}
