/*
 * Shows a paged list of items that a presenter loads for the "id" and "tag" extras passed to
 * start. initData binds the adapter and requests page 1, and the presenter answers through
 * showEducationList. That method replaces the list on page 1 and appends on later pages, advancing
 * current each time. Tapping an item adds it to the shared lableList trail before opening
 * RichTextActivity. onNewIntent and REMOVE_LAST events trim that trail.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.EducationOrNormalThreeAdapter
import com.eldatro.riskconsult.base.activity.LableMVPActivity
import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.EducationOrNormalThreeContract
import com.eldatro.riskconsult.mvp.presenter.EducationOrNormalThreePresenterImpl
import kotlinx.android.synthetic.main.activity_education_or_normal_three.*

class EducationOrNormalThreeActivity : LableMVPActivity<EducationOrNormalThreePresenterImpl>(), EducationOrNormalThreeContract.View {

    companion object {
        /**
         * The label list travels as a Serializable and the id in a bundle, while the tag is a
         * plain int extra.
         */
        fun start(context: Context, lableDataList: ArrayList<LableBaseSelectBeen>, id: String, tag: Int) {
            val intent = Intent(context.applicationContext, EducationOrNormalThreeActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("lableDataList", lableDataList)
            bundle.putString("id", id)
            intent.putExtra("tag", tag)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getTitleText(): CharSequence? {
        // A missing tag reads as 0 here, which gives an empty title. Only tags 6 and 7 pick a
        // title.
        return when(intent.getIntExtra("tag", 0)) {
            6 -> "正常值"
            7 -> "健康教育"
            else -> ""
        }
    }

    // Holds the next page to request. It starts at 1 and advances only inside showEducationList,
    // so a load that never calls back leaves it unchanged.
    private var current = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_education_or_normal_three
    }

    override fun initListener() {

    }

    private val mPresenter by lazy { EducationOrNormalThreePresenterImpl(this) }
    override fun getPresenter(): EducationOrNormalThreePresenterImpl {
        return mPresenter
    }

    val tag:Int by lazy {
        // Unlike the title lookup, a missing tag defaults to 7 here.
        intent.getIntExtra("tag", 7)
    }

    val type:String?by lazy{
        intent.extras.getString("id")
    }

    private val dataList: MutableList<MultipleTypeBeen> by lazy { ArrayList<MultipleTypeBeen>() }

    // Item clicks from the adapter are routed to openRichText.
    private val adapter: EducationOrNormalThreeAdapter by lazy { EducationOrNormalThreeAdapter(this, dataList){openRichText(it)} }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mRecyclerView.adapter = adapter
        // The full-screen loading view is shown only for the first page.
        if(current==1)showLoadingView()
        getPresenter().loadData(type, tag, current)
    }

    private fun openRichText(been: MultipleTypeBeen) {
        been.toPath = EducationOrNormalThreeActivity::class.java.name
        // The contains check keeps the same item from being added twice. The !! throws if
        // lableList is null.
        if(!lableList!!.contains(been))lableList?.add(been)
        RichTextActivity.start(this@EducationOrNormalThreeActivity, been.id, tag, been.paragraphType, lableList)
    }

    override fun showEducationList(datas: List<MultipleTypeBeen>) {
        // If page 1 returns 20 items, current becomes 2 and load-more stays enabled. With 12 items
        // there is no more data. An empty page 1 shows the empty view and leaves current at 1.
        if(current==1){
            dataList.clear()
            if(!datas.isEmpty()) {
                current++
                dataList.addAll(datas)
                adapter.notifyDataSetChanged()
                getRefreshLayout()?.finishLoad(true, datas.size == 20)
                showContent()
            }else{
                showEmptyView()
                getRefreshLayout()?.finishLoad(true, false)
            }
        }else {
            // Later pages advance current even when empty. An empty page reports no more data,
            // since 0 is not 20.
            current++
            dataList.addAll(datas)
            adapter.notifyDataSetChanged()
            getRefreshLayout()?.finishLoad(true, datas.size == 20)
            showContent()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent!=null) {
            // Drop every label from the given position onwards
            val position = intent.getIntExtra("position", 3)
            // For example, with position 2 and four labels, indices 2 and 3 are selected and
            // removed, leaving two.
            val selectedList = lableList?.filterIndexed { index, toolsBeen-> index>=position }
            if (selectedList != null) for(i in selectedList)lableList?.remove(i)
            lableAdapter?.notifyDataChanged()
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            // Remove the last label
            MsgEvent.REMOVE_LAST -> lableList?.removeAt((lableList?.size ?: 1) - 1)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting to 1 makes showEducationList clear the old rows before adding the fresh ones.
        current = 1
        getPresenter().loadData(type, tag, current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Load-more uses current, which already points past the last page received.
        getPresenter().loadData(type, tag, current)
    }

}
